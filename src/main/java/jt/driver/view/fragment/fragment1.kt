/*
 * Shows a banner carousel and a two-column merchandise grid fed by fragment1Presenter, which
 * answers through the fragment1Interface callbacks. onViewCreated calls init_view, which sets up
 * pull-to-refresh and the grid, then requests merchandise and banners. Each merchandise result or
 * failure rebuilds the adapter over the shared list and stops the spinner; a pull clears the list
 * and fetches again. The title bar, wired on every resume, switches tabs in the host MainActivity.
 */
package jt.driver.view.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.nostra13.universalimageloader.core.ImageLoader

import jt.driver.R
import jt.driver.adapter.fragment1Adapter
import jt.driver.customview.Bottom_view
import jt.driver.customview.CustomTitlebar
import jt.driver.customview.WebViewActivity
import jt.driver.customview.banner.BannerLayout
import jt.driver.model.bean.item_banner
import jt.driver.model.bean.merchandiselistinfo
import jt.driver.model.bean.merchandiselistinfoitem
import jt.driver.presenter.fragment1Presenter
import jt.driver.utils.Show_toast
import jt.driver.utils.Sp
import jt.driver.view.activity.LoginActivity
import jt.driver.view.activity.MainActivity
import jt.driver.view.fragment.fragment1_box.merchandiseDetails
import jt.driver.view.viewInterface.fragment1Interface

class fragment1 : baseFragment(), fragment1Interface,SwipeRefreshLayout.OnRefreshListener {

    /**
     * A banner click opens WebViewActivity with that banner's link and title only when the link is
     * non-empty.
     */
    override fun onSuccess_banan(event: List<item_banner>) {
        view.findViewById<BannerLayout>(R.id.view_pager)?.setViewUrls(event)
        view.findViewById<BannerLayout>(R.id.view_pager)?.setOnBannerItemClickListener(object:BannerLayout.OnBannerItemClickListener {
            override fun onItemClick(position: Int) {
                if (event[position].link!="") {
                    var intent = Intent(activity, WebViewActivity::class.java)
                    intent.putExtra("url", event[position].link)
                    intent.putExtra("title", event[position].title)
                    activity?.startActivity(intent)
                }
            }
        })
    }

    var adapter: fragment1Adapter? = null
    var gridLayoutManager: GridLayoutManager? = null
    var list: ArrayList<merchandiselistinfoitem>? = null
    var fragment1Presenter: fragment1Presenter = fragment1Presenter(this)

    /**
     * Kept in the companion, so it holds the root view of whichever instance inflated last, shared
     * by all instances.
     */
    companion object {
        var main_view: View? = null

        fun newInstance(): fragment1 {
            return fragment1()
        }
    }

    /**
     * event carries a code at index 0 and a message at index 1, so it needs at least two entries.
     * The grid is rebuilt over list, which init_data emptied before the request, and code 401
     * sends the user to LoginActivity and finishes the host.
     */
    override fun onFail_merchandise(event: List<String>) {
        adapter = fragment1Adapter(activity, list)
        adapter?.setOnItemClickListener(merchandiseItenClick)
        view.findViewById<RecyclerView>(R.id.RecyclerViewId).adapter = adapter
        view.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).isRefreshing = false
        showToast(event[1])
        view.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).isRefreshing = false
        if (event[0]=="401"){
            var intent= Intent(activity,LoginActivity::class.java)
            activity.startActivity(intent)
            activity.finish()
        }
    }

    /**
     * Items are appended to list, created or cleared by init_data just before the request; a new
     * adapter is built each time.
     */
    override fun onSuccess_merchandise(event: merchandiselistinfo) {
        for (item in event.list) {
            list?.add(merchandiselistinfoitem(item.area_id, item.big_img, item.id, item.name, item.price))
        }
        adapter = fragment1Adapter(activity, list)
        adapter?.setOnItemClickListener(merchandiseItenClick)
        view.findViewById<RecyclerView>(R.id.RecyclerViewId).adapter = adapter
        view.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).isRefreshing = false
    }

    /**
     * Maps the tapped position back to list to get the id passed to merchandiseDetails as m_id.
     */
    var merchandiseItenClick: fragment1Adapter.MyItemClickListener = object : fragment1Adapter.MyItemClickListener {
        override fun onItemClick(view: View?, postion: Int) {
            var intent = Intent(activity, merchandiseDetails::class.java)
            intent.putExtra("m_id", list?.get(postion)?.id as Int)
            activity.startActivity(intent)
        }
    }

    override fun onRefresh() {
        Sp.MyLog("fragment1,下拉刷新")
        init_data()
    }

    override fun showToast(message: String) {
        Show_toast.showText(this.activity,message)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreate(savedInstanceState)
        main_view = inflater?.inflate(R.layout.fragment1,null)
        return main_view

    }

    override fun onViewCreated(view: View?,savedInstanceState: Bundle?) {
        super.onViewCreated(view,savedInstanceState)
        // Runs here rather than in onCreateView because every lookup goes through the fragment's
        // view, which is set only after onCreateView returns.
        init_view()
    }

    override fun init_view() {
        // Must run first so the grid has its layout manager and the refresh listener is attached
        // before data arrives.
        init_slide()
        init_data()
        fragment1Presenter.get_bananimage()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so the avatar reloads from Sp.headimg; tapping the right title item
        // selects bottom tab 2 and the avatar tab 3, both by casting the host to MainActivity.
        init_top()
    }

    private fun init_top() {
        val head_img = view.findViewById<CustomTitlebar>(R.id.top).findViewById<View>(R.id.Title_left_rimg) as ImageView
        ImageLoader.getInstance().displayImage(Sp.headimg, head_img)
        view.findViewById<CustomTitlebar>(R.id.top).findViewById<View>(R.id.Titlebar_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (activity as MainActivity).findViewById<Bottom_view>(R.id.bottom_view_id).currentTab=2
            }
        })
        head_img.setOnClickListener (object : View.OnClickListener{
            override fun onClick(v: View?) {
                (activity as MainActivity).findViewById<Bottom_view>(R.id.bottom_view_id).currentTab=3
            }
        })
    }

    private fun init_data() {
        // The first call creates the list and later calls empty it, so a refresh replaces the grid
        // contents instead of adding to them.
        if (list != null) {
            list?.clear()
        } else {
            list = java.util.ArrayList()
        }
        fragment1Presenter.get_merchandise()
    }

    private fun init_slide() {
        view.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setProgressBackgroundColorSchemeResource(android.R.color.white)
        view.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light)
        // The spinner starts 100 px above the top and stops 24 dp down; at density 2.0,
        // applyDimension gives 48.0, which toInt makes 48 px.
        view.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setProgressViewOffset(false, -100, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt())
        // Two columns, laid out vertically.
        gridLayoutManager = GridLayoutManager(activity, 2)
        gridLayoutManager?.orientation = GridLayoutManager.VERTICAL
        view.findViewById<RecyclerView>(R.id.RecyclerViewId).layoutManager = gridLayoutManager
        view.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setOnRefreshListener(this)
    }
}
