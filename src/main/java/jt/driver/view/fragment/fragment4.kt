/*
 * Runs the account page of the main screen. It shows the user's balances and sign-in state and
 * opens the order, coach, time, coupon and service pages. Each resume and each pull-to-refresh
 * calls init_data, which asks fragment4Presente for base info and sign status. The results come
 * back through the fragment4interface callbacks below, which fill the view and stop the refresh
 * spinner. Order-related rows first set flag, and when Sp.coach_id is 0 they request an order id.
 * The order-id callbacks read flag to choose the page, so flag must be set before getorderid is
 * called.
 */
package jt.driver.view.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.nostra13.universalimageloader.core.ImageLoader

import jt.driver.R
import jt.driver.customview.Bottom_view
import jt.driver.customview.CustomTitlebar
import jt.driver.customview.RoundImageView
import jt.driver.customview.dialog.MytextDialog
import jt.driver.model.bean.my_info
import jt.driver.model.bean.signinfo
import jt.driver.presenter.fragment4Presenter
import jt.driver.utils.Show_toast
import jt.driver.utils.Sp
import jt.driver.view.activity.LoginActivity
import jt.driver.view.activity.MainActivity
import jt.driver.view.fragment.fragment3_box.userpostactivirt
import jt.driver.view.fragment.fragment4_box.aboutweactivity
import jt.driver.view.fragment.fragment4_box.caltimeOrder
import jt.driver.view.fragment.fragment4_box.couponsaleactivity
import jt.driver.view.fragment.fragment4_box.mainOrder
import jt.driver.view.fragment.fragment4_box.mycoachactivity
import jt.driver.view.fragment.fragment4_box.progressactivity
import jt.driver.view.fragment.fragment4_box.teachinglogactivity
import jt.driver.view.fragment.fragment4_box.totaltimeactivity
import jt.driver.view.fragment.fragment4_box.userinfoactivity
import jt.driver.view.viewInterface.fragment4interface

class fragment4 : baseFragment(), fragment4interface , SwipeRefreshLayout.OnRefreshListener{

    var dialog : MytextDialog ?= null
    /**
     * Records which row asked for an order id: 0 main order, 1 caltimeOrder, 2 mycoachactivity, 3
     * totaltimeactivity. It is read only in the two order-id callbacks, so a later tap overwrites
     * it before an earlier answer arrives.
     */
    var flag = 0
    /**
     * Built with this fragment as its interface, so the presenter's answers come back to the
     * callback methods in this class.
     */
    var fragment4Presente = fragment4Presenter(this)

    /**
     * After a successful sign-in the label shows the signed state and the row is disabled.
     * init_data then runs again, so base info and sign status are requested afresh.
     */
    override fun onSuccess_getsignadd(event: String) {
        if (view == null) return // an answer after the page was closed has nothing to show on
        showToast(event)
        view!!.findViewById<TextView>(R.id.signintext).text = "已签到"
        view!!.findViewById<LinearLayout>(R.id.signin).isEnabled = false
        init_data()

    }

    /**
     * Only a first element of "401" is acted on, by opening LoginActivity. Any other failure is
     * silently ignored.
     */
    override fun onFail_getsignadd(event: List<String>) {
        if(event[0]== "401"){
            val intent = Intent(activity, LoginActivity::class.java)
            activity!!.startActivity(intent)
        }
    }

    /**
     * Status "0" means not yet signed in. Only then does the row get a listener that sends the
     * sign-in request. Any other status only changes the label, so the row keeps whatever listener
     * it had.
     */
    override fun onSuccess_getsignstatus(event: signinfo) {
        if (view == null) return

        if (event.status=="0"){
            view!!.findViewById<TextView>(R.id.signintext).text = "签到"
            view!!.findViewById<LinearLayout>(R.id.signin).setOnClickListener(object :View.OnClickListener{
                override fun onClick(p0: View?) {

                    fragment4Presente?.Getsiginadd()
                }

            })
        }
        else{
            view!!.findViewById<TextView>(R.id.signintext).text = "已签到"
        }
    }

    override fun onFail_getsignstatus(event: List<String>) {

    }

    /**
     * A 401 sends the user to login. Otherwise three of the four flags still open their page
     * without a stored order id. For example, with flag 2 a failed lookup opens mycoachactivity
     * anyway. Only flag 3 (total time) shows a not-found toast instead.
     */
    override fun onFail_getorderid(event: List<String>) {
        if (event[0] == "401"){
            val intent = Intent(activity, LoginActivity::class.java)
            activity!!.startActivity(intent)
        }
        else if (flag==1){
            startActivity(Intent(activity,caltimeOrder::class.java))
        }
        else if (flag==2){
            startActivity(Intent(activity,mycoachactivity::class.java))
        }
        else if (flag==3){
            showToast("未查询到您的订单信息")
        }
        else if (flag==0){
            startActivity(Intent(activity,mainOrder::class.java))
        }

    }

