/*
 * Shows four teaching-log fragments in a swipeable pager, with a tab indicator image that follows
 * the swipe. In onCreate the indicator width is set to a quarter of Sp.getsrcw(), the fragment
 * list is filled, and then the adapter is attached. The scroll listener moves the indicator by
 * changing its leftMargin. It uses currentIndex, which onPageSelected updates, together with the
 * scroll position to tell which direction the user is swiping. The four item views jump straight
 * to their pages.
 */
package jt.driver.view.fragment.fragment4_box

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.LinearLayout

import java.util.ArrayList

import jt.driver.R
import jt.driver.customview.CustomTitlebar
import jt.driver.utils.Sp
import jt.driver.view.fragment.fragment4_box.teachinglogbox.teachinglog1
import jt.driver.view.fragment.fragment4_box.teachinglogbox.teachinglog2
import jt.driver.view.fragment.fragment4_box.teachinglogbox.teachinglog3
import jt.driver.view.fragment.fragment4_box.teachinglogbox.teachinglog4
import kotlinx.android.synthetic.main.teachinglogview.*

class teachinglogactivity:FragmentActivity() {
    var mAdapter: FragmentPagerAdapter? =null
    // Pages in tab order: the adapter returns mFragments[position] directly, so item1 to item4 map
    // to indexes 0 to 3.
    var mFragments = ArrayList<Fragment>()
    // Changes only in onPageSelected, so during a drag it still holds the page the drag started
    // from.
    var currentIndex=0//当前页面索引
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.teachinglogview)
        init_view()
        // The list must be filled before init_adapter attaches the adapter, because getCount reads
        // its size.
        getfragment()
        init_adapter()

    }

    private fun init_view() {
        // Runs first so the indicator already has its quarter width before any scroll callback
        // moves it.
        init_imgtag()
        init_top()
    }

    private fun init_top() {
        findViewById<CustomTitlebar>(R.id.top).findViewById<View>(R.id.actionbar_back).setOnClickListener {
            onBackPressed()
        }
    }

    private fun init_adapter() {
        mAdapter=object :FragmentPagerAdapter(supportFragmentManager){
            override fun getItem(position: Int): Fragment {
                return mFragments.get(position)
            }

            override fun getCount(): Int {
                return mFragments.size
            }
        }
        id_viewpager.adapter=mAdapter
        id_viewpager.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            // Forward case: position equals currentIndex and positionOffset grows from 0 to 1, so
            // the margin grows from currentIndex quarters. For example, with a quarter of 270 and
            // currentIndex 0, an offset of 0.5 gives 0.5*270 + 0 = 135.
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                //ImageView在线性布局中的params
                val params: LinearLayout.LayoutParams
                //ImageView的左边界=屏幕宽度的1/4*(当前索引+移动的百分比)
                if (currentIndex == 0 && position == 0)//0->1
                {
                    params = myImgtag.layoutParams as LinearLayout.LayoutParams
                    params.leftMargin =
                        (positionOffset * (Sp.getsrcw()?.div(4))!! + currentIndex
                                * (Sp.getsrcw()?.div(4))!!).toInt();

                } else if (currentIndex == 1 && position == 0)///1->0
                {
                    // Backward case: position is one below currentIndex and positionOffset falls
                    // from 1 to 0, so the margin shrinks from currentIndex quarters. For example,
                    // with a quarter of 270 and currentIndex 1, an offset of 0.25 gives -0.75*270
                    // + 270 = 67 after toInt.
                    params = myImgtag.layoutParams as LinearLayout.LayoutParams
                    params.leftMargin =
                        (-(1 - positionOffset) * (Sp.getsrcw()?.div(4))!! + currentIndex
                                * (Sp.getsrcw()?.div(4))!!).toInt();

                } else if (currentIndex == 1 && position == 1)// 1->2
                {
                    params = myImgtag.layoutParams as LinearLayout.LayoutParams
                    params.leftMargin =
                        (positionOffset * (Sp.getsrcw()?.div(4))!! +currentIndex
                                * (Sp.getsrcw()?.div(4))!!).toInt();

                } else if (currentIndex == 2 && position == 1) //2->1
                {
                    params = myImgtag.layoutParams as LinearLayout.LayoutParams
                    params.leftMargin =
                        (-(1 - positionOffset) * (Sp.getsrcw()?.div(4))!! + currentIndex
                                * (Sp.getsrcw()?.div(4))!!).toInt();
                } else if (currentIndex == 2 && position == 2) //2->3
                {
                    params = myImgtag.layoutParams as LinearLayout.LayoutParams
                    params.leftMargin =
                        (positionOffset * (Sp.getsrcw()?.div(4))!! +currentIndex
                                * (Sp.getsrcw()?.div(4))!!).toInt();
                } else if (currentIndex == 3 && position == 2) //3->2
                {
                    params = myImgtag.layoutParams as LinearLayout.LayoutParams
                    params.leftMargin =
                        (-(1 - positionOffset) * (Sp.getsrcw()?.div(4))!! + currentIndex
                                * (Sp.getsrcw()?.div(4))!!).toInt();

                }else{
                    // Any other pairing, such as position 3 or currentIndex 3 with position 0,
                    // leaves the margin unchanged.
                    return
                }
                // Assigning layoutParams back triggers a new layout, so the changed leftMargin
                // actually moves the image.
                myImgtag.layoutParams = params

            }

            override fun onPageSelected(position: Int) {
                // The next scroll compares its position with this value to pick the forward or
                // backward formula.
                currentIndex=position
            }

        })
        // Each tab asks the pager for its page index, and the scroll callbacks then slide the
        // indicator.
        item1.setOnClickListener {
            id_viewpager.setCurrentItem(0)
        }
        item2.setOnClickListener {
            id_viewpager.setCurrentItem(1)
        }
        item3.setOnClickListener {
            id_viewpager.setCurrentItem(2)
        }
        item4.setOnClickListener {
            id_viewpager.setCurrentItem(3)
        }
    }



    // Each call appends four new fragments, so calling it twice would double getCount to eight.
    fun getfragment()
    {
        var frag1=teachinglog1()
        var frag2=teachinglog2()
        var frag3=teachinglog3()
        var frag4=teachinglog4()
        mFragments.add(frag1)
        mFragments.add(frag2)
        mFragments.add(frag3)
        mFragments.add(frag4)
    }
    fun init_imgtag(){
        var params = myImgtag.layoutParams as LinearLayout.LayoutParams
        // `!!` throws if Sp.getsrcw() yields null, and integer division drops the remainder, so
        // 1081 gives 270.
        params.width = (Sp.getsrcw()?.div(4))!!
        myImgtag.layoutParams = params
    }
}
