/*
 * Shows one driving-practice session, chosen by the cs_id extra, with the coach's details, the
 * trainees' avatars and two running clocks: the session's and the signed-in user's own. onCreate
 * wires the title bar and pull-to-refresh, reads cs_id and calls init_data, which resets both
 * clocks and hands over to init_my. On a good answer, init_my fills every view, seeds the clocks
 * through do_time and do_time2, and starts the handler loops that advance them each second. The
 * clocks live in six string fields shared by the handlers, the do_time methods and the init_*_time
 * redraws. The 开始, 继续 and 结束 dialogs call init_start or init_end, and a successful answer to
 * either runs init_data again, so the whole screen is rebuilt from the server.
 */
package jt.driver.view.fragment.fragment4_box

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.widget.SwipeRefreshLayout
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.RequestParams
import com.nostra13.universalimageloader.core.ImageLoader

import cz.msebera.android.httpclient.Header

import jt.driver.R
import jt.driver.network.JsonFailureHandler
import jt.driver.customview.RoundImageView
import jt.driver.model.bean.customerbean
import jt.driver.utils.Show_toast
import jt.driver.utils.Sp

import kotlinx.android.synthetic.main.learncaring2.*

import org.json.JSONArray
import org.json.JSONObject

/**
 * 练车安排
 */
class learn_caring2 : Activity(), SwipeRefreshLayout.OnRefreshListener {
/**
 * Session id sent with the requests here; "0" holds only until init_intent replaces it with the
 * "cs_id" extra during onCreate.
 */
var cs_id = "0"
/**
 * Pull-to-refresh reloads through the same path as the first load, so both clocks are reset and
 * then reseeded from the server's durations.
 */
override fun onRefresh() {
    init_data()
}

override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.learncaring2)
    // The order matters: cs_id must be read before init_data, because init_my puts it into the
    // request, and the refresh listener is attached before the first load starts.
    init_top()
    init_slide()
    init_intent()
    init_data()
}

// The clocks re-post themselves every second, so a screen that is left stops them.
override fun onDestroy() {
    handler_my.removeCallbacksAndMessages(null)
    handler_coach.removeCallbacksAndMessages(null)
    super.onDestroy()
}

/**
 * 设置下啦刷新
 */
private fun init_slide() {
    SwipeRefreshLayoutId.setProgressBackgroundColorSchemeResource(android.R.color.white)
    SwipeRefreshLayoutId.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
            android.R.color.holo_green_light)
    // The spinner starts 100 px above the top and comes to rest 24 dp below it; applyDimension
    // turns dp into pixels by the screen density, so at density 2.0 the end offset is 48 px.
    SwipeRefreshLayoutId.setProgressViewOffset(false, -100, TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt())
    SwipeRefreshLayoutId.setOnRefreshListener(this)
}

private fun init_top() {
    // The back arrow inside the included top bar runs the normal back handling, which finishes
    // this activity.
    top.findViewById<View>(R.id.return_img).setOnClickListener { onBackPressed() }
}

/**
 * 获取意图传值
 */
private fun init_intent() {
    cs_id = intent.getStringExtra("cs_id")
}

/**
 * 初始化数据
 */
private fun init_data() {
    // Removes only the pending what=100 ticks of a running clock loop; the clock views keep their
    // old text until init_my's answer redraws them.
    handler_my.removeMessages(100)
    handler_coach.removeMessages(100)

    // Both clocks restart from zero here; the answer in init_my then seeds them with the server's
    // durations before any loop is started again.
    coach_hour = "00"
    coach_min = "00"
    coach_sec = "00"

    my_hour = "00"
    my_min = "00"
    my_sec = "00"
    // Hides the pull spinner as soon as the reload is sent, so no spinner shows while this request
    // is in flight; init_start and init_end show and hide their own.
    SwipeRefreshLayoutId.setRefreshing(false)
    init_my()
}

/**
 * 初始化教练信息
 */
