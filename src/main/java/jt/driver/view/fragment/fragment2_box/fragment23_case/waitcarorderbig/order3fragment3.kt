/*
 * Shows one list of orders in a pull-to-refresh RecyclerView, fetched through yuecheorderPresenter
 * with the arguments 3 and 4. init_data empties the kept list and asks the presenter for data. The
 * presenter answers through onSuccess_yuche or onFail_yuche, which fill the list, bind a new
 * caltimeAdapter to it, toggle the def_back empty view and stop the spinner. Pull-to-refresh and a
 * successful cancel both run init_data again. The view must be inflated first, because init_data
 * and init_slide reach its widgets.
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

class order3fragment3: Fragment(), yuecheorderInterface, SwipeRefreshLayout.OnRefreshListener {

    // Created on the first init_data call and kept afterwards; each adapter wraps this same
    // instance, so clearing it also empties the rows shown.
    var list : java.util.ArrayList<caltimeorderinfo.caltimeorderiteminfo>? = null
    var adapter : caltimeAdapter? = null
    // Built with this fragment as its callback target, so results come back through the
    // yuecheorderInterface overrides here.
    var yuecheorderPresente = yuecheorderPresenter(this)
    var linearLayoutManager: LinearLayoutManager? = null

    override fun onSuccess_calcelorder(event: String) {
        showToast(event)
        init_data()
    }

    // Expects at least two messages and shows the second; the view check guards the synthetic
    // widget lookup, which needs the fragment's view.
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
        // Example: three items in the response hide def_back and give three rows, while an empty
        // response shows def_back over an empty list.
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
        // A new adapter is bound on every response, but the list it wraps is always the same
        // object.
        adapter =  caltimeAdapter(activity,this, list)
        RecyclerViewId.adapter = adapter
        SwipeRefreshLayoutId.isRefreshing = false
    }

    override fun onFail_yuche(event: List<String>) {
        if (view == null) return
        // The list keeps what init_data left, normally empty after its clear, so the empty-state
        // view shows over no rows.
        def_back.visibility = View.VISIBLE
        adapter =  caltimeAdapter(activity, this, list)
        RecyclerViewId.adapter = adapter
        SwipeRefreshLayoutId.isRefreshing = false
    }

    companion object {
        fun newInstance():order3fragment3{
            return order3fragment3()
        }

        /**
         * Held in the companion, so one slot serves every instance of this class; it is set on
         * inflation and cleared in onDestroyView.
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
        // Both calls use synthetic widgets, which resolve only after onCreateView has returned the
        // view.
        init_data()
        init_slide()
    }

    fun init_data(){
        // Later calls empty the rows at once so old orders vanish while the request runs; only the
        // first call adds the 10-unit spacing decoration and creates the list.
        if (list != null){
            list!!.clear()
            adapter?.notifyDataSetChanged()
        }else{
            RecyclerViewId.addItemDecoration(Sp.SpaceItemDecoration(10))
            list = ArrayList()
        }
        yuecheorderPresente?.getcalorder(3,4)
    }

    private fun init_slide() {
        SwipeRefreshLayoutId.setProgressBackgroundColorSchemeResource(android.R.color.white)
        SwipeRefreshLayoutId.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light)
        // The spinner moves from -100 px to 24 dp in pixels; at a display density of 2.0 that end
        // point is 48 px.
        SwipeRefreshLayoutId.setProgressViewOffset(false,-100, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt())
        linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager?.orientation = LinearLayoutManager.VERTICAL
        RecyclerViewId.layoutManager = linearLayoutManager
        SwipeRefreshLayoutId.setOnRefreshListener(this)
    }
}
