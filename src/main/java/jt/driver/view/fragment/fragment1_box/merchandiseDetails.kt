/*
 * Shows one product's detail screen. onCreate reads the product id from the launching intent,
 * shows a loading dialog and asks fragment1merchandisedetailPresenter for the details. The
 * presenter answers through onSuccess_merchandisedetail or onFail_merchandisedetail, and both
 * close that dialog. On success the header image, name, spec and HTML description are filled in.
 * The apply and choose buttons are then wired to a bottom dialog that opens OrderAffirm with the
 * same id. The favourite state is kept in Sp, keyed by m_id. A scroll listener swaps the two top
 * bars, and the three tab headers scroll the page to their sections.
 */
package jt.driver.view.fragment.fragment1_box

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.FragmentPagerAdapter
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.nostra13.universalimageloader.core.ImageLoader

import jt.driver.R
import jt.driver.customview.MyScrollView
import jt.driver.customview.dialog.MymerchandiseBottomDialog
import jt.driver.model.bean.merchandiselistdetail
import jt.driver.presenter.fragment1merchandisedetailPresenter
import jt.driver.utils.DensityUtil
import jt.driver.utils.Show_toast
import jt.driver.utils.Sp
import jt.driver.view.activity.LoginActivity
import jt.driver.view.activity.MyFragmentActivity
import jt.driver.view.viewInterface.fragment1merchandiseDetailInterface

/**
 * 商品详情页
 */
class merchandiseDetails : MyFragmentActivity(), fragment1merchandiseDetailInterface {
    /**
     * Product id for this screen. It is 0 until init_intent runs, and it stays 0 if the intent has
     * no "m_id" extra; that 0 is still sent to the presenter and used as the Sp key.
     */
    var m_id = 0
    var adapter: FragmentPagerAdapter? = null
    /**
     * Built when the activity is constructed, before onCreate, with this activity as the callback
     * target for the detail request.
     */
    var fragment1merchandisedetailPresenter = fragment1merchandisedetailPresenter(this)
    /**
     * The apply and choseitem listeners are only attached here, so the buttons do nothing until a
     * detail response arrives.
     */
    override fun onSuccess_merchandisedetail(event: merchandiselistdetail) {
        disshowdialog()
        //设置访问url获取bitmap放入imageview控件
        ImageLoader.getInstance().displayImage(event.big_img, findViewById<ImageView>(R.id.imageone))
        //设置商品title
        findViewById<TextView>(R.id.titletext).text =event.name
        //设置商品庫存
        findViewById<TextView>(R.id.spec).text = event.spec
        //详情不带商品销量，不显示（库存不能算出销量）
        findViewById<TextView>(R.id.xiaoliang).text = ""
        //设置商品详情
        findViewById<WebView>(R.id.webview).loadData(Sp.getHtmlData(event.detail), "text/html; charset=utf-8", "utf-8");
        //设置商品选择框
        init_choseitem(event)
    }


    override fun showToast(message: String) {
        Show_toast.showText(this, message)
    }

    /**
     * event[0] holds a status code and event[1] the message to show. For example, ["401", msg]
     * shows msg and then opens LoginActivity, while this screen stays in the back stack.
     */
    override fun onFail_merchandisedetail(event: List<String>) {
        disshowdialog()
        showToast(event.get(1))
        if (event.get(0) == "401") {
            startActivity(Intent(this, LoginActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.merchandisedetailsview)
        // The dialog shown here is closed in either presenter callback, so every path of the
        // request must reach one of them.
        showdialog()
        // Must run before init_view and init_data, because judgelove (called from init_collect)
        // and get_merchandisedetail both read m_id.
        init_intent()
        init_view()
        init_data()
    }

    /**
     * 从intent中获取商品id
     */
    private fun init_intent() {
        m_id = intent.getIntExtra("m_id", 0)
    }

    /**
     * 通过presenter获取商品详细信息
     */
    private fun init_data() {
        fragment1merchandisedetailPresenter.get_merchandisedetail(m_id)
    }

    /**
     * 初始化View布局
     */
    private fun init_view() {
        init_service()
        init_back()
        init_threecick()
        init_collect()
        init_nestedScrollView()
    }

    /**
     * 初始化客服电话
     */
    private fun init_service() {
        findViewById<LinearLayout>(R.id.kefu_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // ACTION_DIAL only opens the dialer with the number filled in and places no call,
                // so no call permission is needed.
                var data = Uri.parse("tel:" + Sp.servicephone)
                var intent = Intent(Intent.ACTION_DIAL, data)
                startActivity(intent)
            }

        })
    }