private fun init_my() {
    // Posts user_id, token and cs_id; the response handler is created on the main thread, so its
    // callbacks run there and can touch the views directly.
    val client = AsyncHttpClient()
    val url = Sp.URL + Sp.getcs
    val params = RequestParams()
    params.put("user_id", Sp.userid)
    params.put("token", Sp.token)
    params.put("cs_id", cs_id)
    client.post(url, params, object : JsonFailureHandler() {


        override fun onSuccess(statusCode: Int, headers: Array<Header>?, response: JSONObject?) {
            super.onSuccess(statusCode, headers, response)
            println("response" + response)
            // Two levels of status are checked: "ret" must be "200" and data.code must be "0".
            // Otherwise the matching msg is toasted and no view changes: data.msg for a bad code,
            // the top-level msg for a bad ret.
            if (response?.getString("ret").equals("200")) {
                if (response?.getJSONObject("data")?.getString("code").equals("0")) {
                    // All three parts come from data.info: coachInfo fills the coach card, csInfo
                    // the session header and coach clock, and the customer array the trainee
                    // avatars and the user's own status.
                    val coachInfo = response?.getJSONObject("data")?.getJSONObject("info")?.getJSONObject("coachInfo")
                    val csInfo = response?.getJSONObject("data")?.getJSONObject("info")?.getJSONObject("csInfo")
                    val customer = response?.getJSONObject("data")?.getJSONObject("info")?.getJSONArray("customer")
                    top.findViewById<TextView>(R.id.Titlebar_center).text = csInfo?.getString("subject")
                    year_m_d.text = csInfo?.getString("day")
                    year_m_d_coach.text = csInfo?.getString("day")
                    // Planned session length is the hour value with "H" appended, e.g. "2" is
                    // shown as "2H".
                    total_time_coach.text = csInfo?.getString("hour") + "H"
                    // An earlier reload answered in between may have started the clocks: they stop
                    // here, so this answer starts at most one loop of each.
                    handler_coach.removeCallbacksAndMessages(null)
                    handler_my.removeCallbacksAndMessages(null)
                    // "dur" is split as a count of seconds into the coach fields, and
                    // init_coach_time draws the result even when the coach loop is not started.
                    do_time(csInfo!!.getInt("dur"))
                    init_coach_time()
                    // Only status "1" starts the coach clock; the other known statuses just set
                    // the label, and an unknown one leaves coach_status as it was.
                    if (csInfo?.getString("status").equals("0")) {
                        coach_status.text = "待培训"
                    } else if (csInfo?.getString("status").equals("1")) {
                        coach_status.text = "培训中"
                        // A what=0 message runs the first tick at once; from then on the handler
                        // re-posts itself, so the coach clock counts up from dur by one second per
                        // tick.
                        handler_coach.sendEmptyMessage(0)
                    } else if (csInfo?.getString("status").equals("2")) {
                        coach_status.text = "需补时培训"
                    } else if (csInfo?.getString("status").equals("3")) {
                        coach_status.text = "培训完成"
                    }
                    // On the coach card, the shared ImageLoader loads the head image into
                    // imagecoach, and levels "1" to "3" map to three labels; any other level
                    // leaves level_str untouched.
                    ImageLoader.getInstance().displayImage(coachInfo?.getString("headimg"), imagecoach)
                    coach_name.text = coachInfo?.getString("name")
                    if (coachInfo?.getString("level").equals("1")) {
                        level_str.text = "金牌教练"
                    } else if (coachInfo?.getString("level").equals("2")) {
                        level_str.text = "银牌教练"
                    } else if (coachInfo?.getString("level").equals("3")) {
                        level_str.text = "普通教练"
                    }
                    school_str.text = coachInfo?.getString("cf_name")
                    // Opens the dialer with the coach's number filled in; ACTION_DIAL does not
                    // place the call itself.
                    phone_to.setOnClickListener {
                        val intent = Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + coachInfo?.getString("phone")))
                        startActivity(intent)
                    }
                    // Each array entry becomes one customerbean, read field by field:
                    // effectiveHours and childId as ints, the rest as strings.
                    val list_custom = ArrayList<customerbean>()
                    // With an empty array the range 0..-1 is empty, so the list stays empty and no
                    // entry is read.
                    for (i in 0..customer!!.length() - 1) {
                        val customerbean = customerbean(customer.getJSONObject(i).getString("appointmentHours"),
                                customer.getJSONObject(i).getInt("effectiveHours"),
                                customer.getJSONObject(i).getString("name"),
                                customer.getJSONObject(i).getString("status"),
                                customer.getJSONObject(i).getString("user_id"),
                                customer.getJSONObject(i).getInt("childId"),
                                customer.getJSONObject(i).getString("headimg"))
                        println("customerbea" + customerbean)
                        list_custom.add(customerbean)
                        println("list_custom" + list_custom.toString())
                    }
                    // Both avatar rows are emptied before the loop, so a reload replaces the
                    // avatars instead of adding to them. The start button stays hidden unless the
                    // signed-in user's own entry turns it on below.
                    talentlistimage2.removeAllViews()
                    talentlistimage3.removeAllViews()
                    start_but.visibility = View.INVISIBLE
                    for (customer in list_custom) {
                        // Entries are split by comparing user_id with the stored Sp.userid. The
                        // signed-in user's entry also sets the personal clock, the status label
                        // and the start button, while every other entry only adds an avatar.
                        if(Sp.userid.equals(customer.user_id)){
                            // effectiveHours is split as seconds, e.g. 90 gives 00:01:30, and
                            // drawn at once.
                            do_time2(customer.effectiveHours)
                            init_my_time()
                            total_time.text = customer.appointmentHours.toString() + "H"
                            // Own status "0" only sets the label and adds no avatar; "1" to "4"
                            // add one, and "5" and "9" only set the label.
                            if (customer.status.equals("0")) {
                                my_status.text = "待确认"
                            } else if (customer.status.equals("1")) {
                                my_status.text = "教练已确认"
                                // The action button appears only while the session status is "1".
                                // With own status "1" it reads 开始 and asks with the tishi_page
                                // layout before calling init_start with this entry's child value.
                                if (csInfo?.getString("status").equals("1")) {
                                    start_but.visibility = View.VISIBLE
                                    start_but.text = "开始"
                                    start_but.setOnClickListener{
                                        var ad: AlertDialog? = null
                                        val dialogview = layoutInflater.inflate(R.layout.tishi_page, null) as RelativeLayout
                                        ad  =  AlertDialog.Builder(this@learn_caring2)
                                                .setTitle("练车提示")
                                                .setView(dialogview)
                                                .setPositiveButton("是",  {dialog, which ->
                                                    init_start(customer.child)
                                                })
                                                .setNegativeButton("否", {dialog, which ->
                                                    ad?.dismiss()
                                                })
                                                .show()
                                        // The dialog is made non-cancelable after show, so only 是
                                        // or 否 closes it; back presses and taps outside are
                                        // ignored.
                                        ad?.setCancelable(false)
                                    }
                                }
                                val fragment3talentimg = LayoutInflater.from(this@learn_caring2).inflate(R.layout.fragment3talentimg, null)
                                var headimg: String
                                // Falls back to the signed-in user's Sp.headimg when the entry's
                                // image is null or "".
                                headimg = if(customer.headimg != null&&!customer.headimg.equals("")){
                                    customer.headimg
                                }else{
                                    Sp.headimg
                                }
                                ImageLoader.getInstance()
                                        .displayImage(headimg, fragment3talentimg.findViewById<RoundImageView>(R.id.image1))
                                fragment3talentimg.findViewById<TextView>(R.id.name1).text = customer.name
                                fragment3talentimg.setPadding(10, 10, 10, 10)
                                fragment3talentimg.setOnClickListener {
                                }
                                // Within talentlistimage2 the background marks the state:
                                // line_interval for statuses "1" and "3", and mainColor for "2".
                                fragment3talentimg.findViewById<LinearLayout>(R.id.big_view).setBackgroundColor(resources.getColor(R.color.line_interval))
                                talentlistimage2.addView(fragment3talentimg)
                            } else if (customer.status.equals("2")) {
                                my_status.text = "学车中"
                                if (csInfo?.getString("status").equals("1")) {
                                    start_but.visibility = View.VISIBLE
                                    start_but.text = "结束"
                                    // With own status "2" the same button reads 结束, asks with
                                    // tishi_page2, and calls init_end instead of init_start.
                                    start_but.setOnClickListener{
                                        var ad: AlertDialog? = null
                                        val dialogview = layoutInflater.inflate(R.layout.tishi_page2, null) as RelativeLayout
                                        ad  =  AlertDialog.Builder(this@learn_caring2)
                                                .setTitle("练车提示")
                                                .setView(dialogview)
                                                .setPositiveButton("是",  {dialog, which ->
                                                    init_end(customer.child)
                                                })
                                                .setNegativeButton("否", {dialog, which ->
                                                    ad?.dismiss()
                                                })
                                                .show()
                                        ad?.setCancelable(false)
                                    }
                                    // Own status "2" together with session status "1" is the only
                                    // case that starts the personal clock; it counts up from
                                    // effectiveHours.
                                    handler_my.sendEmptyMessage(0)
                                }
                                val fragment3talentimg = LayoutInflater.from(this@learn_caring2).inflate(R.layout.fragment3talentimg, null)
                                var headimg: String
                                headimg = if(customer.headimg != null&&!customer.headimg.equals("")){
                                    customer.headimg
                                }else{
                                    Sp.headimg
                                }
                                ImageLoader.getInstance()
                                        .displayImage(headimg, fragment3talentimg.findViewById<RoundImageView>(R.id.image1))
                                fragment3talentimg.findViewById<TextView>(R.id.name1).text = customer.name
                                fragment3talentimg.setPadding(10, 10, 10, 10)
                                fragment3talentimg.setOnClickListener {
                                }
                                fragment3talentimg.findViewById<LinearLayout>(R.id.big_view).setBackgroundColor(resources.getColor(R.color.mainColor))
                                talentlistimage2.addView(fragment3talentimg)
                            } else if (customer.status.equals("3")) {
                                my_status.text = "休息中"
                                if (csInfo?.getString("status").equals("1")) {
                                    // Own status "3" offers 继续, which calls init_start again with
                                    // the same child value, like 开始 but with the tishi_page3
                                    // prompt.
                                    start_but.text = "继续"
                                    start_but.visibility = View.VISIBLE
                                    start_but.setOnClickListener{
                                        var ad: AlertDialog? = null
                                        val dialogview = layoutInflater.inflate(R.layout.tishi_page3, null) as RelativeLayout
                                        ad  =  AlertDialog.Builder(this@learn_caring2)
                                                .setTitle("练车提示")
                                                .setView(dialogview)
                                                .setPositiveButton("是",  {dialog, which ->
                                                    init_start(customer.child)
                                                })
                                                .setNegativeButton("否", {dialog, which ->
                                                    ad?.dismiss()
                                                })
                                                .show()
                                        ad?.setCancelable(false)
                                    }
                                }
                                val fragment3talentimg = LayoutInflater.from(this@learn_caring2).inflate(R.layout.fragment3talentimg, null)
                                var headimg: String
                                headimg = if(customer.headimg != null&&!customer.headimg.equals("")){
                                    customer.headimg
                                }else{
                                    Sp.headimg
                                }
                                ImageLoader.getInstance()
                                        .displayImage(headimg, fragment3talentimg.findViewById<RoundImageView>(R.id.image1))
                                fragment3talentimg.findViewById<TextView>(R.id.name1).text = customer.name
                                fragment3talentimg.setPadding(10, 10, 10, 10)
                                fragment3talentimg.setOnClickListener {
                                }
                                fragment3talentimg.findViewById<LinearLayout>(R.id.big_view).setBackgroundColor(resources.getColor(R.color.line_interval))
                                talentlistimage2.addView(fragment3talentimg)
                            } else if (customer.status.equals("4")) {
                                my_status.text = "完成练车"
                                // Status "4" entries go to the second row, talentlistimage3, and
                                // keep the layout's own background.
                                val fragment3talentimg = LayoutInflater.from(this@learn_caring2).inflate(R.layout.fragment3talentimg, null)
                                var headimg: String
                                headimg = if(customer.headimg != null&&!customer.headimg.equals("")){
                                    customer.headimg
                                }else{
                                    Sp.headimg
                                }
                                ImageLoader.getInstance()
                                        .displayImage(headimg, fragment3talentimg.findViewById<RoundImageView>(R.id.image1))
                                fragment3talentimg.findViewById<TextView>(R.id.name1).text = customer.name
                                fragment3talentimg.setPadding(10, 10, 10, 10)
                                fragment3talentimg.setOnClickListener {
                                }
                                talentlistimage3.addView(fragment3talentimg)
                            } else if (customer.status.equals("5")) {
                                my_status.text = "已评价"
                            } else if (customer.status.equals("9")) {
                                my_status.text = "已取消"
                            }
                        }else{
                            // Other trainees are placed by the same rules as the user's own
                            // avatar: "1" to "3" into talentlistimage2 with the same colours, "4"
                            // into talentlistimage3, and "5" and "9" not shown.
                            if(customer.status.equals("1")){
                                val fragment3talentimg = LayoutInflater.from(this@learn_caring2).inflate(R.layout.fragment3talentimg, null)
                                var headimg: String
                                headimg = if(customer.headimg != null&&!customer.headimg.equals("")){
                                    customer.headimg
                                }else{
                                    Sp.headimg
                                }
                                ImageLoader.getInstance()
                                        .displayImage(headimg, fragment3talentimg.findViewById<RoundImageView>(R.id.image1))
                                fragment3talentimg.findViewById<TextView>(R.id.name1).text = customer.name
                                fragment3talentimg.setPadding(10, 10, 10, 10)
                                fragment3talentimg.setOnClickListener {
                                }
                                fragment3talentimg.findViewById<LinearLayout>(R.id.big_view).setBackgroundColor(resources.getColor(R.color.line_interval))
                                talentlistimage2.addView(fragment3talentimg)
                            }else if(customer.status.equals("2")){
                                val fragment3talentimg = LayoutInflater.from(this@learn_caring2).inflate(R.layout.fragment3talentimg, null)
                                var headimg: String
                                headimg = if(customer.headimg != null&&!customer.headimg.equals("")){
                                    customer.headimg
                                }else{
                                    Sp.headimg
                                }
                                ImageLoader.getInstance()
                                        .displayImage(headimg, fragment3talentimg.findViewById<RoundImageView>(R.id.image1))
                                fragment3talentimg.findViewById<TextView>(R.id.name1).text = customer.name
                                fragment3talentimg.setPadding(10, 10, 10, 10)
                                fragment3talentimg.setOnClickListener {
                                }
                                fragment3talentimg.findViewById<LinearLayout>(R.id.big_view).setBackgroundColor(resources.getColor(R.color.mainColor))
                                talentlistimage2.addView(fragment3talentimg)
                            }else if(customer.status.equals("3")){
                                val fragment3talentimg = LayoutInflater.from(this@learn_caring2).inflate(R.layout.fragment3talentimg, null)
                                var headimg: String
                                headimg = if(customer.headimg != null&&!customer.headimg.equals("")){
                                    customer.headimg
                                }else{
                                    Sp.headimg
                                }
                                ImageLoader.getInstance()
                                        .displayImage(headimg, fragment3talentimg.findViewById<RoundImageView>(R.id.image1))
                                fragment3talentimg.findViewById<TextView>(R.id.name1).text = customer.name
                                fragment3talentimg.setPadding(10, 10, 10, 10)
                                fragment3talentimg.setOnClickListener {
                                }
                                fragment3talentimg.findViewById<LinearLayout>(R.id.big_view).setBackgroundColor(resources.getColor(R.color.line_interval))
                                talentlistimage2.addView(fragment3talentimg)
                            }else if(customer.status.equals("4")){
                                val fragment3talentimg = LayoutInflater.from(this@learn_caring2).inflate(R.layout.fragment3talentimg, null)
                                var headimg: String
                                headimg = if(customer.headimg != null&&!customer.headimg.equals("")){
                                    customer.headimg
                                }else{
                                    Sp.headimg
                                }
                                ImageLoader.getInstance()
                                        .displayImage(headimg, fragment3talentimg.findViewById<RoundImageView>(R.id.image1))
                                fragment3talentimg.findViewById<TextView>(R.id.name1).text = customer.name
                                fragment3talentimg.setPadding(10, 10, 10, 10)
                                fragment3talentimg.setOnClickListener {
                                }
                                talentlistimage3.addView(fragment3talentimg)
                            }else if(customer.status.equals("5")){

                            }else if(customer.status.equals("9")){

                            }
                        }
                        // The "nobody" placeholders follow each row's child count; they are set
                        // again after every entry, so after the last one they match the final row
                        // contents.
                        if (talentlistimage2.childCount == 0) {
                            zanwurenyuan_learncar2.visibility = View.VISIBLE
                        } else {
                            zanwurenyuan_learncar2.visibility = View.GONE
                        }
                        if (talentlistimage3.childCount == 0) {
                            zanwurenyuan_learncar3.visibility = View.VISIBLE
                        } else {
                            zanwurenyuan_learncar3.visibility = View.GONE
                        }
                    }


                } else {
                    Show_toast.showText(this@learn_caring2, response?.getJSONObject("data")?.getString("msg"))
                }
            } else {
                Show_toast.showText(this@learn_caring2, response?.getString("msg"))
            }
        }

        // Network or HTTP errors only toast a fixed retry message; the screen keeps whatever the
        // previous answer filled in.
        override fun onFailure(statusCode: Int, headers: Array<Header>?, throwable: Throwable, errorResponse: JSONArray?) {
            super.onFailure(statusCode, headers, throwable, errorResponse)
            Show_toast.showText(this@learn_caring2, "服务器异常，请重试。")
        }
    })
}

