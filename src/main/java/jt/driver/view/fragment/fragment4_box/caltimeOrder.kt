/*
 * Lists orders in a vertical RecyclerView with pull-to-refresh, loading them through
 * caltimeorderPresenter. init_data empties the shared list and sends the request. The presenter
 * replies through onSuccess_getcaltimeorderlist or onFail_getcaltimeorder. On success the rows are
 * appended, def_back is shown when none came back, and a new caltimeAdapter is attached. A
 * successful cancel reported to onSuccess_calcelorder calls init_data again, so the list reloads.
 * On failure the message is shown, and a "401" status sends the user to LoginActivity.
 */
package jt.driver.view.fragment.fragment4_box

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.util.TypedValue
import android.view.View
import android.widget.ImageView

import jt.driver.R
import jt.driver.adapter.caltimeAdapter
import jt.driver.model.bean.caltimeorderinfo
import jt.driver.model.bean.caltimeorderinfo.caltimeorderiteminfo
import jt.driver.presenter.caltimeorderPresenter
import jt.driver.utils.Show_toast
import jt.driver.utils.Sp
import jt.driver.view.activity.BaseActivity
import jt.driver.view.activity.LoginActivity
import jt.driver.view.viewInterface.caltimeorderInterface
import kotlinx.android.synthetic.main.calitemorderview.*

class caltimeOrder : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, caltimeorderInterface {
    var list: ArrayList<caltimeorderiteminfo>? = null
    var adapter: caltimeAdapter? = null
    var caltimeorderPresente = caltimeorderPresenter(this)
    var linearLayoutManager: LinearLayoutManager? = null

    //取消预取单成功
    override fun onSuccess_calcelorder(event: String) {
        // Reloads through init_data so the displayed rows come from a fresh request after the
        // cancel.
        showToast(event)
        init_data()
    }

    //取消预取单失败
    override fun onFail_calcelorder(event: List<String>) {
        // event[0] is the status code and event[1] the message; the spinner is stopped before any
        // redirect.
        showToast(event[1])
        SwipeRefreshLayoutId.isRefreshing = false
        if (event[0] == "401") {
            startActivity(Intent(this, LoginActivity::class.java))
            this.finish()
        }

    }

    override fun showToast(message: String) {
        Show_toast.showText( this, message)
    }

    //获取订单返回
    override fun onSuccess_getcaltimeorderlist(event: caltimeorderinfo) {
        // An empty response leaves the list as init_data cleared it, so the adapter below shows no
        // rows behind def_back.
        if (event.list.size == 0) {
            def_back.visibility = View.VISIBLE
        } else {
            def_back.visibility = View.GONE
            for (item in event.list) {
                try {
                    list?.add(item)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Rebuilt on every response over the same list object, so the RecyclerView binds its rows
        // afresh.
        adapter = caltimeAdapter(this, null, list)
        RecyclerViewId.adapter = adapter
        SwipeRefreshLayoutId.isRefreshing = false
    }

    //获取订单失败
    override fun onFail_getcaltimeorder(event: List<String>) {
        showToast(event[1])
        SwipeRefreshLayoutId.isRefreshing = false
        if (event[0] == "401") {
            startActivity(Intent(this, LoginActivity::class.java))
            this.finish()
        }
    }


    override fun onRefresh() {
        Sp.MyLog("fragment4calorder,下拉刷新")
        init_data()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.calitemorderview)
        init_view()
    }

    private fun init_view() {
        init_top()
        // init_data runs before init_slide, so the request is sent before the layout manager and
        // refresh listener are attached.
        init_data()
        init_slide()
    }

    private fun init_top() {
        top.findViewById<ImageView>(R.id.top_back).setOnClickListener {
            onBackPressed()
        }

    }


    fun init_data() {
        // Keep one list and clear it before each request, so the response refills it instead of
        // adding to old rows; the shown adapter is told, so no old row is bound meanwhile.
        if (list != null) {
            list?.clear()
            adapter?.notifyDataSetChanged()
        } else {
            list = ArrayList()
        }
        caltimeorderPresente?.getcaltimeorder(0, -1)
    }

    private fun init_slide() {
        SwipeRefreshLayoutId.setProgressBackgroundColorSchemeResource(android.R.color.white)
        SwipeRefreshLayoutId.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light)
        // The spinner moves from -100 px to 24 dp converted to pixels; at a density of 3.0 that
        // end offset is 72 px.
        SwipeRefreshLayoutId.setProgressViewOffset(false, -100, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt())
        //这里用线性显示 类似于listview
        linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager?.orientation = LinearLayoutManager.VERTICAL
        RecyclerViewId.layoutManager = linearLayoutManager
        //设置刷新监听器
        SwipeRefreshLayoutId.setOnRefreshListener(this)
    }

}