    /**
     * The id is written to Sp.orderId before the page for the current flag is started. The page
     * therefore opens with the new value already in Sp.
     */
    override fun onSuccess_getorderid(event: Int) {
        Sp.orderId = event
        if (flag==1){
            startActivity(Intent(activity,caltimeOrder::class.java))
        }
        else if (flag==2){
            startActivity(Intent(activity,mycoachactivity::class.java))
        }
        else if (flag==3){
            startActivity(Intent(activity,totaltimeactivity::class.java))
        }
        else if (flag==0){
            startActivity(Intent(activity,mainOrder::class.java))
        }
    }

    companion object {
        /**
         * Held in the companion, so it is shared by every fragment4 instance, and the last
         * inflated root wins.
         */
        var main_view : View ?= null
        fun newInstance(): fragment4{
            return fragment4()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?{
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated without a parent. The returned root becomes this fragment's view, which the
        // init_ methods reach through view!!.
        main_view = inflater?.inflate(R.layout.fragment4,null)
        return main_view
    }

    // The companion keeps the view only while it is shown, so a destroyed view and its activity
    // are not held.
    override fun onDestroyView() {
        super.onDestroyView()
        main_view = null
    }

    /**
     * Listeners are bound here because view is set only after onCreateView has returned.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init_view()

    }

    /**
     * Reloads on every resume, so coming back from a sub-page or login shows current balances and
     * sign state.
     */
    override fun onResume(){
        super.onResume()
        init_data()
    }

    /**
     * Sends two independent requests. Only the base-info callbacks stop the pull-to-refresh
     * spinner; the sign-status ones leave it alone.
     */
    private fun init_data() {
        fragment4Presente?.getbaseinfo()
        fragment4Presente?.GetStatus()
    }

    /**
     * Each step looks up its views through view!!, so this must run only while the fragment's view
     * exists. The steps do not depend on each other's order.
     */
    override  fun init_view() {
        init_slide()
        init_top()
        init_order_caltime()
        init_main_order_click()
        init_setUserinfo()
        init_getprogress()
        init_teachinglog()
        init_totaltime()
        init_mypage()
        init_coach()
        init_linetoservice()
        init_aboutWe()
        init_coupon()
        init_salerate()
    }

    private fun init_top() {
        // The left title button switches the host's bottom bar to tab 2. The cast assumes the
        // fragment sits in MainActivity and throws otherwise.
        view!!.findViewById<CustomTitlebar>(R.id.top).findViewById<View>(R.id.Titlebar_left).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                (activity as MainActivity).findViewById<Bottom_view>(R.id.bottom_view_id).setCurrentTab(2)
            }

        })
        view!!.findViewById<CustomTitlebar>(R.id.top).findViewById<View>(R.id.Titlebar_right).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // ACTION_DIAL opens the dialer with Sp.servicephone filled in and leaves the call
                // to the user.
                val uri = Uri.parse("tel:${Sp.servicephone}")
                val intent = Intent(Intent.ACTION_DIAL, uri)
                startActivity(intent)
            }

        })
    }

    private fun init_salerate() {
        view!!.findViewById<RelativeLayout>(R.id.click_salerate).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val intent = Intent(activity,couponsaleactivity::class.java)
                // The same activity serves both lists; the "flag" extra 1 here selects a different
                // list than the 0 sent by init_coupon.
                intent.putExtra("flag",1)
                startActivity(intent)
            }

        })
    }

    private fun init_coupon() {
        view!!.findViewById<RelativeLayout>(R.id.click_coupon).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val intent = Intent(activity,couponsaleactivity::class.java)
                intent.putExtra("flag",0)
                startActivity(intent)
            }

        })
    }

    private fun init_aboutWe() {
        view!!.findViewById<LinearLayout>(R.id.aboutWe).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val intent = Intent(activity,aboutweactivity::class.java)
                startActivity(intent)
            }

        })
    }

    private fun init_linetoservice() {
        view!!.findViewById<LinearLayout>(R.id.linetoservice).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val uri = Uri.parse("tel:${Sp.servicephone}")
                val intent = Intent(Intent.ACTION_DIAL, uri)
                startActivity(intent)
            }

        })
    }

    private fun init_coach() {
        view!!.findViewById<LinearLayout>(R.id.mycoach).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // Set before the branch so that an order-id answer opens the coach page. When
                // coach_id is nonzero the page opens at once and no lookup happens.
                flag=2
                if (Sp.coach_id==0){
                    fragment4Presente?.getorderid()
                }
                else{
                    val intent = Intent(activity,mycoachactivity::class.java)
                    startActivity(intent)
                }
            }

        })
    }

    private fun init_mypage() {
        view!!.findViewById<LinearLayout>(R.id.mypage).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val intent = Intent(activity,userpostactivirt::class.java)
                // Sp.userid is sent as an Int under "u_id". toInt throws if the stored text is not
                // a whole number.
                intent.putExtra("u_id",Sp.userid.toInt())
                startActivity(intent)
            }

        })
    }

    private fun init_totaltime() {
        view!!.findViewById<LinearLayout>(R.id.totaltime).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // With coach_id 0 this goes through the order-id lookup. On failure it is the one
                // case that shows a toast rather than opening the page.
                flag=3
                if (Sp.coach_id==0){
                    fragment4Presente?.getorderid()
                }
                else{
                    val intent = Intent(activity,totaltimeactivity::class.java)
                    startActivity(intent)
                }
            }

        })
    }

    private fun init_teachinglog() {
        view!!.findViewById<LinearLayout>(R.id.teachinglog).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val intent = Intent(activity,teachinglogactivity::class.java)
                startActivity(intent)
            }

        })
    }

    private fun init_getprogress() {
        view!!.findViewById<LinearLayout>(R.id.getprogress).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val intent = Intent(activity,progressactivity::class.java)
                startActivity(intent)
            }

        })
    }

    private fun init_setUserinfo() {
        view!!.findViewById<RelativeLayout>(R.id.setUserinfo).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val intent = Intent(activity,userinfoactivity::class.java)
                startActivity(intent)
            }

        })
    }

    private fun init_main_order_click(){
        view!!.findViewById<RelativeLayout>(R.id.main_order_click).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // Flag 0 is the main-order case. Whether the lookup succeeds or fails (apart from
                // 401), mainOrder is opened.
                flag=0
                if (Sp.coach_id ==0){
                    fragment4Presente?.getorderid()
                }
                else{
                    val intent = Intent(activity,mainOrder::class.java)
                    startActivity(intent)
                }


            }

        })

    }

    private fun init_order_caltime() {
        view!!.findViewById<RelativeLayout>(R.id.calorder).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Flag 1 routes the order-id answer to caltimeOrder. The same page opens directly
                // when a coach id is already stored.
                flag=1
                if (Sp.coach_id==0){
                    fragment4Presente?.getorderid()
                }

                else{
                    val intent = Intent(activity,caltimeOrder::class.java)
                    startActivity(intent)
                }
            }

        })
    }

    private fun init_slide() {
        // Every call uses ?. on the lookup, so a layout without this id skips the setup rather
        // than failing here.
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId)?.setProgressBackgroundColorSchemeResource(android.R.color.white)

        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId)?.setColorSchemeResources(android.R.color.holo_blue_light,
            android.R.color.holo_red_light, android.R.color.holo_orange_light,
            android.R.color.holo_green_light)
        // The spinner starts at -100 px, hidden above the top, and settles at 24 dp converted to
        // pixels. For example, at a display density of 3 it rests 72 px down.
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId)?.setProgressViewOffset(false, -100, TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 24f,resources.getDisplayMetrics()).toInt())
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId)?.setOnRefreshListener(this)
    }

    /**
     * Pull-to-refresh reuses init_data. The spinner stays on until a base-info callback turns it
     * off.
     */
    override fun onRefresh() {
        Sp.MyLog("fragment4,下拉刷新")
        init_data()
    }

    override fun showToast(event: String) {
        Show_toast.showText(activity,event)
    }

    /**
     * The name and avatar come from Sp, not from event. Only the four counters come from the
     * server answer.
     */
    override fun onSuccess_getuserbaseinfo(event: my_info) {
        if (view == null) return
        view!!.findViewById<TextView>(R.id.username).text = Sp.name
        view!!.findViewById<TextView>(R.id.remain).text = event.remainSum
        view!!.findViewById<TextView>(R.id.score).text = event.glodSum
        view!!.findViewById<TextView>(R.id.coupon).text =   event.couponSum
        view!!.findViewById<TextView>(R.id.zhekouq).text = event.salesSum
        ImageLoader.getInstance().displayImage(Sp.headimg,view!!.findViewById<RoundImageView>(R.id.user_head))
        // Ends the pull-to-refresh animation that onRefresh left running.
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId)!!.isRefreshing = false
    }

    /**
     * The message shown is the second element of the list. The spinner is still stopped, so a
     * failed refresh does not keep spinning.
     */
    override fun onFail_getuserbaseinfo(event: List<String>) {
        if (view == null) return
        showToast(event[1])
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId)!!.isRefreshing = false
    }
}