/**
 * The personal clock is held as zero-padded strings; handler_my, do_time2, init_data and
 * init_my_time all read or write these three fields.
 */
var my_hour = "00"
var my_min = "00"
var my_sec = "00"
/**
 * 我的计时，每秒加一
 */
var handler_my: Handler = object : Handler() {
    // The message content is ignored, so any message advances the clock by one second. The loop is
    // started with code 0 and then keeps itself alive by re-posting code 100 every 1000 ms until
    // init_data, the next answer or onDestroy removes it.
    override fun handleMessage(msg: Message?) {
        // Each tick parses the strings back to ints, adds one second and carries. For example,
        // 00:59:59 gives sec 60, so my_sec is "00"; min 60, so my_min is "00"; and hour 1, so
        // my_hour is "01", giving 01:00:00.
        var sec = my_sec.toInt() + 1
        var min = my_min.toInt()
        var hour = my_hour.toInt()
        if (sec > 59) {
            my_sec = "00"
            min += 1
        } else {
            my_sec = if (sec > 9) {
                "" + sec
            } else {
                "0" + sec
            }
        }
        if (min > 59) {
            my_min = "00"
            hour += 1
        } else {
            my_min = if (min > 9) {
                "" + min
            } else {
                "0" + min
            }
        }
        // Hours are not capped, so past 99 they grow to three digits, e.g. "100".
        my_hour = if (hour > 9) {
            "" + hour
        } else {
            "0" + hour
        }
        init_my_time()
        // A new Message is built for each tick; the delayed what=100 message is the one init_data
        // removes to stop the loop.
        val message = Message()
        message.what = 100
        this.sendMessageDelayed(message, 1000)

    }
}

