/*
 * Shows a pull-to-refresh list of talentlistinfoitem entries fetched through fragment31Presenter
 * with type 1. onViewCreated sets up the SwipeRefreshLayout and RecyclerView, then init_data
 * clears the list and asks the presenter for data. The answer comes back through
 * onSuccess_gettalentlist or onFail_gettalentlist, which rebuild the adapter and stop the spinner.
 * A pull gesture and an app broadcast both rerun init_data. The receiver is registered on the host
 * activity in onCreate and removed in onDestroy, so those two calls stay paired.
 */
package jt.driver.view.fragment.fragment3_box

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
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

import java.util.ArrayList

import jt.driver.R
import jt.driver.adapter.talentlistAdapter
import jt.driver.model.bean.talentlistinfo
import jt.driver.model.bean.talentlistinfoitem
import jt.driver.presenter.fragment31Presenter
import jt.driver.utils.Show_toast
import jt.driver.utils.Sp
import jt.driver.view.activity.LoginActivity
import jt.driver.view.viewInterface.fragment31Interface

class talentfragment31 : Fragment(), fragment31Interface, SwipeRefreshLayout.OnRefreshListener {


    companion object {
        /**
         * Held in the companion, so every instance of this class shares it; each onCreateView
         * overwrites it with the newest root view.
         */
        var main_view: View? = null
        fun newInstance(): talentfragment31 {
            return talentfragment31()
        }
    }

    var adapter: talentlistAdapter? = null
    //创建线性布局
    var linearLayoutManager: LinearLayoutManager? = null
    /**
     * Null until the first init_data call creates it; later loads clear and refill this same
     * object, and each new adapter is handed it.
     */
    var list: ArrayList<talentlistinfoitem>? = null
    var fragment31Presente: fragment31Presenter = fragment31Presenter(this)
    /**
     * Sent as the first argument of every Get_talentlist call; talentfragment32 sends 2 here.
     */
    var type: Int = 1

    override fun onRefresh() {
        Sp.MyLog("fragment31,下拉刷新")
        init_data()
    }

    override fun showToast(message: String) {
        Show_toast.showText(context, message)
    }

    /**
     * Items are appended to the list that init_data just cleared, so the list holds only this
     * response. An empty response shows the def_back placeholder instead. An answer that arrives
     * after the view is gone is dropped: the view, when made again, asks again.
     */
    override fun onSuccess_gettalentlist(event: talentlistinfo) {
        val view = view ?: return
        if (event.list.size != 0) {
            view!!.findViewById<LinearLayout>(R.id.def_back).visibility = View.GONE
            for (item in event.list) {
                try {
                    list?.add(item)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            view!!.findViewById<LinearLayout>(R.id.def_back).visibility = View.VISIBLE
        }
        adapter = talentlistAdapter(activity, list, true)
        //设置适配器
        view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).setAdapter(adapter)
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).isRefreshing = false
    }

    /**
     * event[0] is compared with "401" and event[1] is shown as the message, so the list needs at
     * least two entries; on "401" the login screen opens and the host activity finishes even when
     * the view is already gone.
     */
    override fun onFail_gettalentlist(event: List<String>) {
        showToast(event[1])
        if (event[0] == "401") {
            var intent = Intent(activity, LoginActivity::class.java)
            activity.startActivity(intent)
            activity.finish()
        }
        val view = view ?: return

        view!!.findViewById<LinearLayout>(R.id.def_back).visibility = View.VISIBLE

        // Rebuilt over whatever list holds, which init_data emptied before the request, so no
        // stale rows stay behind def_back.
        adapter = talentlistAdapter(activity, list, true);
        //设置适配器
        view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).setAdapter(adapter);
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).isRefreshing = false


    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        main_view = inflater!!.inflate(R.layout.talentfragment31view, container, false)
        return main_view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init_slide goes first so the RecyclerView has its layout manager and refresh listener
        // before any request is sent.
        init_slide()
        init_data()
    }

    private fun init_data() {
        // A non-null list means an earlier load happened: old items are removed and the adapter
        // told at once, so the screen empties while the request is pending.
        if (list != null) {
            list?.clear()
            adapter?.notifyDataSetChanged()
        } else {
            // the spacing decoration is added only once, on first load
            view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).addItemDecoration(Sp.SpaceItemDecoration(10));
            list = ArrayList<talentlistinfoitem>()


        }

        // The arguments 1 and 20 are fixed, so every load sends the same request and its response
        // replaces the list rather than extending it.
        fragment31Presente.Get_talentlist(type,1,20)


    }

    private fun init_slide() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setProgressBackgroundColorSchemeResource(android.R.color.white)
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light)
        // The spinner starts 100 px above the top and settles 24 dp down; 24 dp becomes pixels
        // through the screen density, for example 48 px at density 2.0.
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setProgressViewOffset(false, -100, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt())
        //设置布局管理器
        linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager?.setOrientation(LinearLayoutManager.VERTICAL)
        view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).setLayoutManager(linearLayoutManager)
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setOnRefreshListener(this)

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        registerBoradcastReceiver()
    }

    /**
     * A broadcast with action Sp.APP_BORADCASTRECEIVER reloads the list exactly as a pull does.
     */
    val mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == Sp.APP_BORADCASTRECEIVER) {
                init_data()
            }
        }
    }

    fun registerBoradcastReceiver() {
        val myIntentFilter = IntentFilter()
        myIntentFilter.addAction(Sp.APP_BORADCASTRECEIVER)
        //注册广播
        activity.registerReceiver(mBroadcastReceiver, myIntentFilter)
    }

    override fun onDestroy() {
        super.onDestroy()
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; it is caught and printed so teardown goes on.
        try {
            activity.unregisterReceiver(mBroadcastReceiver)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