    /**
     * 初始化顶部三个标签的点击事件
     */
    private fun init_threecick() {
        // Each tab scrolls to a section's height minus 44dp, converted by DensityUtil.dip2px. It
        // then bolds only its own label and shows only its own marker icon. For example, if
        // calcel_height is 1200 px and dip2px returns 132, the target is y = 1068.
        findViewById<RelativeLayout>(R.id.top_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<MyScrollView>(R.id.nestedScrollView).smoothScrollTo(0, findViewById<LinearLayout>(R.id.calcel_height).height - DensityUtil.dip2px(this@merchandiseDetails, 44f))
                findViewById<TextView>(R.id.top_left_text).getPaint().setFakeBoldText(true)
                findViewById<TextView>(R.id.top_center_text).getPaint().setFakeBoldText(false)
                findViewById<TextView>(R.id.top_right_text).getPaint().setFakeBoldText(false)
                findViewById<ImageView>(R.id.smallicon1).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.smallicon2).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.smallicon3).visibility = View.INVISIBLE
            }
        })
        // Uses the same calcel_height target as the left tab; only the bold label and the visible
        // marker differ.
        findViewById<RelativeLayout>(R.id.top_center).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<MyScrollView>(R.id.nestedScrollView).smoothScrollTo(0, findViewById<LinearLayout>(R.id.calcel_height).height - DensityUtil.dip2px(this@merchandiseDetails, 44f))
                findViewById<TextView>(R.id.top_left_text).getPaint().setFakeBoldText(false)
                findViewById<TextView>(R.id.top_center_text).getPaint().setFakeBoldText(true)
                findViewById<TextView>(R.id.top_right_text).getPaint().setFakeBoldText(false)
                findViewById<ImageView>(R.id.smallicon1).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.smallicon2).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.smallicon3).visibility = View.INVISIBLE
            }
        })
        // Measures calcel_height2 instead, so it reaches a different offset. Heights are read at
        // click time, so the target follows any later layout changes.
        findViewById<RelativeLayout>(R.id.top_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<MyScrollView>(R.id.nestedScrollView).smoothScrollTo(0, findViewById<LinearLayout>(R.id.calcel_height2).height - DensityUtil.dip2px(this@merchandiseDetails, 44f))
                findViewById<TextView>(R.id.top_left_text).getPaint().setFakeBoldText(false)
                findViewById<TextView>(R.id.top_center_text).getPaint().setFakeBoldText(false)
                findViewById<TextView>(R.id.top_right_text).getPaint().setFakeBoldText(true)
                findViewById<ImageView>(R.id.smallicon1).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.smallicon2).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.smallicon3).visibility = View.VISIBLE
            }
        })
    }

    /**
     * 初始化返回事件
     */
    override fun init_back() {
        // Overrides the base activity's init_back. Both back views, one in each top bar, go
        // through onBackPressed.
        findViewById<RelativeLayout>(R.id.back1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        findViewById<RelativeLayout>(R.id.back2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }

        })
    }

    /**
     * 初始化nestedScrollView
     */
    private fun init_nestedScrollView() {
        findViewById<MyScrollView>(R.id.nestedScrollView).setOnScrollListener(object : MyScrollView.OnScrollListener {
            override fun onScroll(scrollY: Int) {
                // The bars switch at 250 px of scroll. A scrollY of 251 shows secondle and hides
                // firstle, while 250 or less shows firstle again.
                if (scrollY > 250) {
                    findViewById<RelativeLayout>(R.id.firstle).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.secondle).visibility = View.VISIBLE
                } else {
                    findViewById<RelativeLayout>(R.id.firstle).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.secondle).visibility = View.GONE
                }
            }
        })
    }

    /**
     * 初始化collect
     */
    private fun init_collect() {
        judgelove()
        findViewById<LinearLayout>(R.id.collect).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Three states are possible. null (never toggled) becomes 0, 0 becomes 1, and any
                // other value becomes 0; judgelove then redraws the icon.
                if (Sp.getfragment1_love(m_id) == null) {
                    Sp.setfragment1_love(m_id, 0)
                } else if (Sp.getfragment1_love(m_id) == 0) {
                    Sp.setfragment1_love(m_id, 1)
                } else {
                    Sp.setfragment1_love(m_id, 0)
                }
                judgelove()
            }
        })
    }

    /**
     * 判断收藏的状态
     */
    private fun judgelove() {
        // Both null and non-zero values show the filled icon and highlight colour, so an item that
        // was never toggled appears favourited. Its first tap stores 0 and shows the empty icon.
        if (Sp.getfragment1_love(m_id) == null) {
            findViewById<ImageView>(R.id.loveicon).setImageResource(R.mipmap.fragment1_loveall)
            findViewById<TextView>(R.id.loveicontext).setTextColor(getResources().getColor(R.color.fragment1_address_circle));
        } else if (Sp.getfragment1_love(m_id) == 0) {
            findViewById<ImageView>(R.id.loveicon).setImageResource(R.mipmap.fragment1_lovenull)
            findViewById<TextView>(R.id.loveicontext).setTextColor(getResources().getColor(R.color.default_textColor));
        } else {
            findViewById<ImageView>(R.id.loveicon).setImageResource(R.mipmap.fragment1_loveall)
            findViewById<TextView>(R.id.loveicontext).setTextColor(getResources().getColor(R.color.fragment1_address_circle));
        }
    }

    /**
     * 初始化商品选择框
     */
    private fun init_choseitem(event: merchandiselistdetail) {
        //初始化申请按钮的点击事件
        findViewById<Button>(R.id.apply).setOnClickListener(object : View.OnClickListener {
            // A new dialog is built on each tap and is filled from the event captured in
            // onSuccess_merchandisedetail, so it shows that response's name, image and spec.
            override fun onClick(v: View?) {
                val myMerchandiseBottomDialog = MymerchandiseBottomDialog(this@merchandiseDetails)
                myMerchandiseBottomDialog.apply.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        //跳转到订单确认页面
                        val intent = Intent(this@merchandiseDetails, OrderAffirm::class.java)
                        // Only the id is passed on. The order screen gets nothing else from this
                        // dialog, such as the displayed spec.
                        intent.putExtra("m_id", m_id)
                        startActivity(intent)
                        // Dismissed after startActivity so that the dialog does not stay over this
                        // activity when the user comes back.
                        myMerchandiseBottomDialog.dismiss()
                    }
                })
                myMerchandiseBottomDialog.title.text = event.name
                myMerchandiseBottomDialog.delete_img.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        myMerchandiseBottomDialog.dismiss()
                    }
                })
                //设置访问url获取bitmap放入imageview控件
                ImageLoader.getInstance().displayImage(event.small_img, myMerchandiseBottomDialog.image)
                myMerchandiseBottomDialog.number.text = event.spec
                myMerchandiseBottomDialog.getWindow()
                myMerchandiseBottomDialog.show()
            }

        })
        //初始化选择商品的点击事件
        findViewById<RelativeLayout>(R.id.choseitem).setOnClickListener(object : View.OnClickListener {
            // Repeats the apply button's dialog setup, except that delete_img gets no listener
            // here. A change to one flow has to be copied to the other.
            override fun onClick(v: View?) {
                val myMerchandiseBottomDialog = MymerchandiseBottomDialog(this@merchandiseDetails)
                myMerchandiseBottomDialog.apply.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        //跳转到订单确认页面
                        val intent = Intent(this@merchandiseDetails, OrderAffirm::class.java)
                        intent.putExtra("m_id", m_id)
                        startActivity(intent)
                        myMerchandiseBottomDialog.dismiss()
                    }
                })
                //设置访问url获取bitmap放入imageview控件
                ImageLoader.getInstance().displayImage(event.small_img, myMerchandiseBottomDialog.image)
                myMerchandiseBottomDialog.number.text = event.spec
                myMerchandiseBottomDialog.title.text = event.name
                myMerchandiseBottomDialog.getWindow()
                myMerchandiseBottomDialog.show()
            }

        })
    }
}
