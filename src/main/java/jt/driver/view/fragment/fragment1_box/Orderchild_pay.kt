/*
 * Pays for a child order: the order number, price and child id come from the launching intent, the
 * price is shown, a coupon chosen on another screen can lower it on resume, and the user picks one
 * of three payment methods. Submitting hands the order to orderpayPresenter, whose success
 * callback either goes straight to MainActivity (balance) or makes a second request for WeChat or
 * Alipay payment parameters. WeChat parameters go through a broadcast to this activity's own
 * receiver, which starts WeiXin; Alipay runs PayTask on a worker thread and returns its result to
 * the main thread through mHandler. Coupon values, user credentials, URLs and flag_pay are shared
 * through Sp, with flag_pay set to 3 before each jump to MainActivity.
 */
package jt.driver.view.fragment.fragment1_box

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import com.alipay.sdk.app.PayTask
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.JsonHttpResponseHandler
import com.loopj.android.http.RequestParams

import cz.msebera.android.httpclient.Header

import java.text.DecimalFormat

import jt.driver.R
import jt.driver.customview.CustomTitlebar
import jt.driver.model.bean.PayResult
import jt.driver.model.bean.WeixinInfo
import jt.driver.model.bean.data
import jt.driver.model.bean.orderpayitem
import jt.driver.presenter.orderpayPresenter
import jt.driver.utils.Show_toast
import jt.driver.utils.Sp
import jt.driver.view.activity.BaseActivity
import jt.driver.view.activity.LoginActivity
import jt.driver.view.activity.MainActivity
import jt.driver.view.fragment.fragment4_box.couponsaleactivity
import jt.driver.view.viewInterface.orderpayInterface
import jt.driver.wxapi.WeiXin

import org.json.JSONObject

/**
 * Acts as the view for orderpayPresenter: the presenter reports back through onSuccess_orderpay,
 * onFail_orderpay and showToast.
 */
class Orderchild_pay : BaseActivity(), orderpayInterface {
    override fun showToast(message: String) {
        Show_toast.showText(this, message)
    }

    /**
     * The branch follows payment as it stands when the response arrives, not when the request was
     * sent. Balance payment ends here; WeChat and Alipay take endPrice from the response and start
     * a second server request.
     */
    override fun onSuccess_orderpay(event: data<orderpayitem>) {
        if (payment == 1) {
            showToast(event.msg)
            val intent = Intent(this, MainActivity::class.java)
            Sp.flag_pay = 3
            startActivity(intent)
        }
        if (payment == 2) {
            if (isWeixinAvilible(this))
                // endPrice is in yuan; diaoyong_weix converts it to fen before sending.
                diaoyong_weix(event.info.endPrice)
            else
                Show_toast.showText(this, "检测到未安装微信")
        }
        if (payment == 3) {
            aliPay(event.info.endPrice)
        }
    }

    /**
     * Expects at least two entries: a status code string at index 0 and a message at index 1. A
     * "401" code also opens LoginActivity.
     */
    override fun onFail_orderpay(event: List<String>) {
        showToast(event[1])
        if (event[0].equals("401"))
            startActivity(Intent(this, LoginActivity::class.java))
    }

