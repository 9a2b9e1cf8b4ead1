/*
 * Shows a title bar above a four-item Bottom_view2 strip whose tabs switch between four child
 * fragments sharing one container. onViewCreated builds the child list, puts the first child in
 * the container, and only then wires the strip to onTabSelected. onTabSelected hides the shown
 * child and adds or shows the chosen one, while postion_sign tracks the visible index. onResume
 * refreshes the head image and sends its clicks to the host's own bottom bar, so the host must be
 * a MainActivity holding bottom_view_id.
 */
package jt.driver.view.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.nostra13.universalimageloader.core.ImageLoader

import java.util.ArrayList

import jt.driver.R
import jt.driver.customview.Bottom_view
import jt.driver.customview.Bottom_view2
import jt.driver.customview.CustomTitlebar
import jt.driver.utils.Sp
import jt.driver.view.activity.MainActivity
import jt.driver.view.fragment.fragment2_box.fragment21
import jt.driver.view.fragment.fragment2_box.fragment22
import jt.driver.view.fragment.fragment2_box.fragment23
import jt.driver.view.fragment.fragment2_box.fragment24

class fragment2: baseFragment(), Bottom_view2.OnTabSelectedListener  {
    override fun onTabUnselected(position: Int) {
        TODO("not implemented")
    }
    override fun onTabReselected(position: Int) {
        TODO("not implemented")
    }
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init_fragment below replaces this list with fresh instances, so every child committed by
        // setDefaultFragment and onTabSelected comes from that second list.
        fragments=getFragments()
        init_view()
        init_fragment()
        setDefaultFragment()
        init_bootm()
    }
    override fun onResume() {
        super.onResume()
        init_top()
    }
    private fun init_top() {
        //顶部用户信息界面
        val userimageview=view!!.findViewById<CustomTitlebar>(R.id.top).findViewById<View>(R.id.Title_left_rimg) as ImageView
        // Runs on every resume, so the image follows whatever Sp.headimg holds at that moment.
        ImageLoader.getInstance().displayImage(Sp.headimg,userimageview)

        var userdetail_btn=view!!.findViewById<CustomTitlebar>(R.id.top).findViewById<View>(R.id.Titlebar_right)
        // The host activity is cast to MainActivity; the right title button switches its bottom
        // bar to tab 2 and the head image switches it to tab 3.
        userdetail_btn.setOnClickListener {
            (activity as MainActivity).findViewById<Bottom_view>(R.id.bottom_view_id).setCurrentTab(2)
        }
        userimageview.setOnClickListener {
            (activity as MainActivity).findViewById<Bottom_view>(R.id.bottom_view_id).setCurrentTab(3)
        }
    }
    companion object{
        /**
         * Shared by all instances: it holds whichever view onCreateView inflated last.
         */
        var main_view:View?=null
        fun newInstance():fragment2{
            return fragment2()
        }
    }
    /**
     * Filled in init_bootm with the item views Bottom_view2 exposes as list_xiao_2 after
     * initialise.
     */
    var list_info:ArrayList<View> = ArrayList<View>()
    private var fragments:ArrayList<Fragment>?=null
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreate(savedInstanceState)
        main_view= inflater?.inflate(R.layout.fragment2,null)
        return main_view
    }
    private fun init_fragment(){
        fragments=getFragments()
    }
    /**
     * Index of the child now visible in layFrame_1; setDefaultFragment resets it to 0 and
     * onTabSelected moves it.
     */
    var postion_sign:Int=0
    private fun setDefaultFragment() {
        /**
         * 注意：我们在使用FragmentTransaction来对Fragment进行add、remove、replace等操作之前都要调用beginTransaction()方法，
         * 开始事务后，我们还有调用commit()方法来提交事务
         */
        postion_sign=0
        val fm=childFragmentManager
        val transaction = fm.beginTransaction()//开启一个事务
        // Only index 0 is added here; the other fragments are added the first time their tab is
        // selected. Children kept from an earlier view of this fragment are dropped, as the tabs
        // start over.
        for (old in fm.fragments) transaction.remove(old)
        transaction.add(R.id.layFrame_1,(fragments as ArrayList<Fragment>)[postion_sign])//第一个参数为要添加Fragment的布局(父容器)，第二个参数为要添加的Fragment
        transaction.commit()
    }
    override fun onTabSelected(position: Int) {
        // Does nothing before the list exists, when the tab already shown is picked again, or for
        // an index past the last child.
        if(fragments!=null&&postion_sign!=position&&position < (fragments as ArrayList<Fragment>).size) {
            val fm=childFragmentManager
            val transaction = fm.beginTransaction()
            val fragment:Fragment=(fragments as ArrayList<Fragment>)[position]
            transaction.hide((fragments as ArrayList<Fragment>)[postion_sign])
            // A child is added the first time its tab is picked and only shown after that, so it
            // keeps its state while hidden. Example: going from 0 to 2 hides fragments[0] and adds
            // fragments[2]; going back to 0 hides fragments[2] and shows fragments[0].
            if(!fragment.isAdded){
                transaction.add(R.id.layFrame_1,fragment)
            }else{
                transaction.show(fragment)
            }
            postion_sign=position
            // The coach found on the subject tab left is not the coach of the subject tab shown.
            Sp.coach_id=0
            // commitAllowingStateLoss lets a tap that lands after state has been saved still
            // switch tabs, where commit would throw.
            transaction.commitAllowingStateLoss()
        }
    }
    /**
     * The list order is the tab order: index n matches the n-th item added in init_bootm.
     */
    private fun getFragments(): ArrayList<Fragment> {
        val fragments = ArrayList<Fragment>()
        fragments.add(fragment21.newInstance())
        fragments.add(fragment22.newInstance())
        fragments.add(fragment23.newInstance())
        fragments.add(fragment24.newInstance())
        return fragments
    }
    fun init_bootm(){
        //topbar==================================
        view!!.findViewById<Bottom_view2>(R.id.bottom_view_id_1)
                .addItem(getString(R.string.test21))
                .addItem(getString(R.string.test22))
                .addItem(getString(R.string.test23))
                .addItem(getString(R.string.test24))
                .initialise()
        list_info=view!!.findViewById<Bottom_view2>(R.id.bottom_view_id_1).list_xiao_2 as ArrayList<View>
        // The listener is attached last, so building the strip cannot call onTabSelected before
        // setDefaultFragment has shown index 0.
        view!!.findViewById<Bottom_view2>(R.id.bottom_view_id_1).setTabSelectedListener(this)
    }
}