/**
 * The coach clock fields are written by do_time, handler_coach and init_data and drawn by
 * init_coach_time.
 */
var coach_hour = "00"
var coach_min = "00"
var coach_sec = "00"
/**
 * 教练计时，每秒加一
 */
var handler_coach: Handler = object : Handler() {
    // Same carry logic as handler_my, but on the coach fields: 01:02:59 ticks to 01:03:00. The
    // loop is started with what=0 in init_my while the session status is "1", and it re-posts
    // what=100 every 1000 ms until init_data, the next answer or onDestroy removes it.
    override fun handleMessage(msg: Message?) {
        var sec = coach_sec.toInt() + 1
        var min = coach_min.toInt()
        var hour = coach_hour.toInt()
        if (sec > 59) {
            coach_sec = "00"
            min += 1
        } else {
            coach_sec = if (sec > 9) {
                "" + sec
            } else {
                "0" + sec
            }
        }
        if (min > 59) {
            coach_min = "00"
            hour += 1
        } else {
            coach_min = if (min > 9) {
                "" + min
            } else {
                "0" + min
            }
        }
        coach_hour = if (hour > 9) {
            "" + hour
        } else {
            "0" + hour
        }
        init_coach_time()
        val message = Message()
        message.what = 100
        this.sendMessageDelayed(message, 1000)

    }
}

