/*
 * Shows a list of entries of kind 3, fetched from `fragment31Presenter` and displayed in a
 * `RecyclerView` inside a `SwipeRefreshLayout`. After the view exists, `onViewCreated` sets up the
 * swipe layout and recycler, then `init_data` clears or creates `list` and requests page 1 of 20.
 * The presenter answers through `onSuccess_gettalentlist` or `onFail_gettalentlist`. Both
 * callbacks fill or leave `list`, toggle the `def_back` placeholder, set a new adapter and stop
 * the spinner. A pull-to-refresh or an `Sp.APP_BORADCASTRECEIVER` broadcast reruns `init_data`;
 * `uploading` sends that broadcast after a successful push.
 */
package jt.driver.view.fragment.fragment3_box

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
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
import jt.driver.adapter.talentlistAdapter
import jt.driver.model.bean.talentlistinfo
import jt.driver.model.bean.talentlistinfoitem
import jt.driver.presenter.fragment31Presenter
import jt.driver.utils.Show_toast
import jt.driver.utils.Sp
import jt.driver.view.activity.LoginActivity
import jt.driver.view.viewInterface.fragment31Interface

class talentfragment33 : Fragment(), fragment31Interface, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Stays null until the first `init_data`; that null check makes the item decoration get added
     * only once.
     */
    var list: ArrayList<talentlistinfoitem>? = null
    var adapter: talentlistAdapter? = null
    var linearLayoutManager: LinearLayoutManager? = null
    /**
     * Built with this fragment as its view interface, so request results come back to the
     * `onSuccess_`/`onFail_` callbacks below.
     */
    var fragment31Presente = fragment31Presenter(this)
    /**
     * Sent as the first argument of every `Get_talentlist` call.
     */
    var type =3


    override fun onRefresh() {
        Sp.MyLog("fragment31,下拉刷新")
        init_data()
    }
    override fun showToast(message: String) {
        Show_toast.showText(context, message)
    }



    /**
     * Appends every returned item to `list`, which `init_data` emptied before the request. An
     * empty result shows the `def_back` placeholder instead. Any exception, such as `view` being
     * null after the view is gone, is printed and the rest is skipped.
     */
    override fun onSuccess_gettalentlist(event: talentlistinfo) {
        try {
            if (event.list.size!=0) {
                view!!.findViewById<LinearLayout>(R.id.def_back).visibility=View.GONE
                //成功
                for (info in event.list) {
                    try {
                        list?.add(info)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }else{
                view!!.findViewById<LinearLayout>(R.id.def_back).visibility=View.VISIBLE
            }

            // A fresh adapter over the same `list` replaces the old one on every response, so the
            // rows match `list` after the append.
            adapter = talentlistAdapter(activity, list,true)
            view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).adapter = adapter
            view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).isRefreshing = false

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * `event` is read as `[code, message]`. The message is toasted, and code "401" opens
     * `LoginActivity` and finishes the host activity.
     */
    override fun onFail_gettalentlist(event: List<String>) {
        try {
            view!!.findViewById<LinearLayout>(R.id.def_back).visibility=View.VISIBLE
            showToast(event[1])
            if (event[0] == "401") {
                val intent = Intent(activity, LoginActivity::class.java)
                activity!!.startActivity(intent)
                activity!!.finish()
            }
            // Still rebinds and stops the spinner, so a failed refresh shows the already cleared
            // list and does not leave the spinner running.
            adapter = talentlistAdapter(activity, list,true)
            view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).adapter = adapter
            view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).isRefreshing = false
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    companion object {
        fun newInstance(): talentfragment33 {
            return talentfragment33()
        }

        /**
         * Lives in the companion, so it is shared by all instances and holds the most recently
         * inflated view.
         */
        var main_view: View? = null
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        main_view = inflater!!.inflate(R.layout.talentfragment31view, container, false)
        return main_view
    }

    /**
     * `init_slide` and `init_data` both use `view!!`, which is only non-null once `onCreateView`
     * has returned.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init_slide()
        init_data()
    }
    /**
     * On the first call `list` is null, so the `Sp.SpaceItemDecoration(10)` spacing is attached
     * and a new list is created. Later calls clear the list and notify the adapter so stale rows
     * vanish before the reload.
     */
    private fun init_data() {
        if (list != null) {
            list?.clear()
            adapter?.notifyDataSetChanged()
        } else {
            view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).addItemDecoration(Sp.SpaceItemDecoration(10))
            list = ArrayList()
        }
        fragment31Presente.Get_talentlist(type,1,20)
    }
    private fun init_slide() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setProgressBackgroundColorSchemeResource(android.R.color.white)
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setColorSchemeResources(android.R.color.holo_blue_light
                , android.R.color.holo_red_light, android.R.color.holo_orange_light
                , android.R.color.holo_green_light)
        // The spinner starts 100 px above the top and comes to rest 24 dp down; at a density of
        // 2.0 that is 48 px.
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setProgressViewOffset(false, -100, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt())
        linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager?.orientation=LinearLayoutManager.VERTICAL
        view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).layoutManager = linearLayoutManager
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setOnRefreshListener(this)
    }
    /**
     * Adds `space` px above every child except the one at adapter position 0. With a space of 10,
     * the first row has no gap and each later row has 10 px above it.
     */
    class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

            if (parent.getChildPosition(view) != 0)
                outRect.top = space
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered once on create and removed in onDestroy.
        registerBoradcastReceiver()
    }
    fun registerBoradcastReceiver() {
        val myIntentFilter = IntentFilter()
        myIntentFilter.addAction(Sp.APP_BORADCASTRECEIVER)
        activity!!.registerReceiver(mBroadcastReceiver, myIntentFilter)
    }
    /**
     * Reloads the list whenever the app-wide refresh action arrives while the fragment is
     * registered.
     */
    val mBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action

            if (action == Sp.APP_BORADCASTRECEIVER) {
                init_data()
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Exceptions from `activity!!` or from unregistering are printed here rather than thrown
        // out of `onDestroy`.
        try {
            activity!!.unregisterReceiver(mBroadcastReceiver)
        } catch (e:Exception){
            e.printStackTrace()
        }

    }
}
