/*
 * Shows a ranking list in a RecyclerView with pull-to-refresh, and a button that opens an
 * exam-booking web page after the user confirms. After the view is created, init_view requests
 * data through the presenter, sets up the swipe layout and list, then wires the booking button.
 * The presenter answers through onSuceess_getMoon1 or onFail_getMoon1, which fill the shared list,
 * rebuild the adapter and stop the refresh spinner. The same list object is cleared and reused on
 * every refresh.
 */
package jt.driver.view.fragment.fragment2_box.fragment21_case.GradePkbox

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import jt.driver.R
import jt.driver.adapter.GradepkrightAdapter
import jt.driver.customview.WebViewActivity
import jt.driver.model.bean.moongradesininfo
import jt.driver.model.bean.moongradesininfoitem
import jt.driver.presenter.fragment21moonPresenter
import jt.driver.utils.Show_toast
import jt.driver.utils.Sp
import jt.driver.view.activity.LoginActivity
import jt.driver.view.fragment.baseFragment
import jt.driver.view.viewInterface.fragment21Moon1Interface

class Gradepkright2:baseFragment(), fragment21Moon1Interface, SwipeRefreshLayout.OnRefreshListener {
    var ad:AlertDialog?=null
    var fragment21moonPresenter: fragment21moonPresenter = fragment21moonPresenter(this)

    var adapter: GradepkrightAdapter?=null
    /**
     * Null until the first init_data call; afterwards the same instance is cleared and refilled,
     * and each new adapter receives it.
     */
    var list: ArrayList<moongradesininfoitem>?=null
    var linearLayoutManager: LinearLayoutManager?=null
    companion object {
        /**
         * Held in the companion, so it is shared by all instances and keeps only the most recently
         * inflated root.
         */
        var main_view:View?=null
        fun newInstance() = Gradepkright2()
    }

    /**
     * Called by the swipe gesture; both presenter callbacks reset isRefreshing, so the spinner
     * stops on success or failure.
     */
    override fun onRefresh(){ Sp.MyLog("fragmentpk,下拉刷新")
            init_data()
    }

    override fun showToast(a: String) {
        Show_toast.showText(activity,a)
    }

    /**
     * Items are appended to the list that init_data just cleared; an empty result shows the
     * def_back placeholder instead, and the ranking text is set in both cases.
     */
    override fun onSuceess_getMoon1(event: moongradesininfo) {
        if(event.list.size!=0) {
            view!!.findViewById<LinearLayout>(R.id.def_back).visibility= View.GONE
            for(item in event.list) {
                list?.add(item)
            }
        }else{
            view!!.findViewById<LinearLayout>(R.id.def_back).visibility= View.VISIBLE
        }
        view!!.findViewById<TextView>(R.id.my_ranking).text= event.ranking
        adapter= GradepkrightAdapter(activity, list)
        view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).adapter = adapter
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).isRefreshing = false
    }

    /**
     * event[0] holds a status code and event[1] the message; "401" opens LoginActivity. The
     * adapter is still rebuilt over the cleared list, so old rows disappear.
     */
    override fun onFail_getMoon1(event: List<String>) {
        showToast(event[1])
        if (event[0] == "401") {
            startActivity(Intent(activity, LoginActivity::class.java))
        }
        adapter= GradepkrightAdapter(activity, list)
        view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).adapter = adapter
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).isRefreshing = false
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreate(savedInstanceState)
        // Inflated without a parent; the fragment manager attaches the returned view.
        main_view = inflater?.inflate(R.layout.gradepkright1view, null)
        return main_view
    }

    private fun init_yuyuekaoshi(){
        view!!.findViewById<RelativeLayout>(R.id.goto_web).setOnClickListener {
            var dialogView = layoutInflater.inflate(R.layout.networkflag_page, null) as RelativeLayout
            (dialogView.findViewById<View>(R.id.text1) as TextView).text="确定预约考试吗"
            // The dialog is kept in ad so both button listeners can dismiss it; setCancelable is
            // applied after show.
            ad= AlertDialog.Builder(activity).setTitle("预约考试")
                .setView(dialogView).setPositiveButton("确定", DialogInterface.OnClickListener { dialogInterface, i ->
                    ad?.dismiss()
                    var intent = Intent(activity,WebViewActivity::class.java)
                    // WebViewActivity receives the booking URL and page title as extras.
                    intent.putExtra("url", Sp.yuyuekaoshi_url)
                    intent.putExtra("title", "预约考试")
                    startActivity(intent)
                }).setNegativeButton("取消", DialogInterface.OnClickListener { dialogInterface, i ->
                    ad?.dismiss()
                }).show()
            ad?.setCancelable(false)
        }
    }
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init_view()
    }

    override fun init_view(){
        init_data()
        init_slide()
        init_yuyuekaoshi()
    }

    private fun init_data(){
        // On the first call the list is null, so the item decoration is added once and the list
        // created; later refreshes only clear it, which keeps decorations from stacking.
        if(list!=null) {
            list?.clear()
        }else{
            view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).addItemDecoration(Sp.SpaceItemDecoration(10))
            list= ArrayList()
        }
        // The result arrives asynchronously in onSuceess_getMoon1 or onFail_getMoon1.
        fragment21moonPresenter.get_Gradesmoon(2,0)
    }

    private fun init_slide(){
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setProgressBackgroundColorSchemeResource(android.R.color.white)//设置进度背景颜色
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light)//设置圆圈颜色
        // The spinner starts at -100 px and ends at 24 dp converted to pixels, e.g. 48 px at
        // density 2.0.
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setProgressViewOffset(false, -100, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt()) //设置圆圈出现的位置
        linearLayoutManager= LinearLayoutManager( activity)
        linearLayoutManager?.orientation= LinearLayoutManager.VERTICAL
        view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).layoutManager=linearLayoutManager
        // Registers this fragment so swipes call onRefresh.
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setOnRefreshListener(this)
    }
}
