/*
 * Shows one user's posts in a vertical RecyclerView inside a pull-to-refresh layout; the user id
 * arrives as the u_id intent extra. onCreate builds the views, reads the id and calls init_data,
 * which empties the shared list and asks userpostPresenter for a page. The presenter replies
 * through onSuccess_getpostbyid or onFail_getpostbyid. Both replies build a new adapter over the
 * same list and stop the spinner. A pull gesture reruns init_data through onRefresh.
 */
package jt.driver.view.fragment.fragment3_box

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.util.TypedValue
import android.view.View

import com.nostra13.universalimageloader.core.ImageLoader

import jt.driver.R
import jt.driver.adapter.talentlistAdapter
import jt.driver.model.bean.talentlistinfo
import jt.driver.model.bean.talentlistinfoitem
import jt.driver.presenter.userpostPresenter
import jt.driver.utils.Show_toast
import jt.driver.utils.Sp
import jt.driver.view.activity.BaseActivity
import jt.driver.view.activity.LoginActivity
import jt.driver.view.viewInterface.userpostactivityInterface
import kotlinx.android.synthetic.main.userpoatview.*

class userpostactivirt:BaseActivity(),userpostactivityInterface,SwipeRefreshLayout.OnRefreshListener
{
    var adapter: talentlistAdapter? = null
    var linearLayoutManager: LinearLayoutManager? = null
    // Shared by init_data, which empties it, and the callbacks, which append to it and hand it to
    // each new adapter; it is null until the first init_data call.
    var list: ArrayList<talentlistinfoitem>? = null
    // Stays 0 when the intent carries no u_id extra.
    var u_id: Int = 0
    var userpostPresente = userpostPresenter(this)
    var limit_page: Int = 1//请求页码
    var limit_count: Int = 20//每次请求数量

    override fun onRefresh() {
        Sp.MyLog("fragment31,下拉刷新")
        init_data()
    }

    override fun showToast(message: String) {
        Show_toast.showText(this, message)
    }

    //获取用户帖子返回
    override fun onSuccess_getpostbyid(event: talentlistinfo) {
        // Appends rather than replaces; init_data cleared the list before the request, so it ends
        // up holding only this response's posts.
        for (item in event.list)
        {
            try {
                list?.add(item)
            }catch (e:Exception)
            {
                e.printStackTrace()
            }
        }
        //判断是否有帖子
        if (list?.size == 0)
        {
            ImageLoader.getInstance().displayImage(Sp.defimageurl, centerimage)
            def_back.visibility = View.VISIBLE
        } else {
            def_back.visibility = View.GONE
            //设置头部信息
            ImageLoader.getInstance().displayImage(if (event.list[0].headimg != null && event.list[0].headimg != "") event.list[0].headimg else Sp.defimageurl, centerimage)
            center_text.text = event.list[0].name
        }

        adapter = talentlistAdapter(this@userpostactivirt, list, false)
        RecyclerViewId.adapter = adapter
        SwipeRefreshLayoutId.isRefreshing = false
    }

    //获取用户帖子失败
    override fun onFail_getpostbyid(event: List<String>) {
        // event[0] holds the status code and event[1] the message; code "401" opens LoginActivity
        // and closes this screen.
        showToast(event[1])
        if (event[0] == "401") {
            startActivity(Intent(this, LoginActivity::class.java))
            this.finish()
        }
        adapter = talentlistAdapter(this@userpostactivirt, list, false)
        RecyclerViewId.adapter = adapter
        SwipeRefreshLayoutId.isRefreshing = false
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.userpoatview)
        init_view()
        // Must run before init_data so the request carries the passed-in user id.
        init_intent()
        init_data()
    }

    private fun init_view() {
        init_top()
        init_slide()
    }

    private fun init_top() {
        top_back.setOnClickListener {
            onBackPressed()
        }

    }

    private fun init_intent() {
        u_id = intent.getIntExtra("u_id", 0)
    }

    private fun init_data()
    {
        if (list != null) {
            list?.clear()
            adapter?.notifyDataSetChanged()
        } else {
            // Runs only on the first call, while list is still null, so later refreshes add no
            // second spacing decoration.
            RecyclerViewId.addItemDecoration(Sp.SpaceItemDecoration(10))
            list = ArrayList()
        }
        userpostPresente.Get_getpostbyid(u_id,limit_page,limit_count)
    }

    private fun init_slide() {
        SwipeRefreshLayoutId.setProgressBackgroundColorSchemeResource(android.R.color.white)
        SwipeRefreshLayoutId.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light)
        // The spinner moves from -100 px to 24 dp converted to pixels; at a density of 2.0 that
        // end offset is 48 px.
        SwipeRefreshLayoutId.setProgressViewOffset(false, -100, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt())
        //这里用线性显示 类似于listview
        linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager?.orientation = LinearLayoutManager.VERTICAL
        RecyclerViewId.layoutManager = linearLayoutManager
        //设置刷新监听器
        SwipeRefreshLayoutId.setOnRefreshListener(this)
    }
}
