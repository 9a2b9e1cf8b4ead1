/*
 * Loads a ranking list through fragment21moonPresenter and shows it in a RecyclerView with
 * pull-to-refresh. It also has a button that confirms and then opens WebViewActivity at
 * Sp.yuyuekaoshi_url. onViewCreated calls init_view, which requests data, styles the refresh
 * widget and wires the button. init_data empties the shared list before each request. The
 * fragment21Moon1Interface success and failure handlers refill that list, rebuild the adapter
 * around it and stop the refresh spinner. onRefresh repeats init_data.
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

import java.util.ArrayList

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

class Gradepkright1 : baseFragment(),fragment21Moon1Interface , SwipeRefreshLayout.OnRefreshListener{

    companion object {
        var main_view: View?=null

        fun newInstance() = Gradepkright1()
    }

    /**
     * Called by SwipeRefreshLayout because init_slide registers this fragment as its listener.
     */
    override fun onRefresh() {
        Sp.MyLog("fragmentpk,\u4e0b\u62c9\u5237\u65b0")
        init_data()
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        super.onCreate(savedInstanceState)
        main_view =inflater?.inflate(R.layout.gradepkright1view, null)
        return main_view
    }

    var adapter: GradepkrightAdapter?=null
    var list: ArrayList<moongradesininfoitem>?=null

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init_view()
    }
    override fun showToast(a: String) {
        Show_toast.showText(activity, a)
    }
    /**
     * An empty result shows the def_back placeholder instead of hiding it. The ranking text is set
     * either way. Each call builds a new adapter that wraps the same list object.
     */
    override fun onSuceess_getMoon1(event: moongradesininfo) {
        if(event.list.size!=0){
            view!!.findViewById<LinearLayout>(R.id.def_back).visibility=View.GONE
            for (a in event.list){
                list?.add(a)
            }
        }else{
            view!!.findViewById<LinearLayout>(R.id.def_back).visibility=View.VISIBLE
        }

        view!!.findViewById<TextView>(R.id.my_ranking).text=event.ranking
        adapter=GradepkrightAdapter(activity,list)
        view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).adapter=adapter
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).isRefreshing=false
    }
    /**
     * Reads event[0] as a status code and event[1] as a message, so the list needs at least two
     * entries. A "401" code opens LoginActivity. init_data cleared the list before the request, so
     * the rebuilt adapter shows an empty list.
     */
    override fun onFail_getMoon1(event: List<String>) {
        showToast(event[1])
        if(event[0].equals("401")){
            startActivity(Intent(activity, LoginActivity::class.java))
        }
        adapter=GradepkrightAdapter(activity,list)
        view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).adapter=adapter
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).isRefreshing=false
    }
    /**
     * Built when the fragment is constructed, with this fragment as its view interface.
     */
    var fragment21moonPresenter: fragment21moonPresenter=fragment21moonPresenter(this)
    override fun init_view() {
        init_data()
        init_slide()
        init_yuyuekaoshi()
    }
    /**
     * lịch thi
     */
    var ad: AlertDialog?=null
    /**
     * ad is kept in a field so both button handlers can dismiss the dialog. setCancelable(false)
     * is applied after show, so only the buttons close it.
     */
    private fun init_yuyuekaoshi() {
        view!!.findViewById<RelativeLayout>(R.id.goto_web).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                // This local view shadows the fragment's view; it is the dialog's content layout.
                val view = layoutInflater.inflate(R.layout.networkflag_page,null) as RelativeLayout
                view.findViewById<TextView>(R.id.text1).text = "\u786e\u5b9a\u9884\u7ea6\u8003\u8bd5\u5417"
                ad = AlertDialog.Builder(activity).setTitle("\u9884\u7ea6\u8003\u8bd5") .setView(view)
                        .setPositiveButton("\u786e\u5b9a", object : DialogInterface.OnClickListener{
                            override fun onClick(di: DialogInterface?, i: Int) {
                                ad?.dismiss()
                                val mIntent = Intent(activity, WebViewActivity::class.java)
                                // WebViewActivity receives the target through the "url" and
                                // "title" extras.
                                mIntent.putExtra("url",Sp.yuyuekaoshi_url)
                                mIntent.putExtra("title","\u9884\u7ea6\u8003\u8bd5")
                                startActivity(mIntent)
                            }
                        })
                        .setNegativeButton("\u53d6\u6d88", object : DialogInterface.OnClickListener{
                            override fun onClick(di: DialogInterface?, i: Int) {
                                ad?.dismiss()

                            }
                        })
                        .show()
                ad?.setCancelable(false)
            }
        })
    }
    var linearLayoutManager : LinearLayoutManager?=null
    /**
     * Only the first call, when list is null, adds the item decoration and creates the list. Later
     * refreshes just clear it, so three refreshes still leave one decoration.
     */
    private fun init_data() {
        if(list!=null){
            list?.clear()
        }else{
            view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).addItemDecoration(Sp.SpaceItemDecoration(10))
            list=ArrayList<moongradesininfoitem>()
        }
        fragment21moonPresenter.get_Gradesmoon(2,Sp.areaid)

    }
    private fun init_slide() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setProgressBackgroundColorSchemeResource (android.R.color.white)
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,android.R.color.holo_green_light);
        // The spinner starts at -100 px and rests at 24 dp, which is 48 px at a density of 2.0.
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setProgressViewOffset(false, -100, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24F,
                getResources().getDisplayMetrics()).toInt())
        linearLayoutManager = LinearLayoutManager(activity);
        //Thiết lập hướng cuộn
        linearLayoutManager?.setOrientation(LinearLayoutManager.VERTICAL);
        view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).setLayoutManager(linearLayoutManager)
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setOnRefreshListener(this);
    }
}
