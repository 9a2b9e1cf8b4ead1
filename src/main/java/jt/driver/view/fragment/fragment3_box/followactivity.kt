/*
 * An Android screen that shows one item's text, author name, time, avatar, up to nine images and
 * like count, with a refreshable list of replies under it, and lets the user like the item and
 * post replies. onCreate reads b_id, binds views and asks the presenter for data through
 * init_data, and the presenter answers through the onSuccess_ and onFail_ callbacks. Each
 * successful post or reply calls init_data again, which clears the shared list before the
 * presenter refills it in onSuccess_getreplylist. Any failure whose code is "401" opens
 * LoginActivity and closes this screen.
 */
package jt.driver.view.fragment.fragment3_box

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.JsonHttpResponseHandler
import com.loopj.android.http.RequestParams
import com.nostra13.universalimageloader.core.ImageLoader

import cz.msebera.android.httpclient.Header

import jt.driver.R
import jt.driver.adapter.replylistAdapter
import jt.driver.customview.CustomTitlebar
import jt.driver.customview.RoundImageView
import jt.driver.model.bean.replyitem
import jt.driver.presenter.replylistPresenter
import jt.driver.utils.Show_toast
import jt.driver.utils.Sp
import jt.driver.view.activity.BaseActivity
import jt.driver.view.activity.LoginActivity
import jt.driver.view.viewInterface.followInterface

import org.json.JSONException
import org.json.JSONObject

/**
 * Serves as the view the presenter reports back to, and as the pull-to-refresh listener for the
 * reply list.
 */
class followactivity:BaseActivity(),followInterface,SwipeRefreshLayout.OnRefreshListener {




    var adapter: replylistAdapter?=null
    /**
     * Set from the launching intent and sent with every load, like, post and reply request, so all
     * of them target one item.
     */
    var b_id=0
    var replylistPresenter:replylistPresenter
     /**
      * The presenter is created at construction, so it already exists when onCreate calls
      * init_data and init_send.
      */
     init {
        replylistPresenter= jt.driver.presenter.replylistPresenter(this)
    }

    /**
     * Reloads the whole list after a reply sent through init_reply succeeds.
     */
    override fun onSuccess_getbbsreply(event: String) {
        showToast(event)
        init_data()
    }

    /**
     * event[0] holds the status code and event[1] the message to show, so the list must have at
     * least two entries.
     */
    override fun onFail_getbbsreply(event: List<String>) {
        showToast(event[1])
        if(event[0]=="401"){
            startActivity(Intent(this,LoginActivity::class.java))
            finish()
        }
    }

    /**
     * Empties the input box so the same text is not sent twice, then reloads to show the new
     * entry.
     */
    override fun onSuccess_getbbsadd(event: String) {
        showToast(event)
        this.findViewById<EditText>(R.id.content).setText("")
        init_data()
    }

    override fun onFail_getbbsadd(event: List<String>) {
        showToast(event[1])
        if(event[0]=="401"){
            startActivity(Intent(this,LoginActivity::class.java))
            finish()
        }
    }

    override fun onRefresh() {
        Sp.MyLog("fragment31,下拉刷新")
        init_data()
    }