    var isGlod = 0 // 0为不使用金币  1为使用金币
    var payment = 1// 1为余额支付  2为微信  3为支付宝
    var ordernum = ""
    var childnum = "-1" // 子订单号
    var pricetotal = "" //  总金额
    /**
     * Built as the activity is constructed, with this activity as its view.
     */
    var orderpayPresente = orderpayPresenter(this)
    var childId = -1 // 子订单id
    /**
     * Passed unchanged to Orderpay on every submit.
     */
    var end = 3 //表示状态

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.orderchild_pay)
        // Clears any coupon left from an earlier order. onResume only changes the price when
        // coupon_one or coupon_two is non-empty, so an empty value means no coupon.
        Sp.coupon = "0"
        Sp.coupon_one = ""
        Sp.coupon_two = ""
        // Added before init_view sets the text, so the first price set also runs this check. Only
        // the exact strings "0.00", "0.0" and "0" count as free; init_view's text ends in 元, so
        // only prices written by onResume can disable WeChat and Alipay.
        findViewById<TextView>(R.id.pricetotal_text).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val money = editable.toString()
                if (money.equals("0.00") || money.equals("0.0") || money.equals("0")) {
                    setcheckno()
                } else {
                    setcheckok()
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })
        // init_intent must run before init_view, because init_view shows pricetotal.
        init_intent()
        init_view()
        init_check()
        init_submit()
        registerBoradcastReceiver() // 注册一次（至onDestroy）：微信的支付结果在本页停止时送达
    }

    /**
     * Also runs on return from couponsaleactivity, whose choice arrives through Sp rather than an
     * activity result. Both branches start from the original pricetotal: total "50" with
     * coupon_one "10" gives "40.00"; with coupon_two "0.8" it gives 50 × 0.8 = "40.00". If both
     * are set, the discount block runs last and its text and price win.
     */
    override fun onResume() {
        super.onResume()
        // Always two decimals and at least one integer digit: 5 formats as "5.00", 0.004 as
        // "0.00".
        val fnum = DecimalFormat("######0.00")
        if (Sp.coupon_one != "") {
            findViewById<TextView>(R.id.coupon_text_str).text = "优惠券：" + Sp.coupon_one + "元"
            if (pricetotal.toDouble() - Sp.coupon_one.toDouble() <= 0) {
                findViewById<TextView>(R.id.pricetotal_text).setText("0.00")
            } else {
                findViewById<TextView>(R.id.pricetotal_text).text =
                    fnum.format(pricetotal.toDouble() - Sp.coupon_one.toDouble()) // 减去优惠金额后的价格
            }

        }
        if (Sp.coupon_two != "") {
            findViewById<TextView>(R.id.coupon_text_str).text = "折扣券：" + Sp.coupon_two + "折"
            if (pricetotal.toDouble() * Sp.coupon_two.toDouble() <= 0) {
                findViewById<TextView>(R.id.pricetotal_text).setText("0.00")
            } else {
                findViewById<TextView>(R.id.pricetotal_text).text =
                    fnum.format(pricetotal.toDouble() * Sp.coupon_two.toDouble()) // 折扣后的价格
            }
        }

    }

    /***  初始化intent***/
    private fun init_intent() {
        // A missing extra leaves the field's default; childId falls back to -1.
        ordernum = intent.getStringExtra("ordernum") ?: ordernum
        pricetotal = intent.getStringExtra("pricetotal") ?: pricetotal
        childId = intent.getIntExtra("childId", -1)
        childnum = intent.getStringExtra("childnum") ?: childnum
    }

    /*** 动态添加页面数据  ***/
    private fun init_view() {
        findViewById<TextView>(R.id.pricetotal_text).text = pricetotal + "元"
        findViewById<TextView>(R.id.money_str).text = pricetotal + "元"
        init_top()
        // The "pay" flag tells couponsaleactivity it was opened from payment; any selection comes
        // back in Sp.coupon, coupon_one or coupon_two.
        findViewById<RelativeLayout>(R.id.chose_coupon).setOnClickListener {
            val intent = Intent(this, couponsaleactivity::class.java)
            intent.putExtra("pay", true) //进入优惠券页面
            startActivity(intent)
        }
    }

    /*** 绑定顶栏返回  ***/
    private fun init_top() {
        findViewById<CustomTitlebar>(R.id.top).findViewById<View>(R.id.back).setOnClickListener {
            onBackPressed()
        }
    }

    /*** 支付方式选择  ***/
    private fun init_check() {
        // Each listener unchecks the other two when its own button becomes checked, so payment
        // always matches the one checked button. The unchecks fire the other listeners with b =
        // false, which they ignore.
        findViewById<RadioButton>(R.id.check_1).setOnCheckedChangeListener { radioButton, b ->
            if (b) {
                findViewById<RadioButton>(R.id.check_2).isChecked = false
                findViewById<RadioButton>(R.id.check_3).isChecked = false
                payment = 1
            }
        }
        findViewById<RadioButton>(R.id.check_2).setOnCheckedChangeListener { radioButton, b ->
            if (b) {
                findViewById<RadioButton>(R.id.check_1).isChecked = false
                findViewById<RadioButton>(R.id.check_3).isChecked = false
                payment = 2
            }
        }
        findViewById<RadioButton>(R.id.check_3).setOnCheckedChangeListener { radioButton, b ->
            if (b) {
                findViewById<RadioButton>(R.id.check_2).isChecked = false
                findViewById<RadioButton>(R.id.check_1).isChecked = false
                payment = 3
            }
        }
    }

    /*** 提交按钮  ***/
    private fun init_submit() {
        findViewById<Button>(R.id.online_pay).setOnClickListener {
            println("$childId,${Sp.coupon}")
            // Uses Sp.orderId rather than the ordernum read from the intent, along with the coupon
            // currently held in Sp.
            orderpayPresente.Orderpay(Sp.orderId, childId, Sp.coupon, isGlod, payment, end)
        }
    }

    fun isWeixinAvilible(context: Context): Boolean {
        val packageManager = context.packageManager// 获取packagemanager
        // Walks every installed package looking for the WeChat package name; returns false when
        // the list is null or has no match.
        val pinfo = packageManager.getInstalledPackages(0)// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (i in pinfo.indices) {
                val pn = pinfo[i].packageName
                if (pn == "com.tencent.mm") {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Only the WeChat and Alipay buttons are disabled; balance stays available. A choice already
     * checked is neither unchecked nor reset in payment.
     */
    private fun setcheckno() {
        findViewById<RadioButton>(R.id.check_2).isEnabled = false
        findViewById<RadioButton>(R.id.check_3).isEnabled = false
    }

    private fun setcheckok() {
        findViewById<RadioButton>(R.id.check_2).isEnabled = true
        findViewById<RadioButton>(R.id.check_3).isEnabled = true
    }

    /***微信支付调用  ***/
    fun diaoyong_weix(money: Double) {
        // Converts yuan to fen with rounding, which absorbs floating-point error: 12.34 × 100
        // evaluates to 1233.9999…, and Math.round gives 1234, sent as "1234".
        val totalfee = "" + Math.round(money * 100)
        println("totalfee:" + totalfee)
        val client = AsyncHttpClient()
        // Timeout is in milliseconds (20 seconds).
        client.setTimeout(20000)

        val url_weix = Sp.URL + Sp.url_weix

        val requestParams = RequestParams()
        requestParams.put("body", "驾给我平台微信支付")
        requestParams.put("totalfee", totalfee)  //单位分
        requestParams.put("goodstag", "微信支付")
        requestParams.put("source", "APP")
        requestParams.put("type", "2")
        requestParams.put("user_id", Sp.userid)
        requestParams.put("token", Sp.token)
        requestParams.put("ordernum", ordernum)
        requestParams.put("childordernum", childnum)
        requestParams.put("attach", Sp.coupon)

        client.post(url_weix, requestParams, object : JsonHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONObject?) {
                super.onSuccess(statusCode, headers, response)
                try {

                    println("url_weix" + response!!.optString("ret"))
                    // On any other ret, or if parsing throws (for example a missing key or a null
                    // response), the user sees "支付失败".
                    if (response.getString("ret") == "200") {
                        val data2 = response.getJSONObject("data").getJSONObject("info")
                        val weixinInfo = WeixinInfo()
                        weixinInfo.mch_id = data2.getString("mch_id")
                        weixinInfo.prepay_id = data2.getString("prepay_id")
                        weixinInfo.appid = data2.getString("appId")
                        weixinInfo.nonce_str = data2.getString("nonceStr")
                        weixinInfo.trade_type = data2.getString("trade_type")
                        weixinInfo.key = data2.getString("key")
                        // Rather than calling WeiXin here, the parameters are broadcast, limited
                        // to this app's package by setPackage, to mBroadcastReceiver, which starts
                        // the payment.
                        val intentsend = Intent(Sp.APP_BORADCASTRECEIVER3)
                        intentsend.setPackage(packageName)
                        val bundle = Bundle()
                        bundle.putSerializable("weixinInfo", weixinInfo)
                        intentsend.putExtras(bundle)
                        sendBroadcast(intentsend)
                    } else {
                        showToast("支付失败")
                    }
                } catch (e: Exception) {
                    showToast("支付失败")
                    e.printStackTrace()
                }
            }

            // A transport failure shows nothing to the user.
            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable) {
                super.onFailure(statusCode, headers, responseString, throwable)

            }
        })
    }

    /***支付宝调用  ***/
    fun aliPay(money: Double) {
        val client = AsyncHttpClient()
        client.setTimeout(20000)

        val url_ali = Sp.URL + Sp.url_ali

        val requestParams = RequestParams()
        requestParams.put("body", "驾给我平台支付宝支付")
        // Unlike the WeChat request, Alipay's totalfee is sent in yuan as the raw Double.
        requestParams.put("totalfee", money)
        requestParams.put("goodstag", "支付宝支付")
        requestParams.put("source", "APP")
        requestParams.put("ordernum", ordernum)
        requestParams.put("childordernum", childnum)
        requestParams.put("type", "2")
        requestParams.put("user_id", Sp.userid)
        requestParams.put("token", Sp.token)
        requestParams.put("attach", Sp.coupon)
        client.post(url_ali, requestParams, object : JsonHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONObject?) {
                super.onSuccess(statusCode, headers, response)
                println(response)
                try {
                    // info is the signed order string handed unchanged to payV2.
                    val info = response?.getJSONObject("data")?.getString("info")
                    Log.i("msp", info)
                    val payRunnable = Runnable {
                        // payV2 blocks until the user finishes in Alipay, so it runs on a new
                        // thread and hands its result map to the main thread through mHandler.
                        val alipay = PayTask(this@Orderchild_pay)  //在子线程调用
                        val result = alipay.payV2(info, true)
                        Log.i("msp", result.toString())

                        val msg = Message().apply {
                            what = SDK_PAY_FLAG
                            obj = result
                        }
                        mHandler.sendMessage(msg)
                    }
                    Thread(payRunnable).start()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable) {
                super.onFailure(statusCode, headers, responseString, throwable)

            }
        })

    }

    /**
     * Message code that links the Alipay worker thread to mHandler.
     */
    val SDK_PAY_FLAG = 1

    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    println("调用支付接口——支付宝在判断中" + msg.obj)
                    // The Alipay result map is cast unchecked; PayResult reads resultStatus and
                    // result from it.
                    val payresult = msg.obj as Map<String, String>
                    val payResult = PayResult(payresult)
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    val resultInfo = payResult.result// 同步返回需要验证的信息
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        println("调用支付接口——支付宝——成功")
                        showToast("支付成功")
                        val intent = Intent(this@Orderchild_pay, MainActivity::class.java)
                        Sp.flag_pay = 3
                        startActivity(intent)
                    } else {
                        var tishi = "支付失败"
                        // 判断resultStatus 为非9000则代表可能支付失败
                        // “8000" 代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准(小概率状态)
                        if (TextUtils.equals(resultStatus, "8000")) {
                            tishi = "支付结果确认中"
                        } else {
                            tishi = "支付失败"
                        }
                        showToast(tishi)
                    }
                }
                else -> {
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Matches the single registration made in onCreate.
        unregisterReceiver(mBroadcastReceiver)
    }

    /**
     *   动态注册广播
     */
    fun registerBoradcastReceiver() {
        val myIntentFilter = IntentFilter()
        myIntentFilter.addAction(Sp.APP_BORADCASTRECEIVER3)
        myIntentFilter.addAction(Sp.APP_BORADCASTRECEIVER4)
        //注册广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and above a flag is required; RECEIVER_NOT_EXPORTED keeps other apps
            // from delivering these actions.
            registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(mBroadcastReceiver, myIntentFilter)
        }
    }

    //定义广播接收器
    var mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // APP_BORADCASTRECEIVER3 carries the WeixinInfo built in diaoyong_weix, which starts
            // the WeChat payment.
            if (action == Sp.APP_BORADCASTRECEIVER3) {
                val weixinInfo: WeixinInfo = intent.getSerializableExtra("weixinInfo") as WeixinInfo
                WeiXin.createWXAPI(weixinInfo, this@Orderchild_pay)
                println("发起微信1")
            } else if (action == Sp.APP_BORADCASTRECEIVER4) {
                println("充值成功的")
                weix_call_back()
            }
        }
    }

    /**
     * Same as the balance success path in onSuccess_orderpay, minus the toast: set flag_pay to 3
     * and open MainActivity.
     */
    private fun weix_call_back() {
        val intent = Intent(this, MainActivity::class.java)
        Sp.flag_pay = 3
        startActivity(intent)

    }
}
