/*
 * Shows one list of orders in a pull-to-refresh RecyclerView, loaded through yuecheorderPresenter
 * with the arguments 3 and 9. init_data empties the kept list and asks the presenter for data. The
 * presenter replies through onSuccess_yuche or onFail_yuche, which refill the list, bind a new
 * caltimeAdapter, switch the def_back empty view and stop the spinner. Pulling down and a
 * successful cancel both call init_data again. The view must exist first, since init_data and
 * init_slide use its widgets.
 */
package jt.driver.view.fragment.fragment2_box.fragment23_case.waitcarorderbig

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import java.util.ArrayList

import jt.driver.R
import jt.driver.adapter.caltimeAdapter
import jt.driver.model.bean.caltimeorderinfo
import jt.driver.presenter.yuecheorderPresenter
import jt.driver.utils.Show_toast
import jt.driver.utils.Sp
import jt.driver.view.viewInterface.yuecheorderInterface

import kotlinx.android.synthetic.main.orderfragmentview.*

class order3fragment4: Fragment(), yuecheorderInterface, SwipeRefreshLayout.OnRefreshListener {

    // Made on the first init_data call and reused afterwards; every adapter wraps this one
    // instance, so clearing it clears the rows shown.
    var list : java.util.ArrayList<caltimeorderinfo.caltimeorderiteminfo>? = null
    var adapter : caltimeAdapter? = null
    // The presenter receives this fragment, so its results arrive through the yuecheorderInterface
    // overrides in this class.
    var yuecheorderPresente = yuecheorderPresenter(this)
    var linearLayoutManager: LinearLayoutManager? = null

    override fun onSuccess_calcelorder(event: String) {
        showToast(event)
        init_data()
    }

    // Expects at least two messages and shows the second; the view check keeps the synthetic
    // widget lookup from running without a view.
    override fun onFail_calcelorder(event: List<String>) {
        showToast(event[1])
        if (view == null) return
        SwipeRefreshLayoutId.isRefreshing = false
    }

    override fun showToast(a: String) {
        Show_toast.showText(activity,a)
    }

    override fun onRefresh() {
        Sp.MyLog("orderfragment1,下拉刷新")
        init_data()
    }

    override fun onSuccess_yuche(event: caltimeorderinfo) {
        // The pager dropped this page's view (or the screen was left): its next view loads again.
        if (view == null) return
        list?.clear() // a reload that overlapped this one may have filled it already
        // Example: a response of two items hides def_back and gives two rows, while an empty one
        // shows def_back over no rows.
        if (event.list.size != 0){
            def_back.visibility = View.GONE
            for (item in event.list){
                try {
                    list?.add(item)
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
        }else{
            def_back.visibility = View.VISIBLE
        }
        // Each response binds a new adapter, yet the list behind it stays the same object.
        adapter =  caltimeAdapter(activity,this, list)
        RecyclerViewId.adapter = adapter
        SwipeRefreshLayoutId.isRefreshing = false
    }

    override fun onFail_yuche(event: List<String>) {
        if (view == null) return
        // The list still holds what init_data left, normally nothing after its clear, so only the
        // empty-state view appears.
        def_back.visibility = View.VISIBLE
        adapter =  caltimeAdapter(activity, this, list)
        RecyclerViewId.adapter = adapter
        SwipeRefreshLayoutId.isRefreshing = false
    }

    companion object {
        fun newInstance():order3fragment4{
            return order3fragment4()
        }

        /**
         * Kept in the companion, so one slot is shared by every instance of this class; it is
         * filled on inflation and emptied in onDestroyView.
         */
        var main_view: View? = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        main_view = inflater.inflate(R.layout.orderfragmentview, container, false)
        return  main_view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        main_view = null
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both calls use synthetic widgets, which only resolve once onCreateView has returned the
        // view.
        init_data()
        init_slide()
    }

    fun init_data(){
        // Repeat calls clear the rows at once so old orders disappear during the request; only the
        // first call adds the 10-unit spacing decoration and creates the list.
        if (list != null){
            list!!.clear()
            adapter?.notifyDataSetChanged()
        }else{
            RecyclerViewId.addItemDecoration(Sp.SpaceItemDecoration(10))
            list = ArrayList()
        }
        yuecheorderPresente?.getcalorder(3,9)
    }

    private fun init_slide() {
        SwipeRefreshLayoutId.setProgressBackgroundColorSchemeResource(android.R.color.white)
        SwipeRefreshLayoutId.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light)
        // The spinner travels from -100 px to 24 dp in pixels; on a screen with density 3.0 that
        // end point is 72 px.
        SwipeRefreshLayoutId.setProgressViewOffset(false,-100, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt())
        linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager?.orientation = LinearLayoutManager.VERTICAL
        RecyclerViewId.layoutManager = linearLayoutManager
        SwipeRefreshLayoutId.setOnRefreshListener(this)
    }
}
