/*
 * Shows a learner's schedule list for one subject, under a header with booking counts and an
 * avatar. onCreate reads the subject, wires the title bar, asks the presenter for the header
 * detail and the first page of the list, and then sets up pull-to-refresh and the layout manager.
 * Each list reply appends to one shared ArrayList and rebinds a new adapter over it. A refresh
 * clears that list before asking again, so rows do not duplicate. Failures show the server
 * message, and a 401 code opens login.
 */
package jt.driver.view.fragment.fragment2_box.fragment22_case.learncarlog

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.nostra13.universalimageloader.core.ImageLoader

import jt.driver.R
import jt.driver.adapter.learncarrichengAdapter
import jt.driver.customview.CustomTitlebar
import jt.driver.customview.RoundImageView
import jt.driver.model.bean.GetScheduleListinfo
import jt.driver.model.bean.getscheduledetailinfo
import jt.driver.presenter.getschedulePresenter
import jt.driver.utils.Show_toast
import jt.driver.utils.Sp
import jt.driver.view.activity.BaseActivity
import jt.driver.view.activity.LoginActivity
import jt.driver.view.viewInterface.learnrichengInterface

class learncarricheng: BaseActivity(),learnrichengInterface,SwipeRefreshLayout.OnRefreshListener  {
    override fun onRefresh() {
        //下拉刷新
        Sp.MyLog("learncarricheng,下拉刷新")
        // Refreshing reuses init_data, which empties the current rows and requests the list again.
        init_data()
    }

    var adapter : learncarrichengAdapter?= null
    var linearLayoutManager: LinearLayoutManager?= null
    var list : ArrayList<GetScheduleListinfo.GetScheduleListiteminfo>?=null
    var subject = 2
    var limmit_page = 1
    var limit_count = 20
    /**
     * New rows are appended to the shared list, and the placeholder shows when the reply has none.
     * A fresh adapter is then built over the same list and attached, so the click listener is set
     * again each time.
     */
    override fun onSuccess_scheulelistevent(event: GetScheduleListinfo) {
        if (event.list.size!=0){
            findViewById<LinearLayout>(R.id.def_back).visibility = View.GONE
            for (listiteminfo in event.list) {
                list?.add(listiteminfo)
            }
        }else{
            findViewById<LinearLayout>(R.id.def_back).visibility = View.VISIBLE

        }
        adapter = learncarrichengAdapter(this,list,subject)
        adapter?.setOnItemClickListener(videoItenClick)
        findViewById<RecyclerView>(R.id.RecyclerViewId).adapter = adapter
        //停止刷新
        findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).isRefreshing = false
    }

    /**
     * Index 0 holds a status code and index 1 a message. A "401" opens login but leaves this
     * screen running. The adapter is still rebound so any rows already held stay visible, and the
     * spinner stops.
     */
    override fun onFail_scheulelistevent(event: List<String>) {
        showToast(event.get(1))
        if(event.get(0).equals("401")){
            startActivity(Intent(this, LoginActivity::class.java))
        }
        adapter = learncarrichengAdapter(this,list,subject)
        findViewById<RecyclerView>(R.id.RecyclerViewId).adapter = adapter
        //停止刷新
        findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).isRefreshing = false
        findViewById<LinearLayout>(R.id.def_back).visibility = View.VISIBLE

    }

    override fun showToast(text: String) {
        Show_toast.showText(this,text)
    }

    override fun onSuccess_getscheduledetail(event: getscheduledetailinfo) {
        findViewById<TextView>(R.id.yuyuenumber).text = event.arrangedNum
        findViewById<TextView>(R.id.totaltimenumber).text = event.effectiveHours
        // A null or empty stored avatar URL falls back to the default image URL.
        if (Sp.headimg!=null&&!Sp.headimg.equals("")){
            ImageLoader.getInstance().displayImage(Sp.headimg,findViewById<RoundImageView>(R.id.headimg))
        }else{
            ImageLoader.getInstance().displayImage(Sp.defimageurl,findViewById<RoundImageView>(R.id.headimg))

        }
    }

    override fun onFail_getscheduledetail(event: List<String>) {
        showToast(event.get(1))
        if(event.get(0).equals("401")){
            startActivity(Intent(this, LoginActivity::class.java))
        }
    }

    /**
     * Built during construction with this activity as its view. Replies arrive on the four
     * overriding success and failure methods.
     */
    var getschedulePresente = getschedulePresenter(this)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.learncarricheng)
        init_tent()
        init_view()
        // The detail and list requests go out together. Their replies fill separate views, so the
        // order in which they arrive does not affect the result.
        init_data1()
        init_data()
        init_slide()
    }

    private fun init_tent() {
        // The extra defaults to 2. Any other value shows the second label but is still passed
        // unchanged to both presenter requests.
        subject = intent.getIntExtra("subject",2)
        if (subject==2){
            findViewById<TextView>(R.id.subject_text).text = "科目二"
        }else{
            findViewById<TextView>(R.id.subject_text).text = "科目三"
        }
    }

    private fun init_view() {
        var top = findViewById<CustomTitlebar>(R.id.top)
        top.findViewById<View>(R.id.top_share).setOnClickListener {
            onBackPressed()
        }
    }

    private fun init_data1() {
        getschedulePresente.GetScheduleDetali(subject)
    }

    /**
     * On the first call list is null, so the 10-unit spacing decoration is added once and the list
     * is created. Later calls clear the list and notify the adapter instead, which keeps a second
     * decoration from stacking the spacing.
     */
    private fun init_data() {
        if (list!=null){
            list?.clear()
            adapter?.notifyDataSetChanged()
        }else{
            findViewById<RecyclerView>(R.id.RecyclerViewId).addItemDecoration(Sp.SpaceItemDecoration(10))
            list = ArrayList<GetScheduleListinfo.GetScheduleListiteminfo>()
        }
        // Requests page limmit_page with limit_count rows, which are 1 and 20 by their initial
        // values.
        getschedulePresente?.getschedulelist(subject,limmit_page,limit_count)
    }

    private fun init_slide() {
        findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setProgressBackgroundColorSchemeResource(android.R.color.white)
        //设置颜色变化
        findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light
        )
        // The spinner starts 100 px above the top and comes to rest at 24 dp converted to pixels.
        // At density 2.0, for example, that is 48 px.
        findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setProgressViewOffset(false, -100, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt())
        linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager?.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.RecyclerViewId).layoutManager = linearLayoutManager
        //下拉刷新监听
        findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setOnRefreshListener(this)
    }

    /**
     * This is initialised with the instance, so it exists before any list reply reaches
     * onSuccess_scheulelistevent and is handed to the new adapter.
     */
    var videoItenClick: learncarrichengAdapter.MyItemClickListener = VideoItenClickListener()



}
