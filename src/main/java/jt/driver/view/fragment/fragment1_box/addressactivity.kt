/*
 * Shows a pull-to-refresh list of addresses fetched through the presenter, and reloads it on
 * create, on pull, on a new intent, on a broadcast and after a delete or set-default succeeds.
 * Results come back through the addressInterface callbacks: success callbacks refill the shared
 * list and rebuild the adapter, while failure callbacks show a message and, on code "401", open
 * LoginActivity and finish. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package jt.driver.view.fragment.fragment1_box

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.util.TypedValue
import android.view.View

import jt.driver.R
import jt.driver.adapter.addresslistAdapter
import jt.driver.model.bean.addresslistinfo
import jt.driver.model.bean.addresslistinfoitem
import jt.driver.presenter.addressPresenter
import jt.driver.utils.Show_toast
import jt.driver.utils.Sp
import jt.driver.view.activity.BaseActivity
import jt.driver.view.activity.LoginActivity
import jt.driver.view.viewInterface.addressInterface
import kotlinx.android.synthetic.main.addressview.*

class addressactivity : BaseActivity(), addressInterface,SwipeRefreshLayout.OnRefreshListener {


    // The whole list is reloaded from the presenter rather than removing the item locally.
    override fun onSuccess_deleteaddress(event: String) {
        showToast(event)
        init_data()

    }

    // The code is read from index 0 and the message from index 1, so a list with fewer than two
    // elements throws here.
    override fun onFail_deleteaddress(event: List<String>) {
        showToast(event[1])
        disshowdialog()
        // Only "401" sends the user to login and closes this screen; other codes leave it open.
        if(event[0]=="401")
        {
            startActivity(Intent(this@addressactivity,LoginActivity::class.java))
            finish()
        }
    }

    // After the inherited back handling, OrderAffirm is started explicitly, so both the system
    // back key and the top back image open that screen.
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(Intent(this@addressactivity,OrderAffirm::class.java))


    }

    override fun onSuccess_setdefault(event: String) {
        showToast(event)
        init_data()
    }

    override fun onFail_setdefault(event: List<String>) {
        showToast(event[1])
        disshowdialog()
        if(event[0]=="401")
        {
            startActivity(Intent(this@addressactivity,LoginActivity::class.java))
            finish()
        }
    }

    override fun onRefresh() {
        Sp.MyLog("addresslist,下拉刷新")
        init_data()
    }

    // A null list marks the first load, so the item decoration is added only once; reloads just
    // clear the existing list instead of stacking more spacing.
    private fun init_data() {
        if(list!=null) {
            list!!.clear()
        }
        else {
            RecyclerViewId.addItemDecoration( Sp.SpaceItemDecoration( 10))
            list= ArrayList()
        }
        // The arguments are fixed, so every reload asks for the same data and the result replaces
        // the list instead of appending to it.
        addressPresente.getaddresslist(1,20)

    }

    override fun showToast(message: String) {
        Show_toast.showText(this@addressactivity,message)
    }

    override fun onSuccess_getaddresslist(event: addresslistinfo) {
        // Cleared again here: a reload that overlapped this one may have filled the list already.
        list?.clear()
        // An empty result shows the def_back placeholder, and a non-empty one hides it.
        if(event.list.size!=0) {
            def_back.visibility=View.GONE
            for (item: addresslistinfoitem in event.list) {
                if(list!=null)list!!.add(item)
            }
        }
        else
        {
            def_back.visibility=View.VISIBLE
        }
        // Each load builds a new adapter over the same list object.
        adapter=addresslistAdapter(this@addressactivity, list)
        RecyclerViewId.adapter=adapter
        // Stops the spinner whether the load came from a pull or another trigger.
        SwipeRefreshLayoutId.isRefreshing=false
        disshowdialog()
    }

    override fun onFail_getaddresslist(event: List<String>) {
        showToast(event[1])
        SwipeRefreshLayoutId.isRefreshing=false
        disshowdialog()
        if(event[0]=="401")
        {
            startActivity(Intent(this@addressactivity,LoginActivity::class.java))
            finish()
        }
        // The placeholder is shown on every failure, whatever the code.
        def_back.visibility=View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.addressview)
        init_view()
        // Registered once, until onDestroy: a new address is announced while this screen is stopped.
        registerBoradcastReceiver()

    }

    // init_slide runs first, so the layout manager and refresh listener are in place before
    // init_data starts the first load.
    private fun init_view() {
        init_slide()
        init_newAdress()
        init_data()
        init_top()
    }

    private fun init_top() {
        top.findViewById<View>(R.id.backimage).setOnClickListener(object :View.OnClickListener
        {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
    }

    // When this activity receives a new intent instead of being recreated, the list is reloaded.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        init_data()
    }

    private fun init_newAdress() {
        newAdress.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val intent= Intent(this@addressactivity,newaddressactivity::class.java)
                startActivity(intent)
            }
        })
    }

    private fun init_slide() {
        SwipeRefreshLayoutId.setProgressBackgroundColorSchemeResource(android.R.color.white)
        SwipeRefreshLayoutId.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,android.R.color.holo_green_light)
        // The spinner starts at -100 px and ends at 24 dp converted to pixels; at a density of 2.0
        // that is 48 px.
        SwipeRefreshLayoutId.setProgressViewOffset(false, -100, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24F,this.resources.displayMetrics).toInt())
        linearLayoutManager= LinearLayoutManager(this@addressactivity)
        linearLayoutManager!!.orientation=LinearLayoutManager.VERTICAL
        RecyclerViewId.layoutManager=linearLayoutManager
        SwipeRefreshLayoutId.setOnRefreshListener(this@addressactivity)

    }
    var linearLayoutManager: LinearLayoutManager?=null
    var addressPresente=addressPresenter(this)
    var list:ArrayList<addresslistinfoitem>?=null
    var adapter: addresslistAdapter?=null

    fun registerBoradcastReceiver() {
        val myIntentFilter = IntentFilter()
        myIntentFilter.addAction(Sp.APP_BORADCASTRECEIVER2)
        registerReceiver(mBroadcastReceiver, myIntentFilter)
    }

    // The filter already admits only APP_BORADCASTRECEIVER2, and the action check repeats it
    // before reloading.
    val mBroadcastReceiver = object: BroadcastReceiver() {
        //重写接收广播方法
        override fun onReceive(context: Context, intent: Intent) {
            var action = intent.action
            if(action== Sp.APP_BORADCASTRECEIVER2)
            {
                init_data()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // If unregistering throws, the exception is only printed, so destruction still completes.
        try {
            unregisterReceiver(mBroadcastReceiver)
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
