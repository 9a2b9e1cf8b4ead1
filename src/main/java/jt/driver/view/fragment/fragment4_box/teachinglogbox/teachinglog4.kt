/*
 * Shows a pull-to-refresh list of schedule entries for subject 4, fetched by
 * schedulelistPresenter, whose answers come back through the teachinglogInterface callbacks on
 * this fragment. After view creation, init_view configures the swipe layout and RecyclerView, and
 * then init_data empties the shared list and asks for data again; a pull gesture runs init_data
 * again. Success and failure both wrap that list in a fresh teachingAdapter and stop the spinner.
 * A "401" failure sends the user to LoginActivity and finishes the host activity. A companion
 * field shared by all instances also holds the inflated view.
 */
package jt.driver.view.fragment.fragment4_box.teachinglogbox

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

import java.util.ArrayList

import jt.driver.R
import jt.driver.adapter.teachingAdapter
import jt.driver.model.bean.GetScheduleListinfo
import jt.driver.presenter.schedulelistPresenter
import jt.driver.utils.Show_toast
import jt.driver.utils.Sp
import jt.driver.view.activity.LoginActivity
import jt.driver.view.viewInterface.teachinglogInterface

class teachinglog4 :Fragment(), teachinglogInterface, SwipeRefreshLayout.OnRefreshListener{

    companion object {

        /**
         * Shared by every teachinglog4 instance; onCreateView sets it and onDestroyView clears it,
         * while the other methods use the fragment's own view.
         */
        var main_view: View? = null

        fun newInstance(): teachinglog4 {
            return teachinglog4()
        }

    }

    /**
     * Takes this fragment as its callback target, so results of getschedulelist arrive in the two
     * scheulelistevent methods.
     */
    var schedulelistPresente = schedulelistPresenter(this)
    var linearLayoutManager: LinearLayoutManager? = null
    var adapter: teachingAdapter? = null

    //请求参数
    var subject: Int = 4
    /**
     * Neither value is changed anywhere in this class, so each request sends page 1 and a count of
     * 20.
     */
    var limit_page: Int = 1
    var limit_count: Int = 20

    /**
     * Stays null until init_data first runs; from then on one list object is cleared, refilled and
     * passed to each new adapter.
     */
    var list: ArrayList<GetScheduleListinfo.GetScheduleListiteminfo>? = null

    override fun onRefresh() {
        Sp.MyLog("teachinglog2,下拉刷新")
        init_data()
    }

    override fun showToast(message: String) {
        Show_toast.showText(context, message)
    }

    /**
     * Appends the response to the list that init_data cleared. The empty-state view shows only if
     * the list is still empty afterwards. Both success and failure stop the refresh spinner. An
     * answer that comes after the view is gone is dropped: the view's next creation asks again.
     */
    override fun onSuccess_scheulelistevent(event: GetScheduleListinfo) {
        if (view == null) return

        for (i in 0 until event.list.size) {
            val listitem = event.list[i]
            try {
                list?.add(listitem)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (null != list && list!!.size == 0) {
            view.findViewById<LinearLayout>(R.id.zwsj).visibility = View.VISIBLE
        } else {
            view.findViewById<LinearLayout>(R.id.zwsj).visibility = View.GONE
        }

        adapter = teachingAdapter(activity, list)
        view.findViewById<RecyclerView>(R.id.RecyclerViewId).adapter = adapter

        view.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).isRefreshing = false
    }

    /**
     * event[0] is compared as a status code, so the list must hold at least one element.
     */
    override fun onFail_scheulelistevent(event: List<String>) {
        if (view == null) return
        view.findViewById<LinearLayout>(R.id.zwsj).visibility = View.VISIBLE

        // "401" leads to the login screen and ends the host activity; the steps below still update
        // this view.
        if (event[0] == "401") {
            val intent = Intent(activity, LoginActivity::class.java)
            activity.startActivity(intent)
            activity.finish()
        }

        // The list was emptied by init_data before the request, so this adapter no longer shows
        // the earlier rows.
        adapter = teachingAdapter(activity, list)
        view.findViewById<RecyclerView>(R.id.RecyclerViewId).adapter = adapter

        view.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).isRefreshing = false
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        main_view = inflater!!.inflate(R.layout.teachinglog2view, container, false)
        return main_view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        main_view = null
    }

    /**
     * The swipe layout and layout manager are set up in init_view before init_data sends the
     * request.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init_view()
        init_data()
    }

    private fun init_view() {
        init_slide()
    }

    /**
     * Runs on first display and on every pull-to-refresh. The list is null only on the first call,
     * so the spacing decoration is added once. Later calls clear the list (and tell the shown
     * adapter), so the response replaces the old rows instead of being appended to them.
     */
    private fun init_data() {

        // Kept hidden until a callback decides whether the list is empty.
        view.findViewById<LinearLayout>(R.id.zwsj).visibility = View.GONE

        if (null != list) {
            list!!.clear()
            adapter?.notifyDataSetChanged()
        } else {
            view.findViewById<RecyclerView>(R.id.RecyclerViewId).addItemDecoration(Sp.SpaceItemDecoration(10))
            list = ArrayList<GetScheduleListinfo.GetScheduleListiteminfo>()
        }

        schedulelistPresente.getschedulelist(subject, limit_page, limit_count)
    }

    private fun init_slide() {

        view.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setProgressBackgroundColorSchemeResource(android.R.color.white)

        view.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light)

        // The start offset of -100 px keeps the spinner above the top, and it ends 24 dp down; at
        // a density of 3.0 that is 72 px.
        view.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setProgressViewOffset(false, -100, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt())

        linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager?.orientation = LinearLayoutManager.VERTICAL

        view.findViewById<RecyclerView>(R.id.RecyclerViewId).layoutManager = linearLayoutManager

        // With this listener set, a pull gesture calls onRefresh, which runs init_data again.
        view.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setOnRefreshListener(this)

    }

}