/**
 * Copies the three strings to the personal clock views; changing the fields alone does not update
 * the screen.
 */
fun init_my_time() {
    my_hour_view.text = my_hour
    my_min_view.text = my_min
    my_sec_view.text = my_sec
}

/**
 * Copies the coach fields to their views; the handler and init_my call it after each change.
 */
fun init_coach_time() {
    coach_hour_view.text = coach_hour
    coach_min_view.text = coach_min
    coach_sec_view.text = coach_sec
}

/**
 * 将秒数拆分为教练计时的时、分、秒
 */
fun do_time(dur_coach: Int) {
    // Durations of 3600 seconds or more take the hour branch. For example, 3725 gives 1 hour
    // ("01"), and its remainder 125 gives 2 minutes ("02") and 5 seconds ("05").
    if (dur_coach > 3599) {
        var k = dur_coach / 3600
        if (k > 9) {
            coach_hour = "" + k
        } else {
            coach_hour = "0" + k
        }
        k = dur_coach % 3600
        if (k > 59) {
            val m = k / 60
            if (m > 9) {
                coach_min = "" + m
            } else {
                coach_min = "0" + m
            }
            k = k % 60
            if (k > 9) {
                coach_sec = "" + k
            } else {
                coach_sec = "0" + k
            }
        } else {
            // A remainder under a minute keeps the minutes at zero, so 3605 gives 01:00:05.
            coach_min = "00"
            if (k > 9) {
                coach_sec = "" + k
            } else {
                coach_sec = "0" + k
            }
        }
    } else {
        // Under an hour the hours stay "00": 125 gives 00:02:05, and 45 gives 00:00:45.
        coach_hour = "00"
        if (dur_coach > 59) {
            var k = dur_coach / 60
            if (k > 9) {
                coach_min = "" + k
            } else {
                coach_min = "0" + k
            }
            k = dur_coach % 60
            if (k > 9) {
                coach_sec = "" + k
            } else {
                coach_sec = "0" + k
            }
        } else {
            coach_min = "00"
            if (dur_coach > 9) {
                coach_sec = "" + dur_coach
            } else {
                coach_sec = "0" + dur_coach
            }
        }
    }
}

