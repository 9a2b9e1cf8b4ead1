/*
 * Shows the same pull-to-refresh talent list as talentfragment31, but requests it through
 * fragment31Presenter with type 2. onViewCreated prepares the SwipeRefreshLayout and RecyclerView,
 * and init_data empties the list and sends the request. The presenter answers through
 * onSuccess_gettalentlist or onFail_gettalentlist, which rebuild the adapter over the list and end
 * the refresh spinner. Pull gestures and the app broadcast both lead back to init_data, and the
 * broadcast receiver lives from onCreate to onDestroy on the host activity.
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

class talentfragment32 : Fragment(), fragment31Interface, SwipeRefreshLayout.OnRefreshListener {


    companion object {
        /**
         * Lives in the companion, so all instances share one slot that holds whichever root view
         * was inflated last.
         */
        var main_view: View? = null
        fun newInstance(): talentfragment32 {
            return talentfragment32()
        }
    }

    var adapter: talentlistAdapter? = null
    //创建线性布局
    var linearLayoutManager: LinearLayoutManager? = null
    /**
     * Created by the first init_data call and afterwards only cleared and refilled, so every
     * adapter built later gets this same object.
     */
    var list: ArrayList<talentlistinfoitem>? = null
    var fragment31Presente: fragment31Presenter = fragment31Presenter(this)
    /**
     * The only value that differs from talentfragment31; it goes first into every Get_talentlist
     * call.
     */
    var type: Int = 2

    override fun onRefresh() {
        Sp.MyLog("fragment31,下拉刷新")
        init_data()
    }

    override fun showToast(message: String) {
        Show_toast.showText(context, message)

    }

    /**
     * New items are appended to the list cleared by init_data. When the response is empty,
     * def_back is shown instead. An answer that arrives after the view is gone is dropped: the
     * view, when made again, asks again.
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

        adapter = talentlistAdapter(activity, list, true);
        //设置适配器
        view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).setAdapter(adapter);
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).isRefreshing = false
    }

    override fun onFail_gettalentlist(event: List<String>) {
        // Set through safe calls before anything else, so def_back is shown when the view exists
        // and the step is skipped without a crash when it does not.
        view?.findViewById<LinearLayout>(R.id.def_back)?.visibility = View.VISIBLE

        // event[1] is taken as the message and event[0] as the status, so the list needs two
        // entries; "401" opens LoginActivity and finishes the host activity whether or not the
        // view still exists.
        showToast(event[1])
        if (event[0] == "401") {
            var intent = Intent(activity, LoginActivity::class.java)
            activity.startActivity(intent)
            activity.finish()
        }
        val view = view ?: return


        // Built over the list that init_data cleared, so the RecyclerView shows nothing under
        // def_back after a failure.
        adapter = talentlistAdapter(activity, list, true);
        //设置适配器
        view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).setAdapter(adapter);
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).isRefreshing = false



    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates the same layout as talentfragment31, so both classes look up the same view ids.
        main_view = inflater!!.inflate(R.layout.talentfragment31view, container, false)
        return main_view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the layout manager and refresh listener are in place before init_data
        // sends the first request.
        init_slide()
        init_data()
    }

    private fun init_data() {
        // After the first load, the list is emptied and the adapter notified right away, so old
        // rows vanish before the new answer arrives.
        if (list != null) {
            list?.clear()
            adapter?.notifyDataSetChanged()

        } else {


            view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).addItemDecoration(Sp.SpaceItemDecoration(10));


            list = ArrayList<talentlistinfoitem>()


        }

        // With 1 and 20 fixed, a refresh repeats the same request, and its response refills the
        // cleared list.
        fragment31Presente.Get_talentlist(type,1,20)


    }

    private fun init_slide() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setProgressBackgroundColorSchemeResource(android.R.color.white)
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light)
        // End offset is 24 dp in pixels, for example 72 px at density 3.0; the start sits 100 px
        // above the top.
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
     * Reacts only to Sp.APP_BORADCASTRECEIVER and then reloads exactly as a pull gesture would.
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
        // Any failure to unregister, such as IllegalArgumentException for a receiver that is not
        // registered, is printed instead of stopping onDestroy.
        try {
            activity.unregisterReceiver(mBroadcastReceiver)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
