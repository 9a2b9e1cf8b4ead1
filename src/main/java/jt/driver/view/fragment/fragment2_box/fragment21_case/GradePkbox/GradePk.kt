/*
 * Switches between two score tabs, one showing Gradepkleft and one showing Gradepkright, inside
 * the RelativeLayoutId container. The fragment list is built first, with left at index 0 and right
 * at index 1. Then the right fragment is added as the default, and the tab buttons are wired. The
 * right1 button starts selected to match this. Tapping the unselected tab swaps the selection
 * flags and runs a transaction that hides the other fragment and shows the target.
 */
package jt.driver.view.fragment.fragment2_box.fragment21_case.GradePkbox

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.widget.ImageView
import android.widget.TextView

import jt.driver.R

class GradePk : FragmentActivity() {
    var fragmentlist: ArrayList<Fragment>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gradepk)
        init_view()
    }


    private fun init_view() {
        init_top()
        init_fragment()
        init_clicktopBut()
    }

    private fun init_top() {
        findViewById<ImageView>(R.id.left_image).setOnClickListener { onBackPressed() }
    }

    private fun init_fragment() {
        fragmentlist = getFragments()
        setDefaultFragment()
    }

    private fun init_clicktopBut() {
        // The initial selection must agree with setDefaultFragment, which adds index 1, the right
        // fragment.
        findViewById<TextView>(R.id.left1).setSelected(false)
        findViewById<TextView>(R.id.right1).setSelected(true)
        findViewById<TextView>(R.id.left1).setOnClickListener {
            // A tap on the tab that is already selected is ignored, so no redundant transaction
            // runs.
            if (!findViewById<TextView>(R.id.left1).isSelected) {
                findViewById<TextView>(R.id.left1).setSelected(true)
                findViewById<TextView>(R.id.right1).setSelected(false)
                init_tralsel1()
            }
        }
        findViewById<TextView>(R.id.right1).setOnClickListener {
            if (!findViewById<TextView>(R.id.right1).isSelected) {
                findViewById<TextView>(R.id.right1).setSelected(true)
                findViewById<TextView>(R.id.left1).setSelected(false)
                init_tralsel2()
            }
        }
    }

    private fun init_tralsel1() {
        val transaction = supportFragmentManager.beginTransaction()
        val toFragment = fragmentlist?.get(0)
        val fromFragment = fragmentlist?.get(1)
        transaction.hide(fromFragment)
        // The left fragment is added only on its first selection; later it is shown again, so it
        // keeps its list and views instead of being recreated.
        if (!toFragment!!.isAdded) { // 先判断是否被add过
            transaction.add(R.id.RelativeLayoutId, toFragment)
        } else {// 显示目标fragment
            transaction.show(toFragment)
        }
        // commitAllowingStateLoss does not throw if the activity state has already been saved, at
        // the cost of the change possibly being lost on restore.
        transaction.commitAllowingStateLoss()

    }

    private fun init_tralsel2() {
        val transaction = supportFragmentManager.beginTransaction()
        val toFragment = fragmentlist?.get(1)
        val fromFragment = fragmentlist?.get(0)
        transaction.hide(fromFragment)
        if (!toFragment!!.isAdded) { // 先判断是否被add过
            transaction.add(R.id.RelativeLayoutId, toFragment)
        } else {// 显示目标fragment
            transaction.show(toFragment)
        }
        transaction.commitAllowingStateLoss()

    }

    /**
     * 添加fragment
     */
    private fun getFragments(): ArrayList<Fragment> {
        val list = ArrayList<Fragment>()
        list.add(Gradepkleft.newInstance())
        list.add(Gradepkright.newInstance())
        return list
    }

    /**
     * 默认选中fragment
     */
    private fun setDefaultFragment() {
        // Only the right fragment is added at start. The left one waits until it is first
        // selected. Fragments restored with a recreated screen are dropped, as the tabs start over.
        val transaction = supportFragmentManager.beginTransaction()
        for (old in supportFragmentManager.fragments) transaction.remove(old)
        val fragment = fragmentlist?.get(1)
        transaction.add(R.id.RelativeLayoutId, fragment)
        transaction.commit()
    }
}