/**
 * 将秒数拆分为我的计时的时、分、秒
 */
fun do_time2(dur_my: Int) {
    // Same split as do_time, but written into the personal fields; the raw value is printed to
    // standard output first.
    println(dur_my)
    // For example, 7260 gives 7260/3600 = 2 hours ("02"); the remainder 60 gives 1 minute ("01")
    // and 0 seconds ("00"), so 02:01:00.
    if (dur_my > 3599) {
        var k = dur_my / 3600
        if (k > 9) {
            my_hour = "" + k
        } else {
            my_hour = "0" + k
        }
        k = dur_my % 3600
        if (k > 59) {
            val m = k / 60
            if (m > 9) {
                my_min = "" + m
            } else {
                my_min = "0" + m
            }
            k = k % 60
            if (k > 9) {
                my_sec = "" + k
            } else {
                my_sec = "0" + k
            }
        } else {
            my_min = "00"
            if (k > 9) {
                my_sec = "" + k
            } else {
                my_sec = "0" + k
            }
        }
    } else {
        my_hour = "00"
        if (dur_my > 59) {
            var k = dur_my / 60
            if (k > 9) {
                my_min = "" + k
            } else {
                my_min = "0" + k
            }
            k = dur_my % 60
            if (k > 9) {
                my_sec = "" + k
            } else {
                my_sec = "0" + k
            }
        } else {
            my_min = "00"
            if (dur_my > 9) {
                my_sec = "" + dur_my
            } else {
                my_sec = "0" + dur_my
            }
        }
    }
}

