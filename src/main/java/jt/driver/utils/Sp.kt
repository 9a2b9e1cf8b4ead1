/*
 * Holds app-wide settings and helpers in one singleton. Some members are getters and setters that
 * read and write SharedPreferenceUtils straight away, so their values last after a restart. Others
 * are plain fields that reset when the process restarts and are shared by every caller. Endpoint
 * paths and broadcast action names are kept here as constants. The rest are small helpers for
 * logging, version parsing, list spacing, HTML wrapping and number formatting.
 */
package jt.driver.utils

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.content.pm.PackageInfo
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View

import java.text.DecimalFormat

object Sp {
    //版本
    fun getversion_sam(): String {
        // Returns "3.9" when nothing has been saved under "version_sam" yet.
        return SharedPreferenceUtils.getString("version_sam", "3.9")
    }

    fun setversion_sam(version_sam: String) {
        SharedPreferenceUtils.save("version_sam", version_sam)
    }

    val Tag = "test_log:"
    val Log_booble = false
    fun MyLog(s: String) {
        // Log.e runs only in the else branch, so logging happens only while Log_booble is false.
        if (Log_booble) else Log.e(Tag, s)
    }

    fun Klog(objects: Fragment, s: String) {
        Log.e(Tag + objects, s)
    }

    fun Klog(objects: Activity, s: String) {
        Log.e(Tag + objects, s)
    }

    var wex_appid = ""
    var flag_pay = -1
    var statue_mainactivity = 0
    /**
     * Held only in memory. getcalorder in the presenter sends this value, so it must be set first;
     * setNull puts it back to 0.
     */
    var orderId = 0
    var now_BANNER_SIZE = 0

    var group_id = 1
    var coach_id = 0
    var headimg = ""
    //名字
    var name = ""
    //服务电话
    var servicephone = "4000000000"

    //优惠券
    var coupon = "0"
    var coupon_one = ""
    var coupon_two = ""
var URL = "https://www.app-server.example/Apis/Public/api/"
    var client = 2

    var arturl = "http://www.app-server.example/video/subject1/v1.mp4"
    var defimageurl = "http://www.app-server.example/client/images/tx.jpg"
    var video_url = "http://www.app-server.example"
    var xieyi_url = "http://www.school-site.example/index.php?s=/home/index/protocol.html"
    var yuyuekaoshi_url = "https://ngb.122.gov.cn/m/login?"


    /**
     * Each of these is only a query suffix that starts with "?service=".
     */
    var getCoach = "?service=Customer.GetCoach"

    var getcs = "?service=Customer.GetCS"
    var start_about_learn = "?service=Customer.PdStart"
    var end_about_learn = "?service=Customer.PdFinish"
    var orderinfo = "?service=Order.GetDetail"
    var VersionGetversioninfo = "?service=Version.Getversioninfo"

    var url_weix="?service=Wx.Payment"
    var url_ali="?service=AliPay.Payment"
    var applaud = "?service=Bbs.Applaud"

    val APP_BORADCASTRECEIVER = "fragment31_refresh"
    val APP_BORADCASTRECEIVER2 = "fragment1addressactivity_refresh"
    val APP_BORADCASTRECEIVER3 = "weixpay_start"
    val APP_BORADCASTRECEIVER4 = "weixpay_end"

    //登录信息
    var userid:String
        get() = SharedPreferenceUtils.getString("user_id", "")
        set(user_id) = SharedPreferenceUtils.save("user_id", user_id)
    var token:String
        get() = SharedPreferenceUtils.getString("token", "")
        set(token) = SharedPreferenceUtils.save("token", token)
    var username:String
        get() = SharedPreferenceUtils.getString("username", "")
        set(username) = SharedPreferenceUtils.save("username", username)
    var password:String
        get() = SharedPreferenceUtils.getString("password", "")
        set(password) = SharedPreferenceUtils.save("password", password)

    var latitude=""
    var longitude=""
    var areaid:Int
        get() = SharedPreferenceUtils.getInt("areaid", 3302)!!
        set(areaid) = SharedPreferenceUtils.save("areaid", areaid)
    var areaname:String
        get() = SharedPreferenceUtils.getString("areaname", "宁波")
        set(areaname) = SharedPreferenceUtils.save("areaname", areaname)


    var first_login: Boolean
        get() = SharedPreferenceUtils.getBoolean("First_login", false)
        set(First_login) = SharedPreferenceUtils.save("First_login", First_login)


    /**
     * Clears the saved username and password and resets some in-memory fields. userid and token
     * are not changed.
     */
    fun setNull() {
        username = ""
        password = ""
        orderId= 0
        coach_id = 0
        headimg = ""
        name = ""

    }

    fun setfragment1_love(m_id: Int, tag: Int) {
        // The key is built from the id, so m_id 7 is stored under "love7". getfragment1_love
        // returns 0 for an id that was never saved.
        SharedPreferenceUtils.save("love" + m_id, tag)
    }

    fun getfragment1_love(m_id: Int): Int? {
        return SharedPreferenceUtils.getInt("love" + m_id, 0)
    }

    fun getsrcw(): Int? {
        return SharedPreferenceUtils.getInt("srcw", 1080)
    }

    fun setsrcw(srcw: Int) {
        SharedPreferenceUtils.save("srcw", srcw)
    }



    /**
     * 获取版本号名称
     *
     * @param context 上下文
     */
    fun getAppVersionName(context: Context): Float {
        var versionName = 0f
        val packageManager = context.packageManager
        var packInfo: PackageInfo? = null
        try {
            packInfo = packageManager.getPackageInfo(context.packageName, 0)
            // versionName "3.9" parses to 3.9f. A name such as "1.2.3" cannot be parsed as a
            // float, so the catch returns 0f.
            versionName = packInfo.versionName.toFloat()
        } catch (e: Exception) {
        }

        return versionName
    }

    fun calculatewidth(view: View) {
        // post waits until the view has been laid out, because measured sizes read any earlier are
        // still 0.
        view.post {
            val width = view.measuredWidth
            val height = view.measuredHeight
            MyLog("$width,$height")
        }
    }

    class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Every row except the one at position 0 gets a top gap, so space appears only between
            // rows and not above the first one.
            if (parent.getChildPosition(view) != 0)
                outRect.top = space
        }
    }

    //获取html数据
    fun getHtmlData(bodyHTML: String): String {
        // The viewport tag and the img rule shrink wide images to fit the screen width.
        val head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>"
        return "$head<body>$bodyHTML</body></html>"
    }

    val time: String get() {
        // Milliseconds are divided by 1000 to get whole Unix seconds, so 1700000000123 becomes
        // "1700000000".
        return (System.currentTimeMillis() / 1000).toString()
    }

    //保留两位小数点
    fun doubleToString(num: Double): String {
        //使用0.00不足位补0，#.##仅保留有效位
        return DecimalFormat("0.00").format(num)
    }

}
