/*
 * Hosts four order fragments in a swipeable pager, with four tappable tab headers and an indicator
 * image that slides under them. onCreate wires the title bar's back button, sizes the indicator to
 * a quarter of the screen width, builds the fragment list and then attaches the adapter, which
 * reads that list. While the pager scrolls, the indicator's left margin is recomputed from the
 * page position and offset, and currentIndex, set when a page is selected, picks the branch.
 * Screen width comes from Sp.getsrcw(), which must be non-null wherever it is read, or the !!
 * throws.
 */
package jt.driver.view.fragment.fragment2_box.fragment22_case.waitcarorderbig

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import jt.driver.R
import jt.driver.customview.CustomTitlebar
import jt.driver.utils.Sp

class waitcarOrder : FragmentActivity() {

    /**
     * Index of the page last reported by onPageSelected; it starts at 0, which matches the pager's
     * first page.
     */
    var currentIndex = 0

    /**
     * Pages shown by the pager, in tab order; getfragment fills it and the adapter reads it by
     * position.
     */
    var mFragments: ArrayList<Fragment> = ArrayList()
    var mAdapter: FragmentPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.waitcarorderview)

        // Order matters: the fragment list must be filled before init_adapter attaches the
        // adapter, because the pager asks for the page count as soon as the adapter is set.
        init_top()
        init_imgtag()
        getfragment()
        init_adapter()
    }

    private fun init_top(): Unit {
        val view = findViewById<CustomTitlebar>(R.id.top)

        // The back text in the title bar goes through the activity's normal back handling, which
        // closes this screen.
        view.findViewById<View>(R.id.txtback).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
               onBackPressed()
            }
        })

    }

    /**
     * Each call appends four new fragments, so calling it more than once would give the pager
     * duplicate pages; onCreate calls it once.
     */
    fun getfragment(): Unit {
        var mFragment1 = orderfragment1()
        var mFragment2 = orderfragment2()

        var mFragment3 = orderfragment3()
        var mFragment4 = orderfragment4()

        mFragments.add(mFragment1)
        mFragments.add(mFragment2)
        mFragments.add(mFragment3)
        mFragments.add(mFragment4)

    }

    private fun init_adapter(): Unit {
        // Pages come straight from mFragments by index, and the count is the list size, which is
        // four after getfragment.
        mAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return  mFragments.get(position)
            }

            override fun getCount(): Int {  return mFragments.size }

        }
        findViewById<ViewPager>(R.id.id_viewpager).adapter = (mAdapter)
        findViewById<ViewPager>(R.id.id_viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Slides the tab indicator along with the pager, one quarter of the screen width per page
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                // Swiping forward from the current page, position equals currentIndex. For a
                // 1080-pixel screen a tab is 270 pixels, so swiping from page 1 toward page 2 at
                // offset 0.5 gives 270*0.5 + 1*270 = 405.
                if (currentIndex == 0 && position == 0) {
                    var params = findViewById<ImageView>(R.id.myImgtag).layoutParams as LinearLayout.LayoutParams
                    params.leftMargin = ((Sp.getsrcw()?.div(4)!! * positionOffset) + currentIndex * (Sp.getsrcw()?.div(4)!!)).toInt()
                    findViewById<ImageView>(R.id.myImgtag).setLayoutParams(params)
                } else if (currentIndex == 1 && position == 0) {
                    var params = findViewById<ImageView>(R.id.myImgtag).layoutParams as LinearLayout.LayoutParams
                    // Swiping back, position is the page to the left. From page 1 toward page 0 at
                    // offset 0.75, the margin is 270*-(0.25) + 270 = 202.5, truncated to 202.
                    params.leftMargin = ((Sp.getsrcw()?.div(4)!! * -(1 - positionOffset)) + currentIndex * (Sp.getsrcw()?.div(4)!!)).toInt()
                    findViewById<ImageView>(R.id.myImgtag).setLayoutParams(params)
                } else if (currentIndex == 1 && position == 1) {
                    var params = findViewById<ImageView>(R.id.myImgtag).layoutParams as LinearLayout.LayoutParams
                    params.leftMargin = ((Sp.getsrcw()?.div(4)!! * positionOffset) + currentIndex * (Sp.getsrcw()?.div(4)!!)).toInt()
                    findViewById<ImageView>(R.id.myImgtag).setLayoutParams(params)
                } else if (currentIndex == 2 && position == 1) {
                    var params = findViewById<ImageView>(R.id.myImgtag).layoutParams as LinearLayout.LayoutParams
                    params.leftMargin = ((Sp.getsrcw()?.div(4)!! * -(1 - positionOffset)) + currentIndex * (Sp.getsrcw()?.div(4)!!)).toInt()
                    findViewById<ImageView>(R.id.myImgtag).setLayoutParams(params)
                } else if (currentIndex == 2 && position == 2) {
                    var params = findViewById<ImageView>(R.id.myImgtag).layoutParams as LinearLayout.LayoutParams
                    params.leftMargin = ((Sp.getsrcw()?.div(4)!! * positionOffset) + currentIndex * (Sp.getsrcw()?.div(4)!!)).toInt()
                    findViewById<ImageView>(R.id.myImgtag).setLayoutParams(params)
                } else if (currentIndex == 3 && position == 2) {
                    var params = findViewById<ImageView>(R.id.myImgtag).layoutParams as LinearLayout.LayoutParams
                    params.leftMargin = ((Sp.getsrcw()?.div(4)!! * -(1 - positionOffset)) + currentIndex * (Sp.getsrcw()?.div(4)!!)).toInt()
                    findViewById<ImageView>(R.id.myImgtag).setLayoutParams(params)
                } else {
                    // A jump over several pages (a tab tapped): every branch above comes to this.
                    var params = findViewById<ImageView>(R.id.myImgtag).layoutParams as LinearLayout.LayoutParams
                    params.leftMargin = (Sp.getsrcw()?.div(4)!! * (position + positionOffset)).toInt()
                    findViewById<ImageView>(R.id.myImgtag).setLayoutParams(params)
                }


            }

            override fun onPageSelected(position: Int) {
               // The branch checks above treat this value as the page the swipe started from.
               currentIndex = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // Each tab header jumps the pager straight to its page, and the resulting scroll events
        // move the indicator.
        findViewById<RelativeLayout>(R.id.item1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<ViewPager>(R.id.id_viewpager).currentItem = 0
            }
        })
        findViewById<RelativeLayout>(R.id.item2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<ViewPager>(R.id.id_viewpager).currentItem = 1
            }
        })
        findViewById<RelativeLayout>(R.id.item3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<ViewPager>(R.id.id_viewpager).currentItem = 2
            }
        })
        findViewById<RelativeLayout>(R.id.item4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<ViewPager>(R.id.id_viewpager).currentItem = 3
            }
        })
    }

    fun init_imgtag(): Unit {
        var params = findViewById<ImageView>(R.id.myImgtag).layoutParams as LinearLayout.LayoutParams
        // One quarter of the screen width, so the indicator spans exactly one of the four tabs;
        // the cast requires the image's parent to be a LinearLayout.
        params.width =Sp.getsrcw()?.div(4)!!
        findViewById<ImageView>(R.id.myImgtag).setLayoutParams(params)
    }
}
