/*
 * Shows one practice session, chosen by the cs_id extra, with its session and coach details, its
 * customers sorted into three rows by status, and two counters in hours, minutes and seconds: one
 * for the coach and one for the signed-in user. init_data zeroes the counters and calls init_my,
 * whose POST answer fills the views, rebuilds the rows and decides which counter loop starts. Both
 * Handlers share six padded time strings with do_time, do_time2 and the two display methods, and
 * each tick parses, increments and reprints its three strings. The start, continue and end buttons
 * go through a confirmation dialog to init_start or init_end, whose successful answer calls
 * init_data again, as pull-to-refresh does. onDestroy removes every queued tick from both
 * handlers.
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
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.RequestParams
import com.nostra13.universalimageloader.core.ImageLoader
import cz.msebera.android.httpclient.Header
import jt.driver.R
import jt.driver.network.JsonFailureHandler
import jt.driver.customview.CustomTitlebar
import jt.driver.customview.RoundImageView
import jt.driver.model.bean.customerbean
import jt.driver.utils.Show_toast
import jt.driver.utils.Sp
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements OnRefreshListener so init_slide can register the activity itself, and a pull reloads
 * the same session through onRefresh.
 */
class learn_caring : Activity() , SwipeRefreshLayout.OnRefreshListener {
    /**
     * Session id. It stays "0" until init_intent replaces it with the launch extra. init_my and
     * init_start send it; init_end does not.
     */
    var cs_id: String = "0"
    /**
     * Drives the coach's elapsed-time counter: each message adds one second to the zero-padded
     * strings and then reposts itself with what = 100 after 1000 ms, so the loop keeps running
     * until init_data, the next answer or onDestroy removes it. Only the first tick uses what 0.
     */
    var handler_coach = object : Handler() {
        override fun handleMessage(msg: Message?) {
            // The strings are parsed back to ints on every tick, so they must hold digits only.
            // Hours have no upper rollover: after 99 the hour string simply grows to "100".
            var sec: Int = Integer.parseInt(coach_sec)
            var min: Int = Integer.parseInt(coach_min)
            var hour: Int = Integer.parseInt(coach_hour)

            sec += 1
            // Trace from 00:59:59. sec becomes 60, so coach_sec is "00" and min becomes 60. The
            // next check turns min into "00" and hour into 1, which prints as 01:00:00.
            if (sec > 59) {
                coach_sec = "00"
                min += 1
            } else {
                var isprefix = if (sec > 9) "" else "0"
                coach_sec = isprefix + sec
            }
            if (min > 59) {
                coach_min = "00"
                hour += 1
            } else {
                var isprefix = if (min > 9) "" else "0"
                coach_min = isprefix + min
            }
            var isprefix = if (hour > 9) "" else "0"
            coach_hour = isprefix + hour
            init_coach_time()
            var m = Message()
            // what = 100 marks the repeating ticks. These are the messages init_data drops with
            // removeMessages(100).
            m.what = 100
            sendMessageDelayed(m,1000)
        }
    }
    /**
     * Runs the same one-second loop as handler_coach, but on the my_ strings and views. init_my
     * starts it only when the signed-in user's entry has status "2" and the coach status is "1".
     */
    var handler_my = object : Handler() {
        override fun handleMessage(msg: Message?) {
            // Same digit-only rule and rollover as the coach tick. For example, 00:00:09 becomes
            // 00:00:10, because 10 > 9 drops the leading zero.
            var sec: Int = Integer.parseInt(my_sec)
            var min: Int = Integer.parseInt(my_min)
            var hour: Int = Integer.parseInt(my_hour)

            sec += 1
            if (sec > 59) {
                my_sec = "00"
                min += 1
            } else {
                var isprefix = if (sec > 9) "" else "0"
                my_sec = isprefix + sec
            }
            if (min > 59) {
                my_min = "00"
                hour += 1
            } else {
                var isprefix = if (min > 9) "" else "0"
                my_min = isprefix + min
            }
            var isprefix = if (hour > 9) "" else "0"
            my_hour = isprefix + hour
            init_my_time()
            var m = Message()
            m.what = 100
            sendMessageDelayed(m,1000)
        }
    }
    /**
     * The SwipeRefreshLayout calls this on a pull. init_data hides the spinner at once, so no
     * progress shows while the request is pending.
     */
    override fun onRefresh() {
       this. init_data()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters. init_intent must set cs_id before init_data sends it, and the title bar
        // and refresh layout are wired before any answer can update them.
        setContentView(R.layout.learncaring)
        init_top()
        init_slide()
        init_intent()
        init_data()
    }

