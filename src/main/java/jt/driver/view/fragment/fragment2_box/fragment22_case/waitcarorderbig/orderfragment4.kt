/*
 * Shows orders requested through a presenter with arguments 2 and 9 inside a pull-to-refresh list,
 * and receives that presenter's results itself. After the view exists, init_data clears or creates
 * the shared list and fires the request, then init_slide attaches the refresh listener and a
 * vertical layout manager. Success and failure callbacks rebind a new adapter to that list, switch
 * the def_back placeholder and end the spinner; a successful cancel starts a reload.
 */
package jt.driver.view.fragment.fragment2_box.fragment22_case.waitcarorderbig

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

class orderfragment4:
    Fragment(),
    yuecheorderInterface,
    SwipeRefreshLayout.OnRefreshListener
{
    // Stays null before the first init_data; from then on the same object is reused and passed to
    // each adapter that gets built.
    var list:ArrayList<caltimeorderinfo.caltimeorderiteminfo>?=null   //适配器的集合
    var adapter:caltimeAdapter?=null         //自定义的适配器
    var linearLayoutManager:LinearLayoutManager?=null  //线性布局

    // Constructed with this fragment as its view, so answers arrive through the callbacks here.
    var yuecheorderPresente:yuecheorderPresenter=yuecheorderPresenter(this);   //请求
    override fun onSuccess_calcelorder(event: String) {
        showToast(event)
        init_data()
    }
    override fun onFail_calcelorder(event: List<String>) {
        // Needs an entry at index 1 or this throws; the toast runs before the view check, so it
        // also appears without a view.
        showToast(event[1])
        if (view == null) return
        SwipeRefreshLayoutId.setRefreshing(false)
    }
    override fun showToast(text: String) {
        Show_toast.showText(activity,text)
    }
    override fun onRefresh() {
        Sp.MyLog("orderfragment1,下拉刷新")
        init_data()
    }
    override fun onSuccess_yuche(event:caltimeorderinfo) {
        // The pager dropped this page's view (or the screen was left): its next view loads again.
        if (view == null) return
        list?.clear() // a reload that overlapped this one may have filled it already
        // Example: an empty result shows def_back with no rows; five items hide it and the list
        // ends with exactly those five.
        if(event!!.list!!.size!=0){
            def_back!!.visibility=View.GONE
            event!!.list.forEach {  item->
                try{
                    list?.add(item)
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        }else{
            def_back!!.visibility=View.VISIBLE
        }
        adapter= caltimeAdapter(activity,this,list)         //实例化适配器对象
        RecyclerViewId.setAdapter(adapter)                              //设置适配器
        SwipeRefreshLayoutId.setRefreshing(false)
    }

    override fun onFail_yuche(event: List<String>) {
        // Because init_data cleared the list before asking, the adapter normally binds to no rows
        // here.
        if (view == null) return
        def_back!!.visibility=View.VISIBLE
        adapter= caltimeAdapter(activity,this,list)           //实例化适配器对象
        RecyclerViewId.setAdapter(adapter)                                    //设置适配器
        SwipeRefreshLayoutId.setRefreshing(false)
    }
    companion object {
        /**
         * Lives in the companion, so all instances of this class share it; it is set on each
         * inflate and nulled in onDestroyView.
         */
        var main_view: View? = null

        fun newInstance():orderfragment4{
            return orderfragment4()
        }
    }
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View?{
        main_view = inflater!!.inflate(R.layout.orderfragmentview,container,false)
        return main_view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        main_view = null
    }
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init_data()     //初始化集合
        init_slide()        //初始化下拉刷新
    }
    fun init_data(){
        // A null list means the first call: add the spacing decoration once and create the list.
        // Otherwise clear it and notify so stale rows disappear during the load, without stacking
        // a second decoration.
        if(list!=null){
            list!!.clear()
            adapter?.notifyDataSetChanged()
        }else{
            RecyclerViewId!!.addItemDecoration(Sp.SpaceItemDecoration(10))     //设置间隔
            list= ArrayList()                        //实例化集合
        }
        yuecheorderPresente?.getcalorder(2,9)
    }
    private fun init_slide(){
        //初始化下拉刷新

        SwipeRefreshLayoutId.setProgressBackgroundColorSchemeResource(android.R.color.white);  //设置进度条背景颜色
        SwipeRefreshLayoutId.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);  //设置进度条颜色变化
        // Start offset is -100 px, end is 24 dp in pixels truncated by toInt; at density 1.5 that
        // end is 36 px.
        SwipeRefreshLayoutId.setProgressViewOffset(false, -100,TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt());  //设置下拉多少距离出现进度条
        linearLayoutManager=LinearLayoutManager(activity);//实例化线性布局管理器
        linearLayoutManager?.setOrientation(LinearLayoutManager.VERTICAL)   //竖直布局
        RecyclerViewId!!.setLayoutManager(linearLayoutManager);      //设置布局
        SwipeRefreshLayoutId.setOnRefreshListener(this)     //下拉刷新的回调
    }
}
