/*
 * Shows a two-column, pull-to-refresh grid of videos for subject "2", with entry points to three
 * booking-related screens and a FAQ screen. The video list is owned by the fragment: init_data
 * empties or creates it, asks the presenter for videos, and the success or failure callback
 * rebuilds the adapter over that same list. The three booking entries share a chain: a tap records
 * its target in flag, and when Sp.coach_id is 0 the fragment asks for an order id, then a coach
 * id, and only then opens the screen flag names. Failure callbacks get a list whose first entry is
 * a code and whose second is a message, and a "401" code opens LoginActivity.
 */
package jt.driver.view.fragment.fragment2_box

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import java.util.ArrayList

import jt.driver.R
import jt.driver.adapter.fragment22Adapter
import jt.driver.customview.Bottom_view
import jt.driver.customview.dialog.MytextDialog
import jt.driver.model.bean.Coachinfoid
import jt.driver.model.bean.videolistinfo
import jt.driver.model.bean.videolistinfoitem
import jt.driver.presenter.fragment22Presenter
import jt.driver.utils.Show_toast
import jt.driver.utils.Sp
import jt.driver.view.activity.LoginActivity
import jt.driver.view.activity.MainActivity
import jt.driver.view.fragment.baseFragment
import jt.driver.view.fragment.fragment2_box.fragment21_case.FAQ.commonIssue
import jt.driver.view.fragment.fragment2_box.fragment22_case.Olinercar.Olinecar
import jt.driver.view.fragment.fragment2_box.fragment22_case.learncarlog.learncarricheng
import jt.driver.view.fragment.fragment2_box.fragment22_case.waitcarorderbig.waitcarOrder
import jt.driver.view.viewInterface.fragment22Interface

class fragment22() : baseFragment(), SwipeRefreshLayout.OnRefreshListener,fragment22Interface {
    var adapter:fragment22Adapter?=null
    var gridLayoutManager: GridLayoutManager?=null
    var list: ArrayList<videolistinfoitem>?=null
    /**
     * Target of the pending booking chain: 0 is Olinecar, 1 is learncarricheng and 2 is
     * waitcarOrder. Each click listener sets it before any request starts.
     */
    var flag = 0
    var dialog: MytextDialog?=null
    /**
     * Last step of the chain. The id is stored in Sp first, so later taps skip the requests.
     * Example: flag 1 opens learncarricheng with "subjeect" set to 2.
     */
    override fun onSuccess_getcoachid(event: Coachinfoid) {
        Sp.coach_id=event.id;
        if(this.flag==0){
            startActivity(Intent(activity, Olinecar::class.java))
        }
        if(this.flag==1){
            var mIntent= Intent(activity, learncarricheng::class.java)
            mIntent.putExtra("subjeect",2)
            startActivity(mIntent)
        }
        if(this.flag==2){
            startActivity(Intent(activity, waitcarOrder::class.java))
        }
    }

    /**
     * Expects at least two entries: index 1 is shown as a toast, and index 0 is compared with
     * "401".
     */
    override fun onFail_getcoachid(event: List<String>) {
        showToast(event[1])
        if(event[0]=="401"){
            var mintend= Intent(activity,LoginActivity::class.java)
            activity.startActivity(mintend)
        }
    }

    /**
     * Middle step of the chain: the order id is stored and the coach-id request follows with the
     * argument 2.
     */
    override fun onSuccess_getorderid(event: Int) {
        Sp.orderId=event
        fragment22Presenter?.getcoachid(2)
    }

    /**
     * One dialog is created lazily and reused, and its text and listeners are replaced on each
     * failure. OK casts the host to MainActivity, so this needs that host, and it switches the
     * bottom bar to tab 0.
     */
    override fun onFail_getorderid(event: List<String>) {
           if(this.dialog==null){
               this.dialog= MytextDialog(activity)
           }
           this.dialog?.textname?.text=event[1]
           this.dialog?.ok_btn?.setOnClickListener {
               var mMainActivity=activity as MainActivity
               mMainActivity.findViewById<Bottom_view>(R.id.bottom_view_id).setCurrentTab(0)
               this.dialog?.dismiss()
           }
           this.dialog?.cancel_btn?.setOnClickListener {
               this.dialog?.dismiss()
           }
        this.dialog?.show()
        if(event[0]=="401"){
            var mintend= Intent(activity,LoginActivity::class.java)
            activity.startActivity(mintend)
        }

    }

    /**
     * Property initializers run in declaration order, so this exists before any view callback can
     * use it.
     */
    var fragment22Presenter= fragment22Presenter(this)

