/*
 * Lists the current orders in a RecyclerView with pull-to-refresh. init_data empties or creates
 * the shared list and asks mainorderPresenter for orders. The presenter answers through the
 * success or fail callback, which hands the list to a new mainorderAdapter and stops the refresh
 * spinner. A pull runs the same path through onRefresh, and a successful cancel clears Sp.orderId
 * and reloads.
 */
package jt.driver.view.fragment.fragment4_box

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.View
import jt.driver.R
import jt.driver.adapter.mainorderAdapter
import jt.driver.model.bean.mainorderinfo
import jt.driver.presenter.mainorderPresenter
import jt.driver.utils.Show_toast
import jt.driver.utils.Sp
import jt.driver.view.activity.BaseActivity
import jt.driver.view.activity.LoginActivity
import jt.driver.view.viewInterface.mainOrderInterface
import kotlinx.android.synthetic.main.mainorderview.*

class mainOrder : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, mainOrderInterface{

    var adapter: mainorderAdapter? = null
    var linearLayoutManager: LinearLayoutManager? = null
    var list: ArrayList<mainorderinfo.mainorderiteminfo>? = null
    // Built with this activity as its view when the activity object is created, before onCreate,
    // so its answers come back to these callbacks.
    var mainorderPresente = mainorderPresenter(this)


    //取消订单
    override fun onSuccess_calcelorder(event: String) {
        showToast(event)
        // Clears the stored order id before the list is fetched again.
        Sp.orderId = 0
        init_data()
    }

    override fun onFail_calcelorder(event: List<String>) {
        showToast(event[1])
        (this.findViewById(R.id.SwipeRefreshLayoutId) as SwipeRefreshLayout).isRefreshing = false
        if ("401" == event[0]) {
            startActivity(Intent(this, LoginActivity::class.java))
            this.finish()
        }
    }

    override fun showToast(content: String) {
        Show_toast.showText(this,content)
    }

    //获取当前订单列表
    override fun onSuccess_Getmainorderlist(event: mainorderinfo) {

        // Items are appended to the list that init_data just emptied, so each reply replaces the
        // old rows instead of adding to them. An empty reply shows def_back in place of rows.
        if (event.list.size != 0) {
            def_back.visibility = View.GONE
            for (dataBean in event.list) {
                try {
                    list?.add(dataBean)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        } else {

            def_back.visibility = View.VISIBLE
        }

        // A new adapter is built on every reply, always wrapping the same list object.
        adapter = mainorderAdapter(this, list)
        (this.findViewById(R.id.RecyclerViewId) as RecyclerView).adapter = adapter
        (this.findViewById(R.id.SwipeRefreshLayoutId) as SwipeRefreshLayout).isRefreshing = false
    }


    override fun onFail_Getmainorderlist(event: List<String>) {
        showToast(event[1])

        // finish() does not end this method, so after login opens, the lines below still reset the
        // views.
        if ("401" == event[0]) {
            startActivity(Intent(this, LoginActivity::class.java))
            this.finish()
        }
        // The list was emptied before the request, so the rebuilt adapter shows no rows here.
        def_back.visibility = View.VISIBLE
        adapter = mainorderAdapter(this, list)
        (this.findViewById(R.id.RecyclerViewId) as RecyclerView).adapter = adapter
        (this.findViewById(R.id.SwipeRefreshLayoutId) as SwipeRefreshLayout).isRefreshing = false
    }

    // Called by the SwipeRefreshLayout once init_slide registers this activity as its listener.
    override fun onRefresh() {

        Sp.MyLog("fragment4mainorder,下拉刷新")
        init_data()

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mainorderview)

        init_view()

    }

    private fun init_view() {
        init_top()
        init_data()
        init_slide()
    }

    private fun init_top() {

        top.findViewById<View>(R.id.Titlebar_left).setOnClickListener { onBackPressed() }
    }


    //获取当前订单列表
    private fun init_data() {
        // The item decoration is added only on the first call. Later refreshes just clear the
        // list, so spacing never stacks; the shown adapter is told, so no row of the old list is
        // bound while the answer is on its way.
        if (list != null) {
            list?.clear()
            adapter?.notifyDataSetChanged()
        } else {
            (this.findViewById(R.id.RecyclerViewId) as RecyclerView).addItemDecoration(Sp.SpaceItemDecoration(10))
            list = ArrayList()
        }
        mainorderPresente.getorderlist()//订单列表
    }

    // The spinner starts 100 px above the top and comes to rest 24 dp down, which is 48 px at a
    // density of 2.
    private fun init_slide() {

        (this.findViewById(R.id.SwipeRefreshLayoutId) as SwipeRefreshLayout).setProgressBackgroundColorSchemeResource(android.R.color.white)
        (this.findViewById(R.id.SwipeRefreshLayoutId) as SwipeRefreshLayout).setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light)
        (this.findViewById(R.id.SwipeRefreshLayoutId) as SwipeRefreshLayout).setProgressViewOffset(false, -100, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt())
        linearLayoutManager = LinearLayoutManager(this)
        // Vertical orientation puts one order per row, with rows spaced by the 10 passed to the
        // decoration that init_data adds.
        linearLayoutManager?.orientation = LinearLayoutManager.VERTICAL
        (this.findViewById(R.id.RecyclerViewId) as RecyclerView).layoutManager = linearLayoutManager
        (this.findViewById(R.id.SwipeRefreshLayoutId) as SwipeRefreshLayout).setOnRefreshListener(this)

    }
}
