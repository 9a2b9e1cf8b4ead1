/*
 * Shows a two-page swiper of child fragments (Gradepkright1 at position 0, Gradepkright2 at
 * position 1) with an indicator image that slides under two tab areas. onViewCreated builds the
 * pager, its listeners and tab clicks through init_view, then sizes the indicator to half of
 * Sp.getsrcw() in init_imgtag. While a page scrolls, the indicator's left margin follows the
 * scroll offset. Which formula is used depends on currentIndex, which only onPageSelected updates.
 */
package jt.driver.view.fragment.fragment2_box.fragment21_case.GradePkbox

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import java.util.ArrayList

import jt.driver.R
import jt.driver.utils.Sp
import jt.driver.view.fragment.baseFragment

class Gradepkright : baseFragment() {

    /**
     * List order fixes the page positions that getItem, the tab clicks and the indicator math all
     * rely on.
     */
    var mFragments=ArrayList<Fragment>()
    /**
     * Last settled page; during a drag it still holds the page the drag started from.
     */
    var currentIndex = 0

    companion object {
        /**
         * A companion property, so every instance shares it and it holds whichever root was
         * inflated last.
         */
        var main_view: View?=null

        fun newInstance() = Gradepkright()
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreate(savedInstanceState)
        main_view =inflater?.inflate(R.layout.gradepkrightview, null)
        return main_view
    }
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init_view()
        init_imgtag()
    }

    override fun init_view() {
        mFragments.add(Gradepkright1())
        mFragments.add(Gradepkright2())
        // childFragmentManager makes the pages nested fragments owned by this fragment.
        adapter=object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return mFragments.get(position)
            }

            override fun getCount(): Int {
                return mFragments.size
            }

        }
        view!!.findViewById<ViewPager>(R.id.id_viewpager).adapter=adapter
        view!!.findViewById<ViewPager>(R.id.id_viewpager).addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(p0: Int) {
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                val params_one: LinearLayout.LayoutParams
                //Di chuyển con trỏ theo độ lệch của trang đang cuộn
                if(currentIndex == 0 && position == 0){
                    // Dragging from page 0 toward page 1: with Sp.getsrcw() at 1080 and
                    // positionOffset at 0.5, leftMargin = 0.5*540 + 0*540 = 270.
                    params_one =  view!!.findViewById<ImageView>(R.id.myImgtag).getLayoutParams() as LinearLayout.LayoutParams
                    params_one.leftMargin = (positionOffset * (Sp.getsrcw()!! / 2) + currentIndex * (Sp.getsrcw()!! / 2)).toInt()
                    view!!.findViewById<ImageView>(R.id.myImgtag).setLayoutParams(params_one)
                }else if(currentIndex == 1 && position == 0){
                    // Dragging from page 1 back toward page 0: with positionOffset at 0.25,
                    // leftMargin = -(0.75)*540 + 1*540 = 135, so the margin falls from 540 toward
                    // 0.
                    params_one =  view!!.findViewById<ImageView>(R.id.myImgtag).getLayoutParams() as LinearLayout.LayoutParams
                    params_one.leftMargin = (-(1- positionOffset) * (Sp.getsrcw()!! / 2) + currentIndex * (Sp.getsrcw()!! / 2)).toInt()
                    view!!.findViewById<ImageView>(R.id.myImgtag).setLayoutParams(params_one)
                }
            }
            // Picks the indicator formula for the next drag.
            override fun onPageSelected(position: Int) {
                currentIndex=position
            }

        })

        // qg_dq jumps to page 1 and nb_dq to page 0; the scroll callbacks then move the indicator.
        view!!.findViewById<RelativeLayout>(R.id.qg_dq).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                view!!.findViewById<ViewPager>(R.id.id_viewpager).setCurrentItem(1)
            }
        })
        view!!.findViewById<RelativeLayout>(R.id.nb_dq).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                view!!.findViewById<ViewPager>(R.id.id_viewpager).setCurrentItem(0)
            }
        })
    }

    var adapter: FragmentPagerAdapter?=null
    /**
     * Đặt chiều rộng con trỏ
     */
    fun init_imgtag() {
        // The cast needs the indicator's parent to be a LinearLayout. The view must exist, so this
        // runs only after onViewCreated.
        val myImgtag_params: LinearLayout.LayoutParams =view!!.findViewById<ImageView>(R.id.myImgtag).getLayoutParams() as LinearLayout.LayoutParams
        myImgtag_params.width = Sp.getsrcw()!! / 2
        view!!.findViewById<ImageView>(R.id.myImgtag).setLayoutParams(myImgtag_params)
    }
}
