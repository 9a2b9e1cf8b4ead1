/*
 * Hosts a two-page ViewPager, with the coupon page first and the sale-rate page second, and an
 * underline that slides beneath two tabs. onCreate reads the start page from the intent and wires
 * the title bar. It then sizes the underline and fills the fragment list before attaching the
 * adapter. A page listener moves the underline during scrolls. The coupon callbacks show a toast,
 * then close the screen on success or open login on a 401.
 */
package jt.driver.view.fragment.fragment4_box

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.LinearLayout
import jt.driver.R
import jt.driver.utils.Show_toast
import jt.driver.utils.Sp
import jt.driver.view.activity.LoginActivity
import jt.driver.view.fragment.fragment4_box.couponsalerate.couponfragment
import jt.driver.view.fragment.fragment4_box.couponsalerate.saleratefragment
import jt.driver.view.viewInterface.couponnterface
import kotlinx.android.synthetic.main.ouponsaleview.*

/**
 * 优惠券，调价单
 *
 */

class couponsaleactivity : FragmentActivity(), couponnterface {

    var mFragments = ArrayList<Fragment>()
    var mAdapter: FragmentPagerAdapter? = null
    // Index of the settled page, set in onPageSelected; onPageScrolled uses it to tell which way
    // the underline is moving.
    var currentIndex = 0
    // Page shown first, from the "flag" extra: 0 is the coupon page and 1 the sale-rate page.
    var start_page =0
    var pay_ed =false

    override fun showToast(content: String) {
        Show_toast.showText(this,content)
    }

    //优惠券选择--好的
    override fun onSuccess_coupon(event: String) {
        showToast(event)
        finish()
    }

    override fun onFail_coupon(event: List<String>) {
        // event[0] is a status code and event[1] the message, so the list must hold at least two
        // items; on "401" login opens but this screen stays open.
        showToast(event[1])
        if ("401" == event[0]) {
            startActivity(Intent(this@couponsaleactivity, LoginActivity::class.java))
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ouponsaleview)

        // init_intent must run before init_adapter, which uses start_page as the starting page.
        // getfragment must fill mFragments before the adapter reads it.
        init_intent()
        init_top()
        init_imgtag()
        getfragment()
        init_adapter()
    }

    private fun init_top() {
        top.findViewById<View>(R.id.Titlebar_left).setOnClickListener { onBackPressed() }
        top.findViewById<View>(R.id.Titlebar_right).setOnClickListener {
            //客服电话  服务专线
            val uri1 = Uri.parse("tel:" + Sp.servicephone)
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            val intent1 = Intent(Intent.ACTION_DIAL, uri1)
            startActivity(intent1)
        }

    }


    private fun init_intent() {
        start_page = getIntent().getIntExtra("flag", 0)
        pay_ed = getIntent().getBooleanExtra("pay",false)
    }

    private fun init_adapter() {
        mAdapter = object : FragmentPagerAdapter(supportFragmentManager) {

            override fun getItem(position: Int): Fragment {
                return mFragments[position]
            }

            override fun getCount(): Int {
                return mFragments.size
            }
        }

        id_viewpager.adapter = mAdapter

        id_viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                // With two pages every scroll lies between page 0 and page 1, so only position 0
                // is handled. With a half width of 540, moving 0->1 at offset 0.5 gives 0.5*540 +
                // 0 = 270.
                if (currentIndex == 0 && position == 0)
                //0->1
                {
                    var params = myImgtag.layoutParams as LinearLayout.LayoutParams
                    params.leftMargin = (positionOffset * (Sp.getsrcw()!! / 2) + currentIndex * (Sp.getsrcw()!! / 2)).toInt()
                    myImgtag.layoutParams = params
                } else if (currentIndex == 1 && position == 0)
                // 1->0
                {
                    var params = myImgtag.layoutParams as LinearLayout.LayoutParams

                    // Going back from page 1, the offset falls from 1 to 0, so offset 0.25 gives
                    // -(0.75)*540 + 540 = 135. Both formulas come to offset times the half width.
                    params.leftMargin = ((-(1 - positionOffset) * (Sp.getsrcw()!! / 2) + currentIndex * (Sp.getsrcw()!! / 2)).toInt())
                    myImgtag.layoutParams = params
                }
            }

            override fun onPageSelected(position: Int) {
                currentIndex = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        id_viewpager.currentItem =start_page

        left_one.setOnClickListener {
            id_viewpager.currentItem = 0
        }
        right_one.setOnClickListener {
            id_viewpager.currentItem = 1
        }

    }

    fun getfragment() {
        //1 couponfragment
        val mfragment1 = couponfragment()
        //2 saleratefragment
        val mfragment2 = saleratefragment()

        // Adding order fixes the page indices: the coupon page is 0 and the sale-rate page is 1,
        // matching the tabs and the "flag" values.
        mFragments.add(mfragment1)
        mFragments.add(mfragment2)
    }

    fun init_imgtag() {
        var params = myImgtag.layoutParams as LinearLayout.LayoutParams
        // The underline spans one tab, half of Sp.getsrcw(), and a null value there throws. With
        // 1080 it is 540 wide and starts at margin 540, under the right tab.
        params.width = Sp.getsrcw()!! / 2
        params.leftMargin=(Sp.getsrcw()!!/2)

        myImgtag.layoutParams = params
    }

}