/**
 * 开始练车操作
 */
fun init_start(childId: Int) {
    // The spinner shown here is hidden again by any answer or failure.
    SwipeRefreshLayoutId.setRefreshing(true)
    val client = AsyncHttpClient()
    val url = Sp.URL + Sp.start_about_learn
    val params = RequestParams()
    params.put("user_id", Sp.userid)
    params.put("token", Sp.token)
    // childId is the child value taken from the customer's entry; the request also carries cs_id
    // and the latitude and longitude stored in Sp.
    params.put("childId", childId)
    params.put("cs_id", cs_id)
    params.put("latitude", Sp.latitude)
    params.put("longitude", Sp.longitude)
    println("---=开始操作相关=---" + Sp.userid + "," + childId + "," + Sp.latitude + "," + Sp.longitude)
    client.post(url, params, object : JsonFailureHandler() {
        override fun onSuccess(statusCode: Int, headers: Array<Header>?, response: JSONObject?) {
            super.onSuccess(statusCode, headers, response)
            println("response" + response)
            SwipeRefreshLayoutId.setRefreshing(false)
            if (response?.getString("ret").equals("200")) {
                if (response?.getJSONObject("data")?.getString("code").equals("0")) {
                    // On success the whole screen is reloaded, so the new own status, and with it
                    // the button and the personal clock, comes from the server rather than being
                    // set here.
                    init_data()
                } else {
                    Show_toast.showText(this@learn_caring2, response?.getJSONObject("data")?.getString("msg"))
                }
            } else {
                Show_toast.showText(this@learn_caring2, response?.getString("msg"))
            }
        }

        override fun onFailure(statusCode: Int, headers: Array<Header>?, throwable: Throwable, errorResponse: JSONArray?) {
            super.onFailure(statusCode, headers, throwable, errorResponse)
            SwipeRefreshLayoutId.setRefreshing(false)
            Show_toast.showText(this@learn_caring2, "服务器异常，请重试。")
        }
    })
}

