/*
 * Lists a second set of orders with the same mechanics as orderfragment1; apart from names, it
 * differs only in the value it sends with the load request. Loading starts in onViewCreated
 * through init_data, which resets or creates the list and then asks the presenter; init_slide
 * afterwards sets the vertical layout manager and the refresh listener. Results arrive in
 * onSuccess_yuche or onFail_yuche, which rebuild the adapter on list, switch the def_back
 * placeholder and end the refresh animation. Pulling down and a successful cancel both go back
 * through init_data.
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

class orderfragment2: Fragment(),yuecheorderInterface, SwipeRefreshLayout.OnRefreshListener{
    /**
     * Passing this at field initialisation ties the presenter's callbacks to this instance.
     */
    var yuecheorderPresente:yuecheorderPresenter= yuecheorderPresenter(this)//预约订单接口
    override fun onSuccess_calcelorder(event: String) {//取消订单成功
        showToast(event)
        init_data()
    }
    override fun onFail_calcelorder(event: List<String>) {//取消订单失败
        // Element 1 of the failure list is the text displayed; a list shorter than two entries
        // would throw here.
        showToast(event.get(1))
        if (view == null) return
        // After onDestroyView there is no spinner to reset, so the method stops once the toast is
        // shown.
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).isRefreshing = false
    }
    override fun showToast(a: String) {//显示信息
        Show_toast.showText(activity,a)
    }

    /**
     * Null means no load has run yet; init_data creates it on that first call.
     */
    var list:ArrayList<caltimeorderinfo.caltimeorderiteminfo>?=null
    companion object {
        /**
         * Shared by every orderfragment2 instance, not kept per instance; it holds the inflated
         * view between onCreateView and onDestroyView.
         */
        var main_view:View?=null
        fun newInstance(): orderfragment2 {
            return orderfragment2()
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
        // Non-empty results hide the def_back placeholder and copy each item into list.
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
        // A fresh adapter is attached on each response, pointing at list itself rather than a
        // copy.
        adapter = caltimeAdapter(activity,this,list)
        view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).adapter = adapter
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).isRefreshing = false
    }

    override fun onFail_yuche(event: List<String>) {
        if (view == null) return
        // The failure path adds nothing, so the placeholder shows over what init_data cleared.
        view!!.findViewById<LinearLayout>(R.id.def_back).visibility = View.VISIBLE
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
        // On a reload, clearing and notifying blanks the old rows while the new request is in
        // flight.
        if(list!=null){
            list!!.clear()
            adapter?.notifyDataSetChanged()
        }else{
            // Reached once per instance, so the decoration is not stacked on reload.
            view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).addItemDecoration(Sp.SpaceItemDecoration(10))
            list= ArrayList<caltimeorderinfo.caltimeorderiteminfo>()
        }
        // Sends 1 as the second argument where orderfragment1 sends 0.
        yuecheorderPresente.getcalorder(2,1)
    }

    private fun init_slide(){//    初始化下拉刷新
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setProgressBackgroundColorSchemeResource (android.R.color.white);
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // The end offset is 24 dp in pixels, e.g. 72 px at density 3.0, while the start is a raw
        // -100 px.
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setProgressViewOffset(false, -100,//圈由-100相当于往上划100才能显示
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt())
        linearLayoutManager= LinearLayoutManager(activity)
        linearLayoutManager!!.orientation=LinearLayoutManager.VERTICAL
        view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).layoutManager=linearLayoutManager
        // Without this listener a pull would show the spinner but never call onRefresh.
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setOnRefreshListener (this);
    }
}
