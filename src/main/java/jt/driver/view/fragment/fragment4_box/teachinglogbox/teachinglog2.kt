package jt.driver.view.fragment.fragment4_box.teachinglogbox

import android.annotation.SuppressLint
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
import android.widget.LinearLayout

import jt.driver.R
import jt.driver.adapter.teachingAdapter
import jt.driver.model.bean.GetScheduleListinfo
import jt.driver.presenter.schedulelistPresenter
import jt.driver.utils.Show_toast
import jt.driver.utils.Sp
import jt.driver.view.activity.LoginActivity
import jt.driver.view.viewInterface.teachinglogInterface

// 1,科目一
// 2,科目二
class teachinglog2 : Fragment(), teachinglogInterface, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Pull-to-refresh reloads from scratch. init_data clears the list and asks for limit_page
     * again, and nothing here advances that page.
     */
    override fun onRefresh() {
        Sp.MyLog("teachinglog2,下拉刷新")
        init_data()
    }

    override fun showToast(message: String) {
        Show_toast.showText(context, message)
    }
    /**
     * Appends this page to list. init_data emptied the list just before the request, so it ends up
     * holding only this response. An answer that comes after the view is gone is dropped: the
     * view's next creation asks again.
     */
    override fun onSuccess_scheulelistevent(event: GetScheduleListinfo) {
        if (view == null) return
        for (info in event.list) {
            // 装载数据
            try {
                list?.add(info)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // 设置布局显示与否
        if(null!=list&&(list?.size)!!.toInt()==0){
            // The empty-state layout zwsj shows only when the response added no items.
            view!!.findViewById<LinearLayout>(R.id.zwsj).visibility = View.VISIBLE
        }else{
            view!!.findViewById<LinearLayout>(R.id.zwsj).visibility = View.GONE
        }
        // A new adapter is built for every response instead of updating the old one.
        adapter = teachingAdapter(activity, list)
        view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).adapter = adapter
        // Stops the spinner started by the pull gesture.
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).isRefreshing = false
    }

    /**
     * event must hold at least one element, or event[0] throws. The empty-state layout shows on
     * any failure.
     */
    override fun onFail_scheulelistevent(event: List<String>) {
        if (view == null) return
        // 设置布局显示与否
        view!!.findViewById<LinearLayout>(R.id.zwsj).visibility = View.VISIBLE
        // "401" opens LoginActivity and finishes the current activity.
        if(event[0]=="401"){
            val intent = Intent(activity, LoginActivity::class.java)
            activity!!.startActivity(intent)
            activity!!.finish()
        }
        adapter = teachingAdapter(activity, list)
        view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).adapter = adapter
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).isRefreshing = false

    }
    /**
     * Subject code sent to the presenter, 2 in this fragment.
     */
    var subject = 2;// 1,科目一，2，科目二
    var limit_page = 1;//当前页码
    var limit_count = 20;//每页数量
    var list: ArrayList<GetScheduleListinfo.GetScheduleListiteminfo>? = null
    var schedulelistPresente = schedulelistPresenter(this)
    var adapter: teachingAdapter? = null
    var linearLayoutManager: LinearLayoutManager? = null
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        main_view = inflater!!.inflate(R.layout.teachinglog2view, container, false)
        return main_view
    }
    override fun onDestroyView() {
        super.onDestroyView()
        main_view = null
    }
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init_view()
        init_data()
    }
    private fun init_view() {
        init_slide() // 滑动
    }
    /**
     * list is null only on the first call, so the spacing decoration is added once. Later
     * refreshes just clear the list, tell the shown adapter, and do not stack decorations.
     */
    private fun init_data(){
        view!!.findViewById<LinearLayout>(R.id.zwsj).visibility = View.GONE
        if(list!=null){
            list?.clear()
            adapter?.notifyDataSetChanged()
        }else{
            view!!.findViewById<RecyclerView>(R.id.RecyclerViewId)
                    .addItemDecoration((Sp.SpaceItemDecoration(10)))
            list = ArrayList()
        }
        schedulelistPresente.getschedulelist(subject, limit_page,limit_count)
    }
    /**
     * Runs before init_data, so the layout manager and refresh listener are in place before data
     * arrives. The circle starts at -100 px, above the top edge, and comes to rest 24dp down, for
     * example 48 px at density 2.0.
     */
    private fun init_slide() {
        // 设置背景颜色
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setProgressBackgroundColorSchemeResource(android.R.color.white)
        // 设置圆圈颜色
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setColorSchemeResources(android.R.color.holo_blue_light
                , android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light)
        // 设置圆圈的位置
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setProgressViewOffset(false, -100, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt())
        //目前使用的RecyclerView
        linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager?.orientation = LinearLayoutManager.VERTICAL//recyclerview垂直显示
        view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).layoutManager = linearLayoutManager
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setOnRefreshListener(this)
    }

    /**
     * main_view is shared by all instances of this class, and each onCreateView overwrites it.
     * onDestroyView clears it, so a destroyed view and its activity are not held.
     */
    companion object {

        //这里放静态变量或者常量

        @SuppressLint("StaticFieldLeak")
        var main_view: View? = null;

        fun newInstance(): teachinglog2 {
            return teachinglog2();
        }
    }
}