/**
 * 结束练车操作
 */
fun init_end(childId: Int) {
    SwipeRefreshLayoutId.setRefreshing(true)
    val client = AsyncHttpClient()
    val url = Sp.URL + Sp.end_about_learn
    val params = RequestParams()
    // Posts user_id, token, childId and the latitude and longitude stored in Sp.
    params.put("user_id", Sp.userid)
    params.put("token", Sp.token)
    params.put("childId", childId)
    params.put("latitude", Sp.latitude)
    params.put("longitude", Sp.longitude)
    println("---=开始操作相关=---" + Sp.userid + "," + childId + "," + Sp.latitude + "," + Sp.longitude)
    client.post(url, params, object : JsonFailureHandler() {
        override fun onSuccess(statusCode: Int, headers: Array<Header>?, response: JSONObject?) {
            super.onSuccess(statusCode, headers, response)
            println("response" + response)
            SwipeRefreshLayoutId.setRefreshing(false)
            if (response?.getString("ret").equals("200")) {
                // A successful 结束 reloads through init_data, which drops the pending personal
                // clock tick and lets the new status decide whether the clock runs again.
                if (response?.getJSONObject("data")?.getString("code").equals("0")) {
                    init_data()
                } else {
                    Show_toast.showText(this@learn_caring2, response?.getJSONObject("data")?.getString("msg"))
                }
            } else {
                Show_toast.showText(this@learn_caring2, response?.getString("msg"))
            }
        }

        override fun onFailure(statusCode: Int, headers: Array<Header>?, throwable: Throwable, errorResponse: JSONArray?) {
            super.onFailure(statusCode, headers, throwable, errorResponse)
            SwipeRefreshLayoutId.setRefreshing(false)
            Show_toast.showText(this@learn_caring2, "服务器异常，请重试。")
        }
    })
}
}
