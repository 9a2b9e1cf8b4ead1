/*
 * Shows a grade ranking list inside GradePk and a header with the first entry's head image and
 * grade. Once the view exists, onViewCreated sets up the refresh layout and list, then loads data.
 * Each load, whether first or from a pull, clears the list and calls get_Gradeleft(1) on the
 * presenter. The presenter replies through onSuceess_getgrade, which fills the header, resizes the
 * list area and installs a new adapter, or through onFail_getgrade. Every view lookup goes through
 * the fragment's view, so callbacks that use view!! need it to still exist.
 */
package jt.driver.view.fragment.fragment2_box.fragment21_case.GradePkbox

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.nostra13.universalimageloader.core.ImageLoader

import jt.driver.R
import jt.driver.adapter.GradepkleftAdapter
import jt.driver.customview.RoundImageView
import jt.driver.model.bean.leftgradesininfo
import jt.driver.presenter.fragment21gradePresenter
import jt.driver.utils.DensityUtil
import jt.driver.utils.Show_toast
import jt.driver.utils.Sp
import jt.driver.view.activity.LoginActivity
import jt.driver.view.fragment.baseFragment
import jt.driver.view.viewInterface.fragment21grade1Interface

class Gradepkleft : baseFragment(), fragment21grade1Interface, SwipeRefreshLayout.OnRefreshListener {
    var linearLayoutManager: LinearLayoutManager? = null
    var adapter: GradepkleftAdapter? = null
    var list: ArrayList<leftgradesininfo.leftgradesiniteminfo>? = null
    var fragment21gradePresente = fragment21gradePresenter(this)


    override fun onRefresh() {
        Sp.MyLog("fragmentpkleft,下拉刷新")
        init_data()
    }

    override  fun showToast(message: String) {
        Show_toast.showText(activity, message)
    }

    override fun onSuceess_getgrade(event: leftgradesininfo) {
        for (item in event.list) {
            // The list was cleared before the request, so after this loop it mirrors this
            // response.
            list?.add(item)
        }
        if (list?.size == 0) {
            // With no entries, the header falls back to Sp.headimg and the text "00".
            ImageLoader.getInstance().displayImage(Sp.headimg, view!!.findViewById<RoundImageView>(R.id.image_head))
            view!!.findViewById<TextView>(R.id.mygrade).text = "00"
        } else {
            // The header shows the first entry of the response, for example its grades value.
            ImageLoader.getInstance().displayImage(event.list[0].headimg, view!!.findViewById<RoundImageView>(R.id.image_head))
            view!!.findViewById<TextView>(R.id.mygrade).text = event.list[0].grades
        }
        val layoutParams = view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).layoutParams
        // The cast throws ClassCastException unless the refresh layout sits inside a
        // RelativeLayout.
        val params = layoutParams as RelativeLayout.LayoutParams
        // The height is 50 dp per entry, so 4 entries give 200 dp; with 0 entries it fills its
        // parent, so the empty list can still be pulled to refresh.
        params.height = if (event.list.isEmpty()) RelativeLayout.LayoutParams.MATCH_PARENT else DensityUtil.dip2px(activity, event.list.size * 50f)
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).layoutParams = params
        adapter = GradepkleftAdapter(activity, list)
        view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).adapter = adapter
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).isRefreshing = false
    }

    override fun onFail_getgrade(event: List<String>) {
        showToast(event[1])
        // Safe calls mean nothing happens to the view if it is already null.
        view?.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId)?.isRefreshing = false
        if (event[0].equals("401")) {
            // Unlike the FAQ screen, the host activity is not finished here, so back returns to
            // it.
            startActivity(Intent(activity, LoginActivity::class.java))
        }

    }

    companion object {
        /**
         * This lives in the companion, so it is shared by every Gradepkleft instance and holds
         * whichever view was inflated last.
         */
        var main_view: View? = null
        fun newInstance(): Gradepkleft {
            return Gradepkleft()
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreate(savedInstanceState)
        // With a null parent, the layout root's layout_ attributes are not applied at inflate
        // time.
        main_view = inflater?.inflate(R.layout.gradepkleftview, null)
        return main_view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init_view must run first so the layout manager and refresh listener are in place before
        // data arrives.
        init_view()
        init_data()
    }


    private fun init_data() {
        if (list != null) {
            list?.clear()
        } else {
            // The item decoration is added only on the first load, so refreshes do not stack
            // spacing.
            view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).addItemDecoration(Sp.SpaceItemDecoration(10))
            list = java.util.ArrayList()
        }
        fragment21gradePresente.get_Gradeleft(1)
    }


    override  fun init_view() {
        init_slide()
    }

    private fun init_slide() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setProgressBackgroundColorSchemeResource(android.R.color.white)
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light)

        // The spinner starts 100 px above the top and rests 24 dp down; at density 3 that is 72
        // px.
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setProgressViewOffset(false, -100, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt())
        linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager?.orientation = LinearLayoutManager.VERTICAL
        view!!.findViewById<RecyclerView>(R.id.RecyclerViewId).layoutManager = linearLayoutManager
        view!!.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setOnRefreshListener(this)
    }
}
