/*
 * Shows a two-page intro ViewPager with a highlight dot that slides between two gray dots, and
 * reveals a next button only on the second page. The dot spacing is measured once, after layout.
 * The page listener then turns the scroll position into a left margin for the highlight. The order
 * in onCreate matters: the views and page list must exist before the adapter is set, and the dots
 * must be added before the spacing can be measured.
 */
package jt.driver.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import jt.driver.R
import jt.driver.adapter.DepthPageTransformer
import jt.driver.adapter.ViewPagerAdatper

class SplashActivity : Activity() {

    private var mIn_vp: ViewPager? = null
    private var mViewList: MutableList<View>? = null
    private var mOne_dot: ImageView? = null
    private var mTwo_dot: ImageView? = null
    private var mIn_ll: LinearLayout? = null
    private var mDistance: Int = 0
    private var mLight_dots: ImageView? = null
    private var mBtn_next: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splashactivity)
        initView()
        initData()
        // mViewList is filled in initData, so this `!!` depends on initData running first.
        mIn_vp?.adapter = ViewPagerAdatper(mViewList!!)
        addDots()
        // Must come after addDots, because the layout listener reads children 0 and 1 of mIn_ll.
        moveDots()
        mIn_vp?.setPageTransformer(true, DepthPageTransformer())
    }

    private fun moveDots() {
        mLight_dots?.getViewTreeObserver()?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Left positions are only valid after layout, so the gap is measured here and the
                // listener removes itself after the first pass. Both dots share a 40px right
                // margin, so the gap equals the dot width plus 40.
                val intValue = mIn_ll!!.getChildAt(1).getLeft()
                mDistance = intValue - mIn_ll!!.getChildAt(0).getLeft()
                mLight_dots!!.getViewTreeObserver().removeGlobalOnLayoutListener(this)
            }
        })
        //---------------阻尼动画--------------------------------------
        mIn_vp?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Moves the highlight with the swipe. With mDistance 60, position 0 and offset 0.5
                // give a margin of 30.
                val i = ((positionOffset + position) * mDistance).toInt()
                // The highlight's parent must be a RelativeLayout, or this cast fails.
                val params = mLight_dots?.layoutParams as RelativeLayout.LayoutParams
                params.leftMargin = i
                mLight_dots?.layoutParams = params
                // While the user swipes from page 0 toward page 1, position stays 0, so the button
                // appears only once page 1 is reached.
                if(position==1)
                {
                    mBtn_next?.visibility=View.VISIBLE
                }else{
                    mBtn_next?.visibility=View.GONE
                }
            }

            override fun onPageSelected(position: Int) {
                // Snaps the highlight to the exact dot of the selected page, with no offset.
                val i = (position * mDistance)
                val params = mLight_dots?.layoutParams as RelativeLayout.LayoutParams
                params.leftMargin = i
                mLight_dots?.layoutParams = params
                if(position==1)
                {
                    mBtn_next?.visibility=View.VISIBLE
                }else{
                    mBtn_next?.visibility=View.GONE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    private fun addDots() {
        mOne_dot = ImageView(this)
        mOne_dot!!.setImageResource(R.drawable.gray_dot)
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // This params object is reused for the second dot, so both dots get the same right margin.
        params.setMargins(0, 0, 40, 0)
        mIn_ll?.addView(mOne_dot!!, params)
        mTwo_dot = ImageView(this)
        mTwo_dot!!.setImageResource(R.drawable.gray_dot)
        mIn_ll?.addView(mTwo_dot!!, params)
    }

    private fun initData() {
        //准备了2个界面
        mViewList = ArrayList()
        val one = layoutInflater.inflate(R.layout.we_indicator1, null)
        val two = layoutInflater.inflate(R.layout.we_indicator2, null)
        mViewList!!.add(one)
        mViewList!!.add(two)
    }

    private fun initView() {
        mIn_vp = findViewById(R.id.in_viewpager) as ViewPager
        mIn_ll = findViewById(R.id.in_ll) as LinearLayout
        mLight_dots = findViewById(R.id.iv_light_dots) as ImageView
        mBtn_next = findViewById(R.id.bt_next) as TextView
        mBtn_next?.setOnClickListener {
            val intent = Intent(this,LoginActivity::class.java)
            // The flag makes LoginActivity try an automatic login with the stored credentials.
            intent.putExtra("flag", true)
            startActivity(intent)
            finish()
        }
    }
}