    // The counters re-post themselves every second, so a screen that is left stops them.
    override fun onDestroy() {
        // A null token removes every callback and message of any what, including the first what-0
        // tick. init_data's removeMessages(100) drops only the repeats.
        handler_coach.removeCallbacksAndMessages(null)
        handler_my.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun init_slide() {
        // The spinner colours cycle through the four listed holo colours while a refresh is shown.
        var slide = findViewById(R.id.SwipeRefreshLayoutId) as SwipeRefreshLayout;
        slide.setProgressBackgroundColorSchemeResource(android.R.color.white);//设置刷新头部的背景色
        slide.setColorSchemeResources(
                android.R.color.holo_blue_light,//蓝
                android.R.color.holo_red_light,//红
                android.R.color.holo_orange_light,//橙
                android.R.color.holo_green_light//绿
        )
        // The spinner starts 100 px above the top and settles 24 dp below it. applyDimension turns
        // 24 dp into pixels using screen density, for example 72 px at density 3.
        slide.setProgressViewOffset(false, -100, TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt())//设置刷新头部的位置
        slide.setOnRefreshListener(this)
    }

    private fun init_top() {
        var top = findViewById(R.id.top) as CustomTitlebar
        // The back arrow inside the custom title bar behaves like the system back key.
        top.findViewById<View>(R.id.Titlebar_left_back).setOnClickListener {
            onBackPressed()
        }
    }

    private fun init_intent() {
        // Reads the session id passed by the starting screen under the key "cs_id".
        cs_id = intent.getStringExtra("cs_id")
    }

    private fun init_data() {
        // Only the queued repeat ticks are removed here. Whether a loop restarts is decided later
        // by init_my's answer, which also clears all callbacks before starting one.
        handler_coach.removeMessages(100)
        handler_my.removeMessages(100)
        // Both counters go back to "00" before the fetch. A counter that the answer never sets
        // again, such as the user's when they are not in the customer list, then counts from zero
        // rather than from an old value.
        coach_hour = "00"
        coach_min = "00"
        coach_sec = "00"
        my_hour = "00"
        my_min = "00"
        my_sec = "00"
        (findViewById(R.id.SwipeRefreshLayoutId) as SwipeRefreshLayout).isRefreshing = false
        // The spinner was already switched off on the previous line. init_start's spinner
        // therefore ends here too when its success leads back to init_data.
        init_my()
    }

    /**
     * Posts user_id, token and cs_id to the session endpoint. Only ret "200" together with
     * data.code "0" redraws the screen from data.info's coachInfo, csInfo and customer; any other
     * answer shows a toast.
     */
    private fun init_my() {
        //从服务器获取我的练车信息
        var client = AsyncHttpClient()
        var url = Sp.URL + Sp.getcs
        var param = RequestParams()
        param.put("user_id", Sp.userid)
        param.put("token", Sp.token)
        param.put("cs_id", cs_id)//练车的id
        client.post(url, param, object : JsonFailureHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONObject?) {
                super.onSuccess(statusCode, headers, response)
                println("response" + response)
                // org.json's getString, getJSONObject, getJSONArray and getInt throw JSONException
                // for a missing key, so this block needs every field it reads to be present.
                if (response?.getString("ret") == "200") {
                    var code = response?.getJSONObject("data")?.getString("code")
                    if (code == "0") {
                        //教练信息
                        var coachinfo = response?.getJSONObject("data")?.getJSONObject("info")?.getJSONObject("coachInfo")
                        //课程信息
                        var csinfo = response?.getJSONObject("data")?.getJSONObject("info")?.getJSONObject("csInfo")
                        //学员信息
                        var customer = response?.getJSONObject("data")?.getJSONObject("info")?.getJSONArray("customer")
                        // 设置标题栏
                        var top = findViewById(R.id.top) as CustomTitlebar
                        (top.findViewById(R.id.Titlebar_center) as TextView).setText(csinfo?.getString("subject"))
                        //设置日期
                        (this@learn_caring.findViewById(R.id.year_m_d) as TextView).setText(csinfo?.getString("day"))
                        (this@learn_caring.findViewById(R.id.year_m_d_coach) as TextView).setText(csinfo?.getString("day"))
                        (this@learn_caring.findViewById(R.id.total_time_coach) as TextView).setText(csinfo?.getString("hour") + "H")
                        // An earlier reload answered in between may have started the counters: they
                        // stop here, so this answer starts at most one loop of each.
                        handler_coach.removeCallbacksAndMessages(null)
                        handler_my.removeCallbacksAndMessages(null)
                        //设置教练课程时间
                        do_time(csinfo?.getInt("dur")!!)
                        // csInfo.dur is read as a count of seconds by do_time and shown before any
                        // tick. For example, dur 3725 shows 01:02:05, and only coach status "1"
                        // then counts up from it.
                        init_coach_time()
                        //设置教练课程状态
                        var coach_status = csinfo?.getString("status")
                        // The coach label is set for statuses "0" to "3": waiting for training,
                        // training, needs make-up time, and finished. Any other value leaves the
                        // previous text in place.
                        if (coach_status == "0") {
                            (this@learn_caring.findViewById(R.id.coach_status) as TextView).setText("待培训")

                        }
                        else if (coach_status == "1") {
                            (this@learn_caring.findViewById(R.id.coach_status) as TextView).setText("培训中")
                            // Only status "1" starts the coach loop. In every other case the
                            // counter stays frozen at dur, because all callbacks were removed just
                            // above.
                            handler_coach.sendEmptyMessage(0)
                        }
                        else if (coach_status == "2") {
                            (this@learn_caring.findViewById(R.id.coach_status) as TextView).setText("需补时培训")

                        }
                        else if (coach_status == "3") {
                            (this@learn_caring.findViewById(R.id.coach_status) as TextView).setText("培训完成")

                        }
                        //设置教练信息
                        var href: String? = coachinfo?.getString("headimg")//头像更换使用
                        // ImageLoader fetches the coach's headimg URL into the round image view.
                        ImageLoader.getInstance().displayImage(href, this@learn_caring.findViewById(R.id.imagecoach) as RoundImageView)
                        (this@learn_caring.findViewById(R.id.coach_name) as TextView).setText(coachinfo?.getString("name"))
                        //设置等级
                        var level = coachinfo?.getString("level")
                        // Levels "1", "2" and "3" map to gold, silver and regular coach. An
                        // unknown level leaves level_str unchanged.
                        if (level == "1") {
                            (this@learn_caring.findViewById(R.id.level_str) as TextView).setText("金牌教练")
                        } else if (level == "2") {
                            (this@learn_caring.findViewById(R.id.level_str) as TextView).setText("银牌教练")
                        } else if (level == "3") {
                            (this@learn_caring.findViewById(R.id.level_str) as TextView).setText("普通教练")
                        }
                        // 设置练车场
                        (this@learn_caring.findViewById(R.id.school_str) as TextView).setText(coachinfo?.getString("cf_name"))
                        //电话
                        (this@learn_caring.findViewById(R.id.phone_to) as LinearLayout).setOnClickListener(View.OnClickListener {
                            // coachInfo's phone is read when the row is tapped. ACTION_DIAL only
                            // opens the dialer with the number filled in and places no call.
                            val uri = Uri.parse("tel:" + coachinfo?.getString("phone"))
                            val intent = Intent(Intent.ACTION_DIAL, uri)
                            startActivity(intent)
                        })
                        //人数上限
                        (this@learn_caring.findViewById(R.id.leearn_number) as TextView).setText(csinfo?.getString("limit"))
                        // 学员 信息 和状态
                        var customer_list = ArrayList<customerbean>()
                        // An empty customer array gives the range 0..-1, so the loop body never
                        // runs and customer_list stays empty.
                        for (i in 0..(customer?.length()!! - 1)) {
                            var appointmentHours = customer?.getJSONObject(i)?.getString("appointmentHours")
                            var effectiveHours = customer?.getJSONObject(i)?.getInt("effectiveHours")
                            var name = customer?.getJSONObject(i)?.getString("name")
                            var status = customer?.getJSONObject(i)?.getString("status")
                            var user_id = customer?.getJSONObject(i)?.getString("user_id")
                            var child = customer?.getJSONObject(i)?.getInt("childId")
                            var headimg = customer?.getJSONObject(i)?.getString("headimg")
                            // Every field goes through !!, so a customer object needs all seven
                            // values for its bean to be built.
                            var customerbea = customerbean(appointmentHours!!, effectiveHours!!, name!!, status!!, user_id!!, child!!, headimg!!)
                            println("customerbea" + customerbea)
                            customer_list.add(customerbea)
                            println("list_custom" + customer_list.toString())
                        }
                        (this@learn_caring.findViewById(R.id.talentlistimage) as LinearLayout).removeAllViews()
                        (this@learn_caring.findViewById(R.id.talentlistimage2) as LinearLayout).removeAllViews()
                        (this@learn_caring.findViewById(R.id.talentlistimage3) as LinearLayout).removeAllViews()
                        (this@learn_caring.findViewById(R.id.start_but) as Button).setVisibility(View.INVISIBLE)
                        // The three rows were emptied and the button hidden just above, so each
                        // answer rebuilds them from scratch. INVISIBLE keeps the button's space in
                        // the layout, and only the user's own entry can show it again.
                        for (c1 in customer_list) {

                            // The signed-in user is found by comparing Sp.userid with each entry's
                            // user_id. If several entries match, the last one processed sets the
                            // labels and counter.
                            if (Sp.userid == c1.user_id) {
                               // effectiveHours is treated as seconds. For example, 125 becomes
                               // 00:02:05 on the user's counter.
                               do_time2(c1.effectiveHours)
                                init_my_time()
                                (this@learn_caring.findViewById(R.id.total_time) as TextView).setText(c1.appointmentHours + "H")
                                //点击后进入开始或者结束操作
                                var status = c1.status
                                // The user's status sets my_status. Entries with status "1" and
                                // "3" go to talentlistimage2, "2" to talentlistimage and "4" to
                                // talentlistimage3. Statuses "0", "5" and "9" only change the
                                // label.
                                if (status == "0") {
                                    (this@learn_caring.findViewById(R.id.my_status) as TextView).setText("待确认")
                                }
                                else if (status == "1") {
                                    (this@learn_caring.findViewById(R.id.my_status) as TextView).setText("教练已确认")
                                    // The start button appears only while the coach status is "1".
                                    // With status "1" it sends init_start for this entry's
                                    // childId.
                                    if (coach_status == "1") {
                                        (this@learn_caring.findViewById(R.id.start_but) as Button).setVisibility(View.VISIBLE)
                                        (this@learn_caring.findViewById(R.id.start_but) as Button).setText("开始")
                                        (this@learn_caring.findViewById(R.id.start_but) as Button).setOnClickListener(View.OnClickListener {
                                            // ad is declared before the builder so the "否" lambda
                                            // can capture it. It is assigned from show(), and that
                                            // assignment has happened before any button can be
                                            // tapped.
                                            var ad: AlertDialog? = null
                                            var dialogview = this@learn_caring.layoutInflater.inflate(R.layout.tishi_page, null) as RelativeLayout
                                            ad = AlertDialog.Builder(this@learn_caring).setTitle("练车提示").setView(dialogview).setPositiveButton("是", { dialogInterface, i ->
                                                init_start(c1.child)
                                            }).setNegativeButton("否", { dialogInterface, i -> ad?.dismiss() }).show()
                                            // Once this is false, back and outside taps no longer
                                            // close the dialog, so only "是" or "否" ends it.
                                            ad?.setCancelable(false)
                                        })
                                    }
                                    // Each shown customer gets one inflated fragment3talentimg
                                    // view holding the avatar and name.
                                    var view1 = LayoutInflater.from(this@learn_caring).inflate(R.layout.fragment3talentimg, null)
                                    // An entry with an empty headimg falls back to Sp.headimg.
                                    // This applies to every row that builds a view, including
                                    // other customers.
                                    var headimg = if (c1.headimg == null || c1.headimg == "") Sp.headimg else c1.headimg
                                    ImageLoader.getInstance().displayImage(headimg, view1.findViewById(R.id.image1) as RoundImageView)
                                    (view1.findViewById(R.id.name1) as TextView).setText(c1.name)
                                    // The padding is in raw pixels, not dp.
                                    view1.setPadding(10, 10, 10, 10)
                                    // The empty listener makes the avatar clickable but does
                                    // nothing.
                                    view1.setOnClickListener { }
                                    (this@learn_caring.findViewById(R.id.talentlistimage2) as LinearLayout).addView(view1)
                                }
                                else if (status == "2") {
                                    (this@learn_caring.findViewById(R.id.my_status) as TextView).setText("学车中")
                                    if (coach_status == "1") {
                                        (this@learn_caring.findViewById(R.id.start_but) as Button).setVisibility(View.VISIBLE)
                                        (this@learn_caring.findViewById(R.id.start_but) as Button).setText("结束")
                                        (this@learn_caring.findViewById(R.id.start_but) as Button).setOnClickListener(View.OnClickListener {
                                            var ad: AlertDialog? = null
                                            var dialogview = this@learn_caring.layoutInflater.inflate(R.layout.tishi_page2, null) as RelativeLayout
                                            ad = AlertDialog.Builder(this@learn_caring).setTitle("练车提示").setView(dialogview).setPositiveButton("是", { dialogInterface, i ->
                                                init_end(c1.child)
                                            }).setNegativeButton("否", { dialogInterface, i -> ad?.dismiss() }).show()
                                            ad?.setCancelable(false)
                                        })
                                        // The user's counter runs only here, when their status is
                                        // "2" (learning) and the coach status is "1". It counts up
                                        // from effectiveHours.
                                        handler_my.sendEmptyMessage(0)
                                    }
                                    var view1 = LayoutInflater.from(this@learn_caring).inflate(R.layout.fragment3talentimg, null)
                                    var headimg = if (c1.headimg == null || c1.headimg == "") Sp.headimg else c1.headimg
                                    ImageLoader.getInstance().displayImage(headimg, view1.findViewById(R.id.image1) as RoundImageView)
                                    (view1.findViewById(R.id.name1) as TextView).setText(c1.name)
                                    view1.setPadding(10, 10, 10, 10)
                                    view1.setOnClickListener { }
                                    (this@learn_caring.findViewById(R.id.talentlistimage) as LinearLayout).addView(view1)
                                }
                                else if (status == "3") {
                                    (this@learn_caring.findViewById(R.id.my_status) as TextView).setText("休息中")
                                    // "继续" (continue) sends the same init_start request as "开始"
                                    // (start), just from the resting status "3".
                                    if (coach_status == "1") {
                                        (this@learn_caring.findViewById(R.id.start_but) as Button).setText("继续")
                                        (this@learn_caring.findViewById(R.id.start_but) as Button).setVisibility(View.VISIBLE)
                                        (this@learn_caring.findViewById(R.id.start_but) as Button).setOnClickListener(View.OnClickListener {
                                            var ad: AlertDialog? = null
                                            var dialogview = this@learn_caring.layoutInflater.inflate(R.layout.tishi_page3, null) as RelativeLayout
                                            ad = AlertDialog.Builder(this@learn_caring).setTitle("练车提示").setView(dialogview).setPositiveButton("是", { dialogInterface, i ->
                                                init_start(c1.child)
                                            }).setNegativeButton("否", { dialogInterface, i -> ad?.dismiss() }).show()
                                            ad?.setCancelable(false)
                                        })
                                    }
                                    var view1 = LayoutInflater.from(this@learn_caring).inflate(R.layout.fragment3talentimg, null)
                                    var headimg = if (c1.headimg == null || c1.headimg == "") Sp.headimg else c1.headimg
                                    ImageLoader.getInstance().displayImage(headimg, view1.findViewById(R.id.image1) as RoundImageView)
                                    (view1.findViewById(R.id.name1) as TextView).setText(c1.name)
                                    view1.setPadding(10, 10, 10, 10)
                                    view1.setOnClickListener { }
                                    (this@learn_caring.findViewById(R.id.talentlistimage2) as LinearLayout).addView(view1)
                                }
                                else if (status == "4") {
                                    (this@learn_caring.findViewById(R.id.my_status) as TextView).setText("完成练车")
                                    var view1 = LayoutInflater.from(this@learn_caring).inflate(R.layout.fragment3talentimg, null)
                                    var headimg = if (c1.headimg == null || c1.headimg == "") Sp.headimg else c1.headimg
                                    ImageLoader.getInstance().displayImage(headimg, view1.findViewById(R.id.image1) as RoundImageView)
                                    (view1.findViewById(R.id.name1) as TextView).setText(c1.name)
                                    view1.setPadding(10, 10, 10, 10)
                                    view1.setOnClickListener { }
                                    (this@learn_caring.findViewById(R.id.talentlistimage3) as LinearLayout).addView(view1)
                                }
                                else if (status == "5") {
                                    (this@learn_caring.findViewById(R.id.my_status) as TextView).setText("已评价")

                                }
                                else if (status == "9") {
                                    (this@learn_caring.findViewById(R.id.my_status) as TextView).setText("已取消")

                                }
                            } else {

                                // Other customers follow the same row mapping as the user but get
                                // no button or counter. Statuses "0", "5" and "9" are not shown at
                                // all.
                                if (c1.status == "0") {
                                }
                                else if (c1.status == "1") {
                                    var view1 = LayoutInflater.from(this@learn_caring).inflate(R.layout.fragment3talentimg, null)
                                    var headimg = if (c1.headimg == null || c1.headimg == "") Sp.headimg else c1.headimg
                                    ImageLoader.getInstance().displayImage(headimg, view1.findViewById(R.id.image1) as RoundImageView)
                                    (view1.findViewById(R.id.name1) as TextView).setText(c1.name)
                                    view1.setPadding(10, 10, 10, 10)
                                    view1.setOnClickListener { }
                                    (this@learn_caring.findViewById(R.id.talentlistimage2) as LinearLayout).addView(view1)
                                }
                                else if (c1.status == "2") {
                                    var view1 = LayoutInflater.from(this@learn_caring).inflate(R.layout.fragment3talentimg, null)
                                    var headimg = if (c1.headimg == null || c1.headimg == "") Sp.headimg else c1.headimg
                                    ImageLoader.getInstance().displayImage(headimg, view1.findViewById(R.id.image1) as RoundImageView)
                                    (view1.findViewById(R.id.name1) as TextView).setText(c1.name)
                                    view1.setPadding(10, 10, 10, 10)
                                    view1.setOnClickListener { }
                                    (this@learn_caring.findViewById(R.id.talentlistimage) as LinearLayout).addView(view1)
                                }
                                else if (c1.status == "3") {
                                    var view1 = LayoutInflater.from(this@learn_caring).inflate(R.layout.fragment3talentimg, null)
                                    var headimg = if (c1.headimg == null || c1.headimg == "") Sp.headimg else c1.headimg
                                    ImageLoader.getInstance().displayImage(headimg, view1.findViewById(R.id.image1) as RoundImageView)
                                    (view1.findViewById(R.id.name1) as TextView).setText(c1.name)
                                    view1.setPadding(10, 10, 10, 10)
                                    view1.setOnClickListener { }
                                    (this@learn_caring.findViewById(R.id.talentlistimage2) as LinearLayout).addView(view1)
                                }
                                else if (c1.status == "4") {
                                    var view1 = LayoutInflater.from(this@learn_caring).inflate(R.layout.fragment3talentimg, null)
                                    var headimg = if (c1.headimg == null || c1.headimg == "") Sp.headimg else c1.headimg
                                    ImageLoader.getInstance().displayImage(headimg, view1.findViewById(R.id.image1) as RoundImageView)
                                    (view1.findViewById(R.id.name1) as TextView).setText(c1.name)
                                    view1.setPadding(10, 10, 10, 10)
                                    view1.setOnClickListener { }
                                    (this@learn_caring.findViewById(R.id.talentlistimage3) as LinearLayout).addView(view1)
                                }
                                else if (c1.status == "5") {
                                }
                                else if (c1.status == "9") {
                                }

                            }
                            // These checks run inside the loop, after each customer is handled.
                            // Each placeholder label is visible only while its row has no child
                            // views.
                            if ((this@learn_caring.findViewById(R.id.talentlistimage) as LinearLayout).childCount == 0) {
                                (this@learn_caring.findViewById(R.id.zanwurenyuan_learncar) as TextView).setVisibility(View.VISIBLE)
                            } else {
                                (this@learn_caring.findViewById(R.id.zanwurenyuan_learncar) as TextView).setVisibility(View.GONE)
                            }
                            if ((this@learn_caring.findViewById(R.id.talentlistimage2) as LinearLayout).childCount == 0) {
                                (this@learn_caring.findViewById(R.id.zanwurenyuan_learncar2) as TextView).setVisibility(View.VISIBLE)
                            } else {
                                (this@learn_caring.findViewById(R.id.zanwurenyuan_learncar2) as TextView).setVisibility(View.GONE)
                            }
                            if ((this@learn_caring.findViewById(R.id.talentlistimage3) as LinearLayout).childCount == 0) {
                                (this@learn_caring.findViewById(R.id.zanwurenyuan_learncar3) as TextView).setVisibility(View.VISIBLE)
                            } else {
                                (this@learn_caring.findViewById(R.id.zanwurenyuan_learncar3) as TextView).setVisibility(View.GONE)
                            }

                        }
                    } else {
                        // The server accepted the request (ret "200") but returned a non-zero
                        // code, so its data.msg is shown.
                        Show_toast.showText(this@learn_caring, response?.getJSONObject("data")?.getString("msg"))
                    }
                } else {
                    // Any ret other than "200" shows the top-level msg.
                    Show_toast.showText(this@learn_caring, response?.getString("msg"))
                }

            }

            // This overload, the one with a JSONArray error body, shows the fixed server-error
            // toast.
            override fun onFailure(statusCode: Int, headers: Array<out Header>?, throwable: Throwable, errorResponse: JSONArray?) {
                super.onFailure(statusCode, headers, throwable, errorResponse)
                Show_toast.showText(this@learn_caring, "服务器异常，请重试。")
            }
        })
    }

    /**
     * Copies the user's three strings to their views. It is called after do_time2 and on every
     * handler_my tick.
     */
    private fun init_my_time() {
        (findViewById(R.id.my_hour_view) as TextView).setText(my_hour)
        (findViewById(R.id.my_min_view) as TextView).setText(my_min)
        (findViewById(R.id.my_sec_view) as TextView).setText(my_sec)
    }
    /**
     * Copies the coach's three strings to their views. It is called after do_time and on every
     * handler_coach tick.
     */
    private fun init_coach_time() {
        (findViewById(R.id.coach_hour_view) as TextView).setText(coach_hour)
        (findViewById(R.id.coach_min_view) as TextView).setText(coach_min)
        (findViewById(R.id.coach_sec_view) as TextView).setText(coach_sec)
    }

    /**
     * The six counter strings are shared by init_data, do_time, do_time2, both handlers and the
     * display methods. Each holds a zero-padded number, "00" after a reset.
     */
    var coach_hour = "00"
    var coach_min = "00"
    var coach_sec = "00"
    var my_hour = "00"
    var my_min = "00"
    var my_sec = "00"

    /**
     * Splits a non-negative second count into coach_hour, coach_min and coach_sec, padding values
     * under 10 with one zero.
     */
    private fun do_time(dur_coach_: Int) {
        var dur_coach = dur_coach_
        // 60 * 60 - 1 = 3599, so any duration of a full hour or more goes through this branch. For
        // example, 7322 gives hour 2 ("02") and leaves 122.
        if (dur_coach > 60 * 60 - 1) {
            var hour = dur_coach / 3600
            coach_hour = if (hour > 9) {
                hour.toString()
            } else {
                "0" + hour
            }
            dur_coach = dur_coach % 3600
            if (dur_coach > 59) {
                var min = dur_coach / 60
                coach_min = if (min > 9) {
                    min.toString()
                } else {
                    "0" + min
                }
                dur_coach = dur_coach % 60
            } else {
                coach_min = "00"
            }
        } else {
            // Under an hour the hour string is "00". For example, 45 seconds skips the minute
            // step, so min is "00" and sec is "45".
            coach_hour = "00"
            if (dur_coach > 59) {
                var min = dur_coach / 60
                coach_min = if (min > 9) {
                    min.toString()
                } else {
                    "0" + min
                }
                dur_coach = dur_coach % 60
            } else {
                coach_min = "00"
            }
        }
        coach_sec = if (dur_coach > 9) dur_coach.toString() else ("0" + dur_coach)
    }
    /**
     * Does the same conversion as do_time but writes the my_ strings. For example, 59 gives "00",
     * "00", "59" and 60 gives "00", "01", "00".
     */
    private fun do_time2(dur_my_: Int) {
        var dur_my = dur_my_
        // Logs the raw second count taken from effectiveHours.
        println(dur_my)
        if (dur_my > 60 * 60 - 1) {
            var hour = dur_my / 3600
            my_hour = if (hour > 9) {
                hour.toString()
            } else {
                "0" + hour
            }
            dur_my = dur_my % 3600
            if (dur_my > 59) {
                var min = dur_my / 60
                my_min = if (min > 9) {
                    min.toString()
                } else {
                    "0" + min
                }
                dur_my = dur_my % 60
            } else {
                my_min = "00"
            }
        } else {
            my_hour = "00"
            if (dur_my > 59) {
                var min = dur_my / 60
                my_min = if (min > 9) {
                    min.toString()
                } else {
                    "0" + min
                }
                dur_my = dur_my % 60
            } else {
                my_min = "00"
            }
        }
        my_sec = if (dur_my > 9) dur_my.toString() else ("0" + dur_my)
    }

    /**
     * Sends the start or continue action for one customer entry, identified by childId, along with
     * the session id and the current Sp position. The spinner is cleared by any answer or failure.
     * When code is "0" the screen reloads and the counters restart from the server values.
     */
    private fun init_start(childId: Int) {
        (findViewById(R.id.SwipeRefreshLayoutId) as SwipeRefreshLayout).isRefreshing = true
        //发送开始请求
        var client = AsyncHttpClient()
        // Posts to the start endpoint. Both the first start and continuing after a rest use this
        // request.
        var url = Sp.URL + Sp.start_about_learn
        var param = RequestParams()

        param.put("user_id", Sp.userid)
        param.put("token", Sp.token)
        // childId comes from the customer entry whose button was tapped, and identifies that entry
        // to the server.
        param.put("childId", childId)
        param.put("cs_id", cs_id)
        // The position is whatever Sp holds when the dialog's "是" is tapped. It is sent as it
        // stands, with no freshness check here.
        param.put("latitude", Sp.latitude)
        param.put("longitude", Sp.longitude)

        println("---=开始操作相关=---" + Sp.userid + "," + childId + "," + Sp.latitude + "," + Sp.longitude)
        client.post(url, param, object : JsonFailureHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONObject?) {
                super.onSuccess(statusCode, headers, response)
                println("response" + response)
                (findViewById(R.id.SwipeRefreshLayoutId) as SwipeRefreshLayout).isRefreshing = false
                if (response?.getString("ret") == "200") {
                    var code = response?.getJSONObject("data")?.getString("code")
                    if (code == "0") {
                        // A successful start reloads the whole session, so the new status decides
                        // the button text and whether handler_my runs.
                        init_data()
                    } else {
                        Show_toast.showText(this@learn_caring, response?.getJSONObject("data")?.getString("msg"))
                    }
                } else {
                    Show_toast.showText(this@learn_caring, response?.getString("msg"))
                }

            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, throwable: Throwable, errorResponse: JSONArray?) {
                super.onFailure(statusCode, headers, throwable, errorResponse)
                (findViewById(R.id.SwipeRefreshLayoutId) as SwipeRefreshLayout).isRefreshing = false
                Show_toast.showText(this@learn_caring, "服务器异常，请重试。")
            }
        })
    }

    /**
     * Sends the end action for one customer entry with its childId and the current Sp position.
     * Unlike init_start, it does not send cs_id. The spinner is cleared by any answer or failure,
     * and code "0" reloads the screen through init_data.
     */
    private fun init_end(childId: Int) {
        (findViewById(R.id.SwipeRefreshLayoutId) as SwipeRefreshLayout).isRefreshing = true
        //发送结束请求
        var client = AsyncHttpClient()
        // Posts to the end endpoint, which is reached only from the "结束" (end) button shown for
        // status "2".
        var url = Sp.URL + Sp.end_about_learn
        var param = RequestParams()

        param.put("user_id", Sp.userid)
        param.put("token", Sp.token)
        // Only childId identifies what to end. The session is not named in this request.
        param.put("childId", childId)
        param.put("latitude", Sp.latitude)
        param.put("longitude", Sp.longitude)

        println("---=开始操作相关=---" + Sp.userid + "," + childId + "," + Sp.latitude + "," + Sp.longitude)
        client.post(url, param, object : JsonFailureHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONObject?) {
                super.onSuccess(statusCode, headers, response)
                println("response" + response)
                (findViewById(R.id.SwipeRefreshLayoutId) as SwipeRefreshLayout).isRefreshing = false
                if (response?.getString("ret") == "200") {
                    var code = response?.getJSONObject("data")?.getString("code")
                    if (code == "0") {
                        // After a successful end, the reload re-reads the user's status.
                        // handler_my stays stopped unless the status is still "2" while the coach
                        // status is "1".
                        init_data()
                    } else {
                        Show_toast.showText(this@learn_caring, response?.getJSONObject("data")?.getString("msg"))
                    }
                } else {
                    Show_toast.showText(this@learn_caring, response?.getString("msg"))
                }

            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, throwable: Throwable, errorResponse: JSONArray?) {
                // This overload shows the fixed server-error toast after the spinner is cleared,
                // so the screen keeps its previous state.
                super.onFailure(statusCode, headers, throwable, errorResponse)
                (findViewById(R.id.SwipeRefreshLayoutId) as SwipeRefreshLayout).isRefreshing = false
                Show_toast.showText(this@learn_caring, "服务器异常，请重试。")
            }
        })
    }

}
