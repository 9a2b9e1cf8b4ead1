/*
 * Shows one page of orders in a pull-to-refresh list, loaded through a presenter that reports back
 * through the interface callbacks. onViewCreated runs init_data, which empties or creates the
 * shared list and fires the request, then init_slide wires the layout manager and refresh
 * listener. The presenter answers with onSuccess_yuche or onFail_yuche, which refill list, rebuild
 * the adapter over it, toggle the empty-state view and stop the spinner. A pull gesture and a
 * successful cancel both rerun init_data, so every reload passes through the same request path.
 */
package jt.driver.view.fragment.fragment2_box.fragment22_case.waitcarorderbig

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

class orderfragment1: Fragment(),yuecheorderInterface, SwipeRefreshLayout.OnRefreshListener{
    /**
     * Built with this fragment as its view interface, so each result lands in the callbacks below.
     */
    var yuecheorderPresente:yuecheorderPresenter= yuecheorderPresenter(this)//预约订单接口
    override fun onSuccess_calcelorder(event: String) {//取消订单成功
        showToast(event)
        init_data()
    }
    override fun onFail_calcelorder(event: List<String>) {//取消订单失败
        // Shows the entry at index 1, so a failure list must carry at least two entries.
        showToast(event.get(1))
        // The toast still shows after the view is gone; only the spinner reset needs the view.
        if (view == null) return
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).isRefreshing = false
    }
    override fun showToast(a: String) {//显示信息
        Show_toast.showText(activity,a)
    }

    /**
     * Stays null until the first init_data call, which treats null as the signal for first-time
     * setup.
     */
    var list:ArrayList<caltimeorderinfo.caltimeorderiteminfo>?=null
    companion object {
        /**
         * Lives in the companion, so one slot serves every instance; it is set on inflate and
         * cleared when the view is destroyed.
         */
        var main_view:View?=null
        fun newInstance(): orderfragment1 {
            return orderfragment1()
        }
    }

    override fun onRefresh() {
        Sp.MyLog("orderfragment1,下拉刷新")
        init_data()
    }

    override fun onSuccess_yuche(event: caltimeorderinfo) {
        // The pager dropped this page's view (or the screen was left): its next view loads again.
        if (view == null) return
        list?.clear() // a reload that overlapped this one may have filled it already
        // An empty result shows the def_back placeholder instead of hiding it.
        if(event.list.size!=0){//有订单
            view!!.findViewById<LinearLayout>(R.id.def_back).visibility = View.GONE
            for (item in event.list){
                try {
                    list?.add(item)
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        }else{//无订单
            view!!.findViewById<LinearLayout>(R.id.def_back).visibility = View.VISIBLE
        }
        // The adapter holds this same list, so clearing it in init_data and notifying empties the
        // rows on screen.
        adapter = caltimeAdapter(activity,this,list)
        view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).adapter = adapter
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).isRefreshing = false
    }

    override fun onFail_yuche(event: List<String>) {
        if (view == null) return
        view!!.findViewById<LinearLayout>(R.id.def_back).visibility = View.VISIBLE
        // No rows are added on failure; list keeps whatever init_data left, normally nothing.
        adapter = caltimeAdapter(activity,this,list)
        view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).adapter = adapter
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).isRefreshing = false
    }
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        main_view = inflater!!.inflate(R.layout.orderfragmentview,container,false)
        return main_view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        main_view = null
    }

    override  fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init_data()//    请求数据并初始化适配器
        init_slide()//   初始化下拉刷新
    }
    var adapter: caltimeAdapter?=null
    var linearLayoutManager: LinearLayoutManager?=null
    fun init_data(){//    请求数据并初始化适配器
        // Later calls empty the old rows right away, so stale orders are not shown while the
        // request runs.
        if(list!=null){
            list!!.clear()
            adapter?.notifyDataSetChanged()
        }else{
            // Only the first call gets here, so the spacing decoration is added once rather than
            // stacked on each reload.
            view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).addItemDecoration(Sp.SpaceItemDecoration(10))
            list= ArrayList<caltimeorderinfo.caltimeorderiteminfo>()
        }
        // The second argument is 0 here and 1 in orderfragment2; apart from names, that is the
        // only difference between the two classes.
        yuecheorderPresente.getcalorder(2,0)
    }

    private fun init_slide(){//    初始化下拉刷新
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setProgressBackgroundColorSchemeResource (android.R.color.white);
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // The spinner starts 100 px above the top and settles 24 dp down; at density 2.0 that end
        // offset becomes 48 px.
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setProgressViewOffset(false, -100,//圈由-100相当于往上划100才能显示
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt())
        linearLayoutManager= LinearLayoutManager(activity)
        linearLayoutManager!!.orientation=LinearLayoutManager.VERTICAL
        view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).layoutManager=linearLayoutManager
        // Routes the pull gesture to onRefresh.
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setOnRefreshListener (this);
    }
}