    /**
     * An aStatus of 1 shows the highlighted icon and colour, and any other value shows the gray
     * one. The like listener is set again on each load and replaces the previous one.
     */
    override fun onSuccess_getreplylist(event: replyitem) {
        if(event.aStatus==1){
            findViewById<ImageView>(R.id.loveicon).setImageResource(R.drawable.ic_thiinggood2)
            findViewById<TextView>(R.id.likes).setTextColor(resources.getColor(R.color.mainColor2))
        }else{
            findViewById<ImageView>(R.id.loveicon).setImageResource(R.drawable.ic_thinkgood)
            findViewById<TextView>(R.id.likes).setTextColor(resources.getColor(R.color.gray))
        }
        // Sends the applaud to the server and shows the returned state and count
        findViewById<LinearLayout>(R.id.click_applaud).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val client= AsyncHttpClient()
                val url= Sp.URL+ Sp.applaud
                val params= RequestParams()
                params.put("user_id", Sp.userid)
                params.put("token", Sp.token)
                params.put("b_id",b_id)
                params.put("group_id", Sp.group_id)
                client.post(url,params,object :JsonHttpResponseHandler(){
                    // The UI changes only when ret is "200" and data.code is "0". Then info.status
                    // "1" highlights the icon and info.num replaces the shown count. A
                    // JSONException is only printed, and onFailure shows nothing to the user.
                    override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONObject?) {
                        try {
                            if(response!!.getString("ret")=="200"){
                                val data=response.getJSONObject("data")
                                if(data.getString("code")=="0"){
                                    if(data.getJSONObject("info").getString("status")=="1"){
                                        findViewById<ImageView>(R.id.loveicon).setImageResource(R.drawable.ic_thiinggood2)
                                        findViewById<TextView>(R.id.likes).setTextColor(resources.getColor(R.color.mainColor2))
                                    }else{
                                        findViewById<ImageView>(R.id.loveicon).setImageResource(R.drawable.ic_thinkgood)
                                        findViewById<TextView>(R.id.likes).setTextColor(resources.getColor(R.color.gray))
                                    }
                                    findViewById<TextView>(R.id.likes).text= data.getJSONObject("info").getString("num")
                                }else{
                                    Show_toast.showText(this@followactivity,data.getString("msg"))
                                }

                            }
                            else{
                                Show_toast.showText(this@followactivity,response.getString("msg"))
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }

                    override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable)

                    }

                })
            }

        })
        // This count stays until a like response or the next reload overwrites it.
        findViewById<TextView>(R.id.likes).text=event.applaud.toString()
        findViewById<TextView>(R.id.myContent).text=event.comtent
        findViewById<TextView>(R.id.content_name).text=event.name
        findViewById<TextView>(R.id.time_right).text=event.timestamp
        init_image(event)

        // Appends to the list that init_data cleared before the request. If list is still null,
        // the safe call adds nothing.
        for (i in event.follow){
            try {
                list?.add(i)
            }catch (e:Exception){
                e.printStackTrace()
            }
        }

        // A new adapter is built on the list after every load instead of notifying the old one.
        adapter= replylistAdapter(this@followactivity,list)
        this.findViewById<RecyclerView>(R.id.RecyclerViewId).adapter=adapter

        // Stops the spinner, whether a pull or a post started the load.
        this.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).isRefreshing=false
    }

    /**
     * An avatar that is null or empty falls back to Sp.defimageurl.
     */
    private fun init_image(event: replyitem) {
        if(event.headimg != null&&event.headimg!="") {
            ImageLoader.getInstance().displayImage(event.headimg, findViewById<RoundImageView>(R.id.headding))
        }else{
            ImageLoader.getInstance().displayImage(Sp.defimageurl, findViewById<RoundImageView>(R.id.headding))
        }

        if(event.img!=null){
            this.findViewById<LinearLayout>(R.id.line1).visibility= View.VISIBLE
            // Splits on commas and drops only trailing empty entries. For example, "a.jpg,b.jpg,"
            // gives two names.
            val img= event.img!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            var index=0

            // Expects at most nine names, one for each slot in listimage.
            for (i in img){
                // line2 is shown from the fourth image and line3 from the seventh.
                if(index>2){
                    this.findViewById<LinearLayout>(R.id.line2).visibility= View.VISIBLE
                }
                if(index>5){
                    this.findViewById<LinearLayout>(R.id.line3).visibility= View.VISIBLE
                }
                display(i, this.listimage?.get(index))
                // Copies index into a val so that each click listener keeps its own slot number,
                // not the value index has after the loop.
                val position=index
                this.listimage?.get(index)?.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        val intent= Intent(this@followactivity,Big_pic::class.java)
                        // Sends the full comma string together with the tapped position, so the
                        // next screen gets every image and where to start.
                        intent.putExtra("imgs",event.img)
                        intent.putExtra("flag",position)
                        startActivity(intent)
                    }

                })
                index++
            }
        }
    }

    /**
     * Makes the slot visible first, because image slots are shown only when an image fills them.
     */
    private fun display(s: String, iv: ImageView?) {
        iv?.visibility=View.VISIBLE;
        ImageLoader.getInstance().displayImage(s, iv)
    }

    /**
     * Still puts an adapter on the list that init_data cleared and stops the spinner, so a failed
     * load shows an empty list and does not spin forever.
     */
    override fun onFail_getreplylist(event: List<String>) {
        showToast(event[1])
        if(event[0]=="401"){
            startActivity(Intent(this,LoginActivity::class.java))
            finish()
        }
        adapter= replylistAdapter(this@followactivity,list)
        this.findViewById<RecyclerView>(R.id.RecyclerViewId).adapter=adapter

        this.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).isRefreshing=false
    }

    override fun showToast(message: String) {
        Show_toast.showText(this,message)
    }
    var linearLayoutManager: LinearLayoutManager?=null
    /**
     * Sent unchanged as the type argument of every bbsadd call.
     */
    var type=2
    /**
     * Null until the first init_data call, and that null check also makes the item decoration be
     * added only once.
     */
    var list:ArrayList<replyitem.follow1>?=null
    var listimage:ArrayList<ImageView>?=null
    /**
     * Order matters: init_intent sets b_id before init_data sends it, and init_view fills
     * listimage before any response can use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.followview)
        init_intent()
        init_view()
        init_slide()
        init_data()
        init_send()
    }
    /**
     * Sends a reply through the presenter; the result comes back in onSuccess_getbbsreply or
     * onFail_getbbsreply.
     */
    fun init_reply(b_id:Int ,remark:String){
        replylistPresenter.bbsreply(b_id,remark)
    }

    private fun init_send() {
        this.findViewById<ImageView>(R.id.submit).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Only the exact empty string is rejected, so text made only of spaces is still
                // sent.
                var content= this@followactivity.findViewById<EditText>(R.id.content).text.toString()
                if(content==""){
                    showToast("发表内容不能为空")
                    return
                }
                replylistPresenter.bbsadd(content,type,b_id)

            }

        })
    }

    private fun init_view() {
        init_top()
        listimage= ArrayList<ImageView>()
        listimage?.add(findViewById<ImageView>(R.id.image1))
        listimage?.add(findViewById<ImageView>(R.id.image2))
        listimage?.add(findViewById<ImageView>(R.id.image3))
        listimage?.add(findViewById<ImageView>(R.id.image4))
        listimage?.add(findViewById<ImageView>(R.id.image5))
        listimage?.add(findViewById<ImageView>(R.id.image6))
        listimage?.add(findViewById<ImageView>(R.id.image7))
        listimage?.add(findViewById<ImageView>(R.id.image8))
        listimage?.add(findViewById<ImageView>(R.id.image9))
        // The range 0..8 covers the nine views added above.
        for(i in 0..8){
            setwidth(listimage?.get(i))
        }
    }

    private fun init_top() {
        this.findViewById<CustomTitlebar>(R.id.top).findViewById<View>(R.id.common_title_back2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
    }

    /**
     * Makes each slot a square one sixth of Sp.getsrcw(); for example, 1080 gives 180 by 180.
     * Views without layoutParams are left as they are, and a null from getsrcw throws.
     */
    private fun setwidth(image1: ImageView?) {
        if(image1?.layoutParams!=null){
            image1.layoutParams.height=Sp.getsrcw()!!/6
        }
        if(image1?.layoutParams!=null){
            image1.layoutParams.width=Sp.getsrcw()!!/6
        }
    }

    private fun init_intent() {
        // A missing extra gives 0.
        b_id=intent.getIntExtra("b_id",0)
    }

    private fun init_data() {
        // The first call creates the list and adds a spacing of 10 between rows. Later calls clear
        // the rows and notify the adapter, so old rows are gone before the presenter answers.
        if(list==null) {
            this.findViewById<RecyclerView>(R.id.RecyclerViewId).addItemDecoration(Sp.SpaceItemDecoration(10))
            list= ArrayList<replyitem.follow1>()
        }
        else{
            list?.clear()
            adapter?.notifyDataSetChanged()
        }
        replylistPresenter.getfollowlist(b_id, Sp.group_id)
    }

    private fun init_slide() {
        this.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setProgressBackgroundColorSchemeResource(android.R.color.white)
        this.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light)
        // The spinner starts 100 px above the top and comes to rest 24 dp down, converted to
        // pixels for this screen.
        this.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setProgressViewOffset(false,-100, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.toFloat(),
                resources.displayMetrics).toInt())


        // Lists the replies vertically, one below another.
        linearLayoutManager= LinearLayoutManager(this)
        linearLayoutManager?.setOrientation(LinearLayoutManager.VERTICAL)
        this.findViewById<RecyclerView>(R.id.RecyclerViewId).layoutManager = linearLayoutManager
        this.findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayoutId).setOnRefreshListener(this)
    }
}
