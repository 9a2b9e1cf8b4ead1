/*
 * Same screen as order3fragment1, but init_data asks the presenter for getcalorder(3, 1). After
 * the view is created, init_data empties or creates the list and fires the request, and init_slide
 * wires the spinner and a vertical layout manager. Answers come back through onSuccess_yuche and
 * onFail_yuche, which rebuild the adapter over the kept list, toggle def_back and stop the
 * spinner. A pull-down or a successful onSuccess_calcelorder starts the same cycle again.
 */
package jt.driver.view.fragment.fragment2_box.fragment23_case.waitcarorderbig

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import jt.driver.R
import jt.driver.adapter.caltimeAdapter
import jt.driver.model.bean.caltimeorderinfo
import jt.driver.presenter.yuecheorderPresenter
import jt.driver.utils.Show_toast
import jt.driver.utils.Sp
import jt.driver.view.viewInterface.yuecheorderInterface

/**
 * Loads one order list into a pull-to-refresh RecyclerView. Every presenter callback reads the
 * fragment's view with view!!, after returning when the view is gone.
 */
class order3fragment2 : Fragment(), yuecheorderInterface, SwipeRefreshLayout.OnRefreshListener {
    var linearLayoutManager: LinearLayoutManager? = null
    var adapter: caltimeAdapter? = null
    var yuecheorderPresente = yuecheorderPresenter(this)
    /**
     * Created by the first init_data and kept for the fragment's lifetime. Every adapter wraps
     * this one object, so clear() empties what is displayed.
     */
    var list: ArrayList<caltimeorderinfo.caltimeorderiteminfo>? = null
    /**
     * Toasts the text, then runs a full reload.
     */
    override fun onSuccess_calcelorder(event: String) {
        showToast(event)
        init_data()
    }

    override fun onFail_calcelorder(event: List<String>) {
        // The second element of the failure list is used as the toast text.
        showToast(event[1])
        if (view == null) return
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).isRefreshing = false
    }

    override fun showToast(a: String) {
        Show_toast.showText(this.activity, a)
    }

    /**
     * Registered in init_slide. The spinner stays on until onSuccess_yuche or onFail_yuche turns
     * it off.
     */
    override fun onRefresh() {
        Sp.MyLog("orderfragment1,下拉刷新")
        init_data()
    }

    override fun onSuccess_yuche(event: caltimeorderinfo) {
        // The pager dropped this page's view (or the screen was left): its next view loads again.
        if (view == null) return
        list?.clear() // a reload that overlapped this one may have filled it already
        // For example, 5 returned items hide def_back and fill list with those 5, while an empty
        // answer shows def_back over an empty list.
        if (event.list.size != 0) {
            view!!.findViewById<LinearLayout>(R.id.def_back).visibility = View.GONE
            for (item in event.list) {
                try {
                    list?.add(item)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else view!!.findViewById<LinearLayout>(R.id.def_back).visibility = View.VISIBLE

        adapter = caltimeAdapter(this.activity, this, list)
        view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).adapter = adapter
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).isRefreshing = false
    }

    override fun onFail_yuche(event: List<String>) {
        if (view == null) return
        view!!.findViewById<LinearLayout>(R.id.def_back).visibility = View.VISIBLE
        // The list was emptied when this load started, so a failure normally leaves no rows under
        // the empty state.
        adapter = caltimeAdapter(this.activity, this, list)
        view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).adapter = adapter
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).isRefreshing = false
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // main_view belongs to the companion, so one value is shared by all instances. Each
        // onCreateView replaces it, and any onDestroyView sets it to null.
        main_view = inflater!!.inflate(R.layout.orderfragmentview, container, false)
        return main_view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        main_view = null
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init_data's first call uses view!! for the item decoration, so it has to wait until the
        // view exists.
        init_data()
        init_slide()
    }

    fun init_data() {
        // Repeat loads clear old rows right away. The decoration is added only when list is still
        // null, so it is attached once.
        if (list != null) {
            list?.clear()
            adapter?.notifyDataSetChanged()
        } else {
            view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).addItemDecoration(Sp.SpaceItemDecoration(10))
            list = ArrayList()
        }
        yuecheorderPresente.getcalorder(3, 1)
    }

    private fun init_slide() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setProgressBackgroundColorSchemeResource(android.R.color.white)
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light)
        // 24 dp becomes pixels through the display metrics, for example 72 px at a density of 3.0.
        // The spinner starts at -100 px.
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setProgressViewOffset(false, -100, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt())
        linearLayoutManager = LinearLayoutManager(this.activity)
        linearLayoutManager?.orientation = LinearLayoutManager.VERTICAL
        view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).layoutManager = linearLayoutManager
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setOnRefreshListener(this)
    }

    companion object {
        var main_view: View? = null
        /**
         * Plain constructor call with no arguments bundle.
         */
        fun newInstance(): order3fragment2 {
            return order3fragment2()
        }
    }
}
