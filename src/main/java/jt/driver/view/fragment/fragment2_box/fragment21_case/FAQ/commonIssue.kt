/*
 * Shows a list of common questions fetched through commonissuePresenter and opens a tapped
 * question's page in WebViewActivity. onCreate reads the "type" extra, wires the title bar back
 * button, sets up the pull-to-refresh list and then loads data. Each load, whether first or from a
 * pull, empties the shared list and asks the presenter for page limit_page of size limit_count.
 * The presenter answers through onSuccess_question or onFail_question, which fill the list,
 * rebuild the adapter, stop the spinner and toggle the def_back empty view.
 */
package jt.driver.view.fragment.fragment2_box.fragment21_case.FAQ

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout

import jt.driver.R
import jt.driver.adapter.questiontAdapter
import jt.driver.customview.CustomTitlebar
import jt.driver.customview.WebViewActivity
import jt.driver.model.bean.questioninfo
import jt.driver.presenter.commonissuePresenter
import jt.driver.utils.Show_toast
import jt.driver.utils.Sp
import jt.driver.view.activity.BaseActivity
import jt.driver.view.activity.LoginActivity
import jt.driver.view.viewInterface.questionInterface

class commonIssue : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, questionInterface {
    var adapter: questiontAdapter? = null
    var linearLayoutManager: LinearLayoutManager? = null
    var list: ArrayList<questioninfo.questioniteminfo>? = null
    var commonissuePresente = commonissuePresenter(this)
    /**
     * Question category sent to the presenter, taken from the "type" intent extra; it falls back
     * to 1 when the extra is absent.
     */
    var type = 1
    var limit_page = 1
    var limit_count = 20
    override fun showToast(message: String) {
        Show_toast.showText(this, message)
    }

    override fun onSuccess_question(event: questioninfo) {
        // The list was emptied by init_data before the request, so after this loop it holds only
        // this response's items.
        for (item in event.list) {
            try {
                list?.add(item)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // If list were still null, size is null rather than 0, so the empty view would be hidden.
        if (list?.size == 0) {
            findViewById<LinearLayout>(R.id.def_back).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.def_back).visibility = View.GONE
        }
        // A fresh adapter is built on the shared list each time, and the click listener must be
        // attached again.
        adapter = questiontAdapter(this, list)
        adapter?.setOnItemClickListener(questiontclick)
        findViewById<RecyclerView>(R.id.RecyclerViewId).adapter = adapter
        findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).isRefreshing = false
    }

    override fun onFail_question(event: List<String>) {
        showToast(event[1])
        findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).isRefreshing = false
        // A "401" code sends the user to login, and finish() removes this screen from the back
        // stack.
        if (event[0].equals("401")) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
        findViewById<LinearLayout>(R.id.def_back).visibility = View.VISIBLE
    }

    override fun onRefresh() {
        Sp.MyLog("fragment31,下拉刷新")
        init_data()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.commonissueview)
        init_tent()
        init_view()
        init_slide()
        init_data()
    }

    private fun init_tent() {
        type = intent.getIntExtra("type", 1)
    }

    private fun init_view() {
        init_top()
    }

    private fun init_top() {
        findViewById<CustomTitlebar>(R.id.top).findViewById<View>(R.id.left).setOnClickListener {
            onBackPressed()
        }
    }

    private fun init_slide() {
        findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setProgressBackgroundColorSchemeResource(android.R.color.white)
        findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light)

        // The spinner starts at -100 px, hidden above the top, and rests 24 dp down, which is 48
        // px at density 2.
        findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setProgressViewOffset(false, -100, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt())

        linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager?.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.RecyclerViewId).layoutManager = linearLayoutManager
        findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setOnRefreshListener(this)
    }

    private fun init_data() {

        // The item decoration is added only on the first load; adding it on every refresh would
        // stack the spacing.
        if (list != null) {
            list?.clear()
        } else {
            findViewById<RecyclerView>(R.id.RecyclerViewId).addItemDecoration(Sp.SpaceItemDecoration(10))
            list = java.util.ArrayList()
        }
        commonissuePresente.get_question(type, limit_page, limit_count)


    }

    /**
     * The position indexes the same list the adapter shows, so the item's url matches the row
     * tapped.
     */
    var questiontclick = object : questiontAdapter.MyItemClickListener {
        override fun onItemClick(view: View?, postion: Int) {
            println("点击" + postion)
            val intent = Intent(this@commonIssue, WebViewActivity::class.java)
            intent.putExtra("url", list?.get(postion)?.url)
            intent.putExtra("title","常见问题")
            startActivity(intent)
        }
    }
}
