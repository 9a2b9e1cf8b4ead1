/*
 * Shows four order fragments in a ViewPager, with an indicator image under the tab row that slides
 * with the swipe. onCreate sets things up in a fixed order: it sets the indicator width to a
 * quarter of Sp.getsrcw(), fills mFragments, then attaches the adapter, which reads that list.
 * During a swipe, the scroll callback combines currentIndex, set on page selection, with the swipe
 * offset to place the indicator's left margin. Tapping item1 to item4 jumps the pager to pages 0
 * to 3.
 */
package jt.driver.view.fragment.fragment2_box.fragment23_case.waitcarorderbig

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import java.util.ArrayList

import jt.driver.R
import jt.driver.customview.CustomTitlebar
import jt.driver.utils.Sp

class waitcarOrder2 : FragmentActivity() {
    /**
     * Page order follows insertion order in getfragment, so index 0 to 3 here is also the index
     * the tab clicks select.
     */
    var mFragments = ArrayList<Fragment>()
    /**
     * Changes only in onPageSelected, so during a swipe it still holds the page the swipe started
     * from.
     */
    var currentIndex: Int = 0
    var mAdapter: FragmentPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.waitcarorderview)
        init_top()
        init_imgtag()
        getfragment()
        init_adapter()
    }


    private fun init_top() {

        val titlebar=findViewById<CustomTitlebar>(R.id.top)
        titlebar.findViewById<View>(R.id.title_back).setOnClickListener {
            onBackPressed()
        }

    }


    private fun init_adapter() {
        mAdapter = object : FragmentPagerAdapter(supportFragmentManager) {

            // Returns the instance built in getfragment, so mFragments must be filled before the
            // adapter is attached.
            override fun getItem(position: Int): Fragment {
                return mFragments[position]
            }

            override fun getCount(): Int {
                return mFragments.size
            }
        }

        findViewById<ViewPager>(R.id.id_viewpager).adapter = mAdapter
        findViewById<ViewPager>(R.id.id_viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {


            override fun onPageScrollStateChanged(state: Int) {


            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Each step of the indicator is a quarter of Sp.getsrcw(), and the margin is that
                // quarter times the fractional page reached.
                val myImageview = findViewById<ImageView>(R.id.myImgtag)
                var lp = myImageview.layoutParams as LinearLayout.LayoutParams

                // Swiping forward reports position equal to currentIndex; swiping back reports
                // currentIndex minus one. Any other pair (a jump over several pages) comes to the
                // same margin in the last branch.
                if (currentIndex == 0 && position == 0)//0->1
                {
                    // Forward swipe: the margin is offset quarters past the current tab. With a
                    // quarter of 270 and offset 0.4, this gives 108.
                    lp.leftMargin = (positionOffset * (Sp.getsrcw()?.div(4)!!) + currentIndex * (Sp.getsrcw()?.div(4)!!)).toInt()
                } else if (currentIndex == 1 && position == 0)//1->0
                {
                    // Backward swipe: it starts one full quarter back and adds the offset. With a
                    // quarter of 270, currentIndex 1 and offset 0.25, this gives -202.5 + 270,
                    // which is truncated to 67.
                    lp.leftMargin = (-(1 - positionOffset) * (Sp.getsrcw()?.div(4)!!) + currentIndex * (Sp.getsrcw()?.div(4)!!)).toInt()
                } else if (currentIndex == 1 && position == 1)//1->2
                {
                    lp.leftMargin = (positionOffset * (Sp.getsrcw()?.div(4)!!) + currentIndex * (Sp.getsrcw()?.div(4)!!)).toInt()
                } else if (currentIndex == 2 && position == 1)//2->1
                {
                    lp.leftMargin = (-(1 - positionOffset) * (Sp.getsrcw()?.div(4)!!) + currentIndex * (Sp.getsrcw()?.div(4)!!)).toInt()
                } else if (currentIndex == 2 && position == 2)//2->3
                {
                    lp.leftMargin = (positionOffset * (Sp.getsrcw()?.div(4)!!) + currentIndex * (Sp.getsrcw()?.div(4)!!)).toInt()
                } else if (currentIndex == 3 && position == 2)//3->2
                {
                    lp.leftMargin = (-(1 - positionOffset) * (Sp.getsrcw()?.div(4)!!) + currentIndex * (Sp.getsrcw()?.div(4)!!)).toInt()
                } else {
                    // With position p and offset o, the margin is (p + o) quarters, the same form
                    // the branches above reduce to.
                    lp.leftMargin = ((position + positionOffset) * (Sp.getsrcw()?.div(4)!!)).toInt()
                }

                // Reassigning the params makes the new margin take effect in the next layout.
                findViewById<ImageView>(R.id.myImgtag).layoutParams = lp
            }

            override fun onPageSelected(position: Int) {
                // Records the page that the next scroll callbacks treat as the starting point.
                currentIndex = position

            }

        })
        // Setting currentItem also drives onPageScrolled, so the indicator follows tab taps too.
        findViewById<RelativeLayout>(R.id.item1).setOnClickListener {
            findViewById<ViewPager>(R.id.id_viewpager).currentItem = 0

        }
        findViewById<RelativeLayout>(R.id.item2).setOnClickListener {
            findViewById<ViewPager>(R.id.id_viewpager).currentItem = 1

        }
        findViewById<RelativeLayout>(R.id.item3).setOnClickListener {
            findViewById<ViewPager>(R.id.id_viewpager).currentItem = 2

        }
        findViewById<RelativeLayout>(R.id.item4).setOnClickListener {
            findViewById<ViewPager>(R.id.id_viewpager).currentItem = 3

        }
    }

    fun getfragment() {
        var fag1 = order3fragment1()
        var fag2 = order3fragment2()
        var fag3 = order3fragment3()
        var fag4 = order3fragment4()
        mFragments.add(fag1)
        mFragments.add(fag2)
        mFragments.add(fag3)
        mFragments.add(fag4)
    }

    fun init_imgtag() {
        var lp = findViewById<ImageView>(R.id.myImgtag).layoutParams as LinearLayout.LayoutParams
        // One quarter per tab, matching the four pages and the step used in onPageScrolled.
        lp.width = (Sp.getsrcw()?.div(4))!!
        findViewById<ImageView>(R.id.myImgtag).layoutParams = lp
    }

}
