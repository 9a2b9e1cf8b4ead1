/*
 * Loads one page of coupons of kind type2 through couponsalePresenter into a RecyclerView with
 * pull-to-refresh; subclasses change the kind, the adapter and the value a pick stores.
 * onViewCreated wires the refresh layout and list, then the redeem button, then runs the first
 * load. Each load clears the list, and the success callback appends the page and sets a new
 * adapter over it. A pick stores the coupon id and its value in Sp and finishes the host activity.
 */
package jt.driver.view.fragment.fragment4_box.couponsalerate

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout

import jt.driver.R
import jt.driver.adapter.couponAdapter
import jt.driver.model.bean.couponlistinfo
import jt.driver.presenter.couponPresenter
import jt.driver.presenter.couponsalePresenter
import jt.driver.utils.Show_toast
import jt.driver.utils.Sp
import jt.driver.view.activity.LoginActivity
import jt.driver.view.fragment.fragment4_box.couponsaleactivity
import jt.driver.view.viewInterface.couponInterface
import jt.driver.view.viewInterface.couponnterface

/**
 * Page 0 of couponsaleactivity: the learner's cash coupons (type2 = 1). Opened from the payment
 * screen, a tap on an unused coupon picks it for the order.
 */
open class couponfragment : Fragment(), couponInterface, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Sent with each load; saleratefragment overrides it with 2.
     */
    open val type2 = 1 // 1 现金券
    /**
     * Each load asks for page limit_page of limit_count items; this class keeps them at 1 and 20.
     */
    var limit_page = 1
    var limit_count = 20
    /**
     * Null until the first load, which is how init_data tells the first load from a refresh.
     */
    var list: ArrayList<couponlistinfo.couponlistiteminfo>? = null
    /**
     * Answers arrive on this fragment's couponInterface methods.
     */
    var couponsalePresente = couponsalePresenter(this)

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.couponfragmentview, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init_slide()
        init_exchange()
        init_data()
    }

    override fun onRefresh() {
        Sp.MyLog("${javaClass.simpleName},下拉刷新")
        init_data()
    }

    override fun showToast(event: String) {
        Show_toast.showText(activity, event)
    }

    override fun onSuccess_getcouponsale(event: couponlistinfo) {
        val view = view ?: return // the page is gone already
        // Appends to the list init_data cleared, so a refresh shows only the fresh page.
        list?.addAll(event.list)
        // An empty result shows the def_back placeholder instead of an empty list.
        if (list?.size == 0) {
            view.findViewById<LinearLayout>(R.id.def_back).visibility = View.VISIBLE
        } else {
            view.findViewById<LinearLayout>(R.id.def_back).visibility = View.GONE
        }
        // A new adapter is set over the same list object on each answer.
        view.findViewById<RecyclerView>(R.id.RecyclerViewId).adapter = adapter(list!!)
        view.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).isRefreshing = false
    }

    /**
     * event holds the code at index 0 and the message at index 1.
     */
    override fun onFail_getcouponsale(event: List<String>) {
        val view = view ?: return
        showToast(event[1])
        view.findViewById<LinearLayout>(R.id.def_back).visibility = View.VISIBLE
        view.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).isRefreshing = false
        // A 401 code opens the login screen and closes the host activity.
        if (event[0] == "401") {
            activity!!.startActivity(Intent(activity, LoginActivity::class.java))
            activity!!.finish()
        }
    }

    // Code redemption goes through couponPresenter (the activity shows the result); these two
    // answer couponsalePresenter.getaddcoupon, which this page does not call.
    override fun onSuccess_getitem(event: String) {
        showToast(event)
        init_data()
    }

    override fun onFail_getitem(event: List<String>) {
        showToast(event[1])
    }

    /**
     * A tap on an item passes its position to pick.
     */
    open fun adapter(list: ArrayList<couponlistinfo.couponlistiteminfo>): RecyclerView.Adapter<*> =
            couponAdapter(activity, list).apply { setOnItemClickListener { _, position -> pick(position) } }

    /** The amount of a cash coupon; the rate of a discount coupon (saleratefragment). */
    open fun keep(item: couponlistinfo.couponlistiteminfo) {
        // The other kind's value is cleared, so only one coupon value is pending for the order.
        Sp.coupon_one = item.price
        Sp.coupon_two = ""
    }

    /** Picks a coupon only when the activity was opened from the payment screen. */
    fun pick(position: Int) {
        val host = activity as? couponsaleactivity ?: return
        if (!host.pay_ed) return
        val item = list?.get(position) ?: return
        // Only status 1 counts as unused; any other status shows the already-used toast and keeps
        // the screen open.
        if (item.status != 1) {
            showToast("该优惠券已使用")
            return
        }
        // The choice stays in Sp after the host finishes and its screen closes.
        Sp.coupon = item.id
        keep(item)
        host.finish()
    }

    private fun init_exchange() {
        view!!.findViewById<View>(R.id.coupon_exchange).setOnClickListener {
            // The code is trimmed, so input of only spaces counts as empty.
            val code = view!!.findViewById<EditText>(R.id.coupon_code).text.toString().trim()
            if (code == "") {
                showToast("请输入兑换码")
            } else {
                // A new couponPresenter per tap reports to the host activity, whose cast to
                // couponnterface throws if it does not implement it.
                couponPresenter(activity as couponnterface).getcoupon(code)
            }
        }
    }

    /** Reloads page 1; the spacing decoration is added on the first load only. */
    private fun init_data() {
        // Hidden while loading; the answer callbacks show it again when nothing arrives.
        view!!.findViewById<LinearLayout>(R.id.def_back).visibility = View.GONE
        if (list != null) {
            list?.clear()
            // Clearing and notifying empties the screen at once, before the new page arrives.
            view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).adapter?.notifyDataSetChanged()
        } else {
            // Decorations add up, so adding one at each refresh would widen the gaps every time.
            view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).addItemDecoration(Sp.SpaceItemDecoration(10))
            list = ArrayList()
        }
        couponsalePresente.getcouponsale(type2, limit_page, limit_count)
    }

    private fun init_slide() {
        val refresh = view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId)
        refresh.setProgressBackgroundColorSchemeResource(android.R.color.white)
        refresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light)
        // The spinner starts 100px above the top and comes to rest 24dp down, converted to pixels
        // for this screen.
        refresh.setProgressViewOffset(false, -100, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt())
        view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).layoutManager = LinearLayoutManager(activity)
        refresh.setOnRefreshListener(this)
    }
}
