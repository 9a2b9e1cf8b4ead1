/*
 * Shows a two-column grid of videos for subject "3" with pull-to-refresh, and entry tiles that
 * open the online-car, learning-log, order and FAQ screens. The three coach tiles record their
 * choice in flag; when Sp.coach_id is still 0 they start a presenter chain. In that chain,
 * getorderid leads to onSuccess_getorderid, which stores Sp.orderId and calls getcoachid(3);
 * onSuccess_getcoachid then stores Sp.coach_id and opens the screen picked by flag. The video list
 * is loaded by init_data, filled by onSuccess_videolist, and rebuilt into a new adapter on every
 * result. Failure callbacks show the message, and a "401" code also opens LoginActivity.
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
import jt.driver.view.fragment.fragment2_box.fragment22_case.learncarlog.learncarricheng
import jt.driver.view.fragment.fragment2_box.fragment23_case.Olinercar.Olinecar2
import jt.driver.view.fragment.fragment2_box.fragment23_case.waitcarorderbig.waitcarOrder2
import jt.driver.view.viewInterface.fragment22Interface

class fragment23 : baseFragment(), SwipeRefreshLayout.OnRefreshListener, fragment22Interface {


    /**
     * Built with the fragment itself as its view, so every request result comes back through the
     * fragment22Interface callbacks below.
     */
    var fragment22Presenter: fragment22Presenter = fragment22Presenter(this)

    var gridLayoutManager: GridLayoutManager? = null

    /**
     * Null until the first init_data. The adapter is given this same list, so clearing it empties
     * the grid on screen.
     */
    var list: ArrayList<videolistinfoitem>? = null

    var adapter: fragment22Adapter? = null

    /**
     * Passed unchanged to getVideoList on every load and refresh.
     */
    var subject: String = "3"

    // Entry that asked for the coach id: 0 online car, 1 learning log, 2 order
    var flag: Int = 0

    companion object {
        fun newInstance(): fragment23 {
            return fragment23()
        }
        /**
         * This view is shared by every fragment23 instance. Each onCreateView replaces it, so
         * getMain_view returns the most recently inflated view; onDestroyView lets it go.
         */
        private var main_view: View? = null

        fun getMain_view(): View? {
            return main_view
        }

        fun setMain_view(main_view: View?) {
            Companion.main_view = main_view
        }
    }

    /**
     * Storing the id makes later tile clicks skip the lookup, because their Sp.coach_id == 0 check
     * then fails. For example, flag 1 opens learncarricheng with subject 3. A flag outside 0..2
     * opens nothing.
     */
    override fun onSuccess_getcoachid(event: Coachinfoid) {
        Sp.coach_id = event.id
        if (flag == 0) {
            startActivity(Intent(activity, Olinecar2::class.java))
        }
        if (flag == 1) {
            val intent = (Intent(activity, learncarricheng::class.java))
            intent.putExtra("subject", 3)
            startActivity(intent)
        }
        if (flag == 2) {
            startActivity(Intent(activity, waitcarOrder2::class.java))
        }
    }

    /**
     * The event list holds the code at index 0 and the message at index 1, so it needs at least
     * two entries. The toast is shown before any login redirect.
     */
    override fun onFail_getcoachid(event: List<String>) {
        showToast(event[1])
        if (event[0].equals("401")) {
            val intent1 = Intent(activity, LoginActivity::class.java)
            activity!!.startActivity(intent1)
        }
    }

    /**
     * This is the middle step of the coach-id chain; its result feeds onSuccess_getcoachid.
     */
    override fun onSuccess_getorderid(event: Int) {
        Sp.orderId = event
        fragment22Presenter?.getcoachid(3)
    }

    /**
     * A single dialog is reused, and its button listeners are set again on each failure. The ok
     * button casts the host to MainActivity and switches the bottom bar to tab 0. A "401" still
     * opens login after the dialog is shown.
     */
    override fun onFail_getorderid(event: List<String>) {
        if (dialog == null) {
            dialog = MytextDialog(activity)
        }
        dialog?.textname?.text = event[1]
        dialog?.ok_btn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (activity as MainActivity).findViewById<Bottom_view>(R.id.bottom_view_id).setCurrentTab(0)
                dialog?.dismiss()
            }

        })
        dialog?.cancel_btn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog?.dismiss()
            }
        })
        dialog?.show()
        if (event[0].equals("401")) {
            val intent1 = Intent(activity, LoginActivity::class.java)
            activity!!.startActivity(intent1)
        }
    }

    /**
     * Created on the first order-id failure and kept for later failures.
     */
    var dialog: MytextDialog? = null

    override fun onFail_video(event: List<String>) {
        // The view is gone (the screen was left): nothing to show.
        if (view == null) return
        showToast(event[1])
        if (event[0].equals("401")) {
            val intent1 = Intent(activity, LoginActivity::class.java)
            activity!!.startActivity(intent1)
        }
        // Even on failure the grid gets an adapter over the current list, which init_data has
        // already emptied. The spinner stops, and the def_back placeholder is made visible.
        adapter = fragment22Adapter(activity, list)
        adapter?.setOnItemClickListener(videoItenClick)
        view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).adapter = adapter
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setRefreshing(false)
        view!!.findViewById<LinearLayout>(R.id.def_back).visibility = View.VISIBLE
    }

    /**
     * Each item is copied into a new videolistinfoitem and appended. Because init_data clears the
     * list first, a refresh shows only the new results. def_back is not hidden here, so it stays
     * visible after an earlier failure.
     */
    override fun onSuccess_videolist(event: videolistinfo) {
        if (view == null) return
        for (item in event.list) {
            list?.add(videolistinfoitem(item.title, item.url, item.timestamp, item.status, item.id))
        }

        adapter = fragment22Adapter(activity, list)
        adapter?.setOnItemClickListener(videoItenClick)
        view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).adapter = adapter
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setRefreshing(false)
    }


    override fun showToast(message: String) {
        Show_toast.showText(activity, message)
    }

    override fun onRefresh() {
        Sp.MyLog("fragment22,下拉刷新")
        init_data()
    }

    /**
     * The layout is inflated with no parent and kept in the shared companion view, which view then
     * returns.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        Companion.setMain_view(inflater?.inflate(R.layout.fragment23, null))
        return getMain_view()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Companion.setMain_view(null)
    }

    /**
     * init_view needs the created view because every init step reads view!!.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init_view()
    }

    /**
     * The click listeners are set first, then init_data fires the request, and init_slide attaches
     * the layout manager. The RecyclerView gets its adapter only when a callback arrives.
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
        view!!.findViewById<LinearLayout>(R.id.problem_click).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(activity, commonIssue::class.java)
                intent.putExtra("type", 3)
                activity!!.startActivity(intent)
            }
        })
    }

    private fun init_order() {
        view!!.findViewById<LinearLayout>(R.id.order_click).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                flag = 2
                if (Sp.coach_id == 0) {
                    fragment22Presenter?.getorderid()
                } else {
                    val intent = (Intent(activity, waitcarOrder2::class.java))
                    startActivity(intent)
                }

            }
        })
    }

    private fun init_learncar() {
        view!!.findViewById<LinearLayout>(R.id.learncarlog_click).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                flag = 1
                if (Sp.coach_id == 0) {
                    fragment22Presenter?.getorderid()
                } else {
                    val intent = (Intent(activity, learncarricheng::class.java))
                    intent.putExtra("subject", 3)
                    startActivity(intent)
                }
            }
        })
    }

    private fun init_onlinecar() {
        view!!.findViewById<LinearLayout>(R.id.onlineCar_click).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                flag = 0
                if (Sp.coach_id == 0) {
                    fragment22Presenter?.getorderid()
                } else {
                    val intent = (Intent(activity, Olinecar2::class.java))
                    startActivity(intent)
                }
            }
        })
    }

    /**
     * The first call creates the list. Later calls from onRefresh clear it and notify the adapter,
     * so the old grid empties before the new request.
     */
    private fun init_data() {
        if (list != null) {
            list?.clear()
            adapter?.notifyDataSetChanged()
        } else {
            list = ArrayList<videolistinfoitem>()
        }
        fragment22Presenter.getVideoList(subject)
    }

    /**
     * The spinner moves from -100 px to 24 dp converted to pixels; at a density of 2.0 that is 48
     * px.
     */
    private fun init_slide() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setProgressBackgroundColorSchemeResource(android.R.color.white)
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light)
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setProgressViewOffset(false, -100, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                24f, resources.displayMetrics).toInt())
        gridLayoutManager = GridLayoutManager(activity, 2)
        gridLayoutManager?.orientation = GridLayoutManager.VERTICAL
        view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).layoutManager = gridLayoutManager
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setOnRefreshListener(this)

    }

    var videoItenClick = object : fragment22Adapter.MyItemClickListener {
        override fun onItemClick(view: View?, postion: Int) {

            val uri = Uri.parse(list?.get(postion)?.url)
            val intent = Intent(android.content.Intent.ACTION_VIEW)
            intent.setDataAndType(uri, "video/*")
            startActivity(intent)

        }
    }
}