    var subject="2"
    override fun onFail_video(event: List<String>) {
        // The view is gone (the screen was left): nothing to show.
        if (view == null) return
        // list was emptied by init_data before the request, so the new adapter shows an empty grid
        // and def_back becomes visible.
        showToast(event[1])
        this.adapter= fragment22Adapter(activity, list)
        this.adapter?.setOnItemClickListener (videoItenClick)
        view?.findViewById<RecyclerView>(R.id.RecyclerViewId)?.setAdapter(this.adapter)
        view?.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId)?.setRefreshing(false)
        view?.findViewById<LinearLayout>(R.id.def_back)?.setVisibility(View.VISIBLE)
        if(event[0]=="401"){
            var mintend= Intent(activity,LoginActivity::class.java)
            activity.startActivity(mintend)
        }
    }
    /**
     * Items are appended to list, which init_data set up before the request. Example: a response
     * with 3 items leaves size 3, which hides def_back; with 0 items def_back stays visible.
     */
    override fun onSuccess_videolist(event: videolistinfo) {
        if (view == null) return
        event?.list?.forEach {
            this.list?.add(videolistinfoitem(it.title,it.url,it.timestamp,it.status,it.id))
        }
        if(this.list?.size==0){
            view?.findViewById<LinearLayout>(R.id.def_back)?.setVisibility(View.VISIBLE)
        }
        else{
            view?.findViewById<LinearLayout>(R.id.def_back)?.setVisibility(View.GONE)
        }
        this.adapter= fragment22Adapter(activity, list)
        this.adapter?.setOnItemClickListener (videoItenClick)
        view?.findViewById<RecyclerView>(R.id.RecyclerViewId)?.setAdapter(this.adapter)
        view?.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId)?.setRefreshing(false)

    }

    var videoItenClick: fragment22Adapter.MyItemClickListener = object : fragment22Adapter.MyItemClickListener {
        override fun onItemClick(view: View?, postion: Int) {
            var url=this@fragment22.list?.get(postion)?.url
            val uri = Uri.parse(url)
            var intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uri, "video/*")
            this@fragment22.startActivity(intent)
        }
    }

    override fun showToast(a: String) {
        Show_toast.showText(activity, a)
    }

    /**
     * Pull-to-refresh reuses init_data; the spinner stops only in onSuccess_videolist or
     * onFail_video.
     */
    override fun onRefresh() {
        Sp.MyLog("fragment22,下拉刷新")
        init_data()
    }

    companion object {
        var main_view:View?=null
        fun newInstance():fragment22{
            return fragment22()
        }
    }
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        main_view=inflater?.inflate(R.layout.fragment22,null)
        return main_view

    }
    /**
     * Drops the shared static reference to the inflated view when the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        main_view=null
    }
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init_view()
    }
    /**
     * Click listeners are wired first, then the video request starts, and then the grid and
     * refresh styling are set.
     */
    override fun init_view() {
        init_onlinecar()
        init_learncar()
        init_order()
        init_problem()
        init_data()
        init_slide()
    }

    private fun init_problem() {
        this.view?.findViewById<LinearLayout>(R.id.problem_click)?.setOnClickListener{
            var mintent = Intent(activity,commonIssue::class.java)
            mintent.putExtra("type",2)
            activity.startActivity(mintent)
        }

    }

    /**
     * When Sp.coach_id is 0 the screen opens only after getorderid and then getcoachid succeed;
     * otherwise it opens at once.
     */
    private fun init_order() {
    this.view?.findViewById<LinearLayout>(R.id.order_click)?.setOnClickListener{
        this.flag=2
        //这边判断有无预约
        if(Sp.coach_id==0){
            this.fragment22Presenter?.getorderid()
        }
        else{
            var mintex = Intent(activity,waitcarOrder::class.java)
            startActivity(mintex)
        }
    }
    }

    private fun init_learncar() {
        this.view?.findViewById<LinearLayout>(R.id.learncarlog_click)?.setOnClickListener{
            this.flag=1
            //这边判断有无预约
            if(Sp.coach_id==0){
                this.fragment22Presenter?.getorderid()
            }
            else{
                var mintex = Intent(activity,learncarricheng::class.java)
                mintex.putExtra("subjeect",2)
                startActivity(mintex)
            }
        }
    }

    private fun init_onlinecar() {
        this.view?.findViewById<LinearLayout>(R.id.onlineCar_click)?.setOnClickListener{
            this.flag=0
            //这边判断有无预约
            if(Sp.coach_id==0){
                this.fragment22Presenter?.getorderid()
            }
            else{
                var mintex = Intent(activity,Olinecar::class.java)
                startActivity(mintex)
            }
        }
    }

    /**
     * On the first call list is created; on later calls it is cleared in place and the current
     * adapter is notified, so the grid empties before new data arrives.
     */
    private fun init_data() {
        if(this.list!=null){
            this.list?.clear()
            this.adapter?.notifyDataSetChanged()
        }
        else{
            this.list= ArrayList()
        }
        fragment22Presenter.getVideoList(subject)
    }
    private fun init_slide() {
        this.view?.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId)?.setProgressBackgroundColorSchemeResource(android.R.color.white);
        this.view?.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId)?.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // The spinner starts at -100 px and ends at 24 dp converted to pixels, for example 72 px
        // on a screen with density 3.0.
        this.view?.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId)?.setProgressViewOffset(false, -100,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.getDisplayMetrics()).toInt());
        //用于垂直方向列表
        this.gridLayoutManager= GridLayoutManager(activity,2)
        // Two spans, with items laid out two per row and scrolling vertically.
        this.gridLayoutManager?.setOrientation(GridLayoutManager.VERTICAL)
        this.view?.findViewById<RecyclerView>(R.id.RecyclerViewId)?.setLayoutManager(this.gridLayoutManager)
        this.view?.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId)?.setOnRefreshListener(this)
    }
}
