/*
 * An Android activity that shows one order's total and time, lets the user pick one of three
 * payment methods and submits the payment. onCreate reads the intent extras, fetches the order
 * info over HTTP, wires the radio buttons and the pay button, then registers a broadcast receiver.
 * The pay button calls the presenter, which answers through onSuccess_orderpay or onFail_orderpay.
 * Method 1 goes straight to MainActivity. Method 2 fetches WeChat prepay fields and hands them to
 * this activity's own receiver, which launches WeChat; a second broadcast action reports the
 * result. Method 3 fetches an Alipay order string, runs PayTask on a worker thread and passes the
 * result to mHandler on the main thread.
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
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView

import com.alipay.sdk.app.PayTask
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.JsonHttpResponseHandler
import com.loopj.android.http.RequestParams

import cz.msebera.android.httpclient.Header

import jt.driver.R
import jt.driver.customview.CustomTitlebar
import jt.driver.model.bean.PayResult
import jt.driver.model.bean.WeixinInfo
import jt.driver.model.bean.data
import jt.driver.model.bean.orderpayitem
import jt.driver.presenter.orderpayPresenter
import jt.driver.utils.Show_toast
import jt.driver.utils.Sp
import jt.driver.utils.Timestampshift
import jt.driver.view.activity.BaseActivity
import jt.driver.view.activity.LoginActivity
import jt.driver.view.activity.MainActivity
import jt.driver.view.viewInterface.orderpayInterface
import jt.driver.wxapi.WeiXin

import org.json.JSONObject

/**
 * Implements orderpayInterface so the presenter created below can call back into this activity
 * with the pay result or a failure.
 */
class Order_pay : BaseActivity(),orderpayInterface {

    /**
     * Not changed anywhere in this class, so Orderpay receives its initial 0.
     */
    var isGlod:Int= 0
    /**
     * Stays 0 unless the intent carries a nonzero "orderid"; 0 means both the info request and the
     * submit fall back to Sp.orderId.
     */
    var my_orderid=0
    //支付方式.1~3——>在线支付、微信、支付宝
    var payment: Int = 1
    //非微信支付需传此字段.订单号
    var ordernum:String = ""
    //    非微信支付需传此字段.子订单号，无则传-1，若有多个子订单id，以逗号“,”隔开
    var childordernum:String = ""
    //子订单id 若改为加盟商、区域、城市合伙人代用户下单则传此字段.
    var childId:Int = -1
    /**
     * Filled from the order-info response as the server's text, and compared as text to decide
     * whether WeChat and Alipay are disabled.
     */
    var pricetotal:String= ""
    /**
     * Built at field initialisation with this activity as the callback target.
     */
    var orderpayPresente:orderpayPresenter= orderpayPresenter(this)
    //优惠券id
    var couponId = "0"
    //用户下单的终点 ， 可不传值
    var end = 3


    /**
     * init_intent must run before init_view, because init_view shows ordernum. init_orderinfo sets
     * my_orderid synchronously before the pay button can be pressed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_pay)

        //读取Intent参数
        init_intent()
        //加载订单信息
        init_orderinfo()
        //显示订单号，设置返回按钮
        init_view()
        //    支付方式选择
        init_check()
        //    支付
        init_submit()
        //    注册一次（至onDestroy）：微信的支付结果在本页停止时送达
        registerBoradcastReceiver()

    }

    /**
     * 查询订单信息，显示价格和时间；金额为0时禁用微信、支付宝支付
     */
    private fun init_orderinfo() {
        val client= AsyncHttpClient()
        client.setTimeout(20000)
        var url = Sp.URL+Sp.orderinfo
        var requestParams=RequestParams()
        requestParams.put("user_id",Sp.userid)
        requestParams.put("token",Sp.token)
        // For example, extra orderid=57 stores my_orderid=57 and posts 57; with no extra,
        // getIntExtra returns 0, so Sp.orderId is posted and my_orderid stays 0.
        requestParams.put("orderId",if (intent.getIntExtra("orderid",0)==0){Sp.orderId}else{my_orderid=intent.getIntExtra("orderid",0);intent.getIntExtra("orderid",0)})
        requestParams.put("childId",-1)
        println("Sp.orderId"+Sp.orderId)
        client.post(url,requestParams,object : JsonHttpResponseHandler(){
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONObject?) {
                super.onSuccess(statusCode, headers, response)
                println(response)
                // ret is compared as a string; any other value is ignored, leaving the price and
                // time fields unchanged and pricetotal empty.
                if (response?.getString("ret")=="200"){
                    pricetotal=response?.getJSONObject("data")?.getJSONObject("info")?.getString("pricetotal").toString()
                    // The displayed time is the timestamp of the first entry in the progress
                    // array.
                    var time =response?.getJSONObject("data")?.getJSONObject("info")?.getJSONArray("progress")?.getJSONObject(0)?.getString("timestamp")
                    findViewById<TextView>(R.id.time_noe).text=Timestampshift.getTime(time,"yyyy-MM-dd HH:mm:ss")
                    findViewById<TextView>(R.id.pricetotal_text).text= pricetotal+"元"
                    // Exact text match: "0.00" disables the two app payments, but "0.000" or
                    // "0.01" leave them enabled.
                    if (pricetotal=="0"||pricetotal=="0.00"||pricetotal=="0.0"){
                        setcheckno()
                    }
                }
            }
            override fun onFailure(statusCode: Int, headers: Array<out Header>?, errorResponse: String?, throwable: Throwable) {
                super.onFailure(statusCode, headers, errorResponse, throwable)
            }
        })
    }

    private fun init_intent() {
        // Keeps the empty default when the extra is absent.
        ordernum = intent.getStringExtra("ordernum") ?: ordernum
        // A missing child order number becomes "-1", the server's value for "none".
        childordernum = if(intent.getStringExtra("childordernum")==null){
            "-1"
        }else{
            intent.getStringExtra("childordernum")!!
        }
        childId = intent.getIntExtra("childId",-1)
    }

    private fun init_view() {
        findViewById<TextView>(R.id.ordernumber_text).text=ordernum
        init_top()
    }

    private fun init_top() {
        // The left view of the custom title bar acts as the back button.
        findViewById<CustomTitlebar>(R.id.top).findViewById<View>(R.id.left_view).setOnClickListener {
            onBackPressed()
        }
    }


    /**
     * Disables WeChat (check_2) and Alipay (check_3), so only online payment (check_1) stays
     * selectable.
     */
    private fun setcheckno() {
        findViewById<RadioButton>(R.id.check_2).isEnabled=false
        findViewById<RadioButton>(R.id.check_3).isEnabled=false
    }
    private fun setcheckok() {
        findViewById<RadioButton>(R.id.check_2).isEnabled=true
        findViewById<RadioButton>(R.id.check_3).isEnabled=true
    }

    private fun init_check() {
        // The three buttons are kept mutually exclusive by hand. Each listener unchecks the other
        // two, and those unchecks fire the listeners with isChecked false, which do nothing, so
        // nothing recurses.
        findViewById<RadioButton>(R.id.check_1).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                findViewById<RadioButton>(R.id.check_2).isChecked = false
                findViewById<RadioButton>(R.id.check_3).isChecked = false
                payment=1
            }
        }
        findViewById<RadioButton>(R.id.check_2).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                findViewById<RadioButton>(R.id.check_1).isChecked =false
                findViewById<RadioButton>(R.id.check_3).isChecked = false
                payment=2
            }
        }
        findViewById<RadioButton>(R.id.check_3).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                findViewById<RadioButton>(R.id.check_2).isChecked = false
                findViewById<RadioButton>(R.id.check_1).isChecked = false
                payment=3
            }
        }
    }


    private fun init_submit() {

        findViewById<Button>(R.id.online_pay).setOnClickListener {
            //        在线支付
            var orderid= if (my_orderid==0) Sp.orderId else my_orderid
            // The reply arrives asynchronously through onSuccess_orderpay or onFail_orderpay.
            orderpayPresente.Orderpay(orderid, childId,couponId, isGlod, payment, end)
        }

    }

    /**
     * The list is read as index 0 = status code and index 1 = message, so it needs at least two
     * entries; code "401" sends the user to the login screen.
     */
    override fun onFail_orderpay(event: List<String>) {
        showToast(event[1])
        if (event[0]=="401"){
            startActivity(Intent(this,LoginActivity::class.java))
        }
    }

    /**
     * Branches on payment as it is when the reply arrives, not when the button was pressed. Every
     * success path sets Sp.flag_pay to 3 before opening MainActivity.
     */
    override fun onSuccess_orderpay(event: data<orderpayitem>) {
        if (payment==1) {
            showToast(event.msg)
            var intent1 = Intent(this, MainActivity::class.java)
            Sp.flag_pay = 3
            startActivity(intent1)
        }
        if (payment==2){
            if (isWeixinAvilible(this)){
                diaoyong_weix(event.info.endPrice)
            }else{
                Show_toast.showText(this,"检测到未安装微信")
            }
        }
        if (payment==3){
            aliPay(event.info.endPrice)
        }

    }

    /**
     * Returns true when any installed package name equals WeChat's package name, by scanning the
     * full installed-package list.
     */
    fun isWeixinAvilible(context: Context): Boolean {
        val packageManager = context.packageManager// 获取packagemanager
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

    fun diaoyong_weix(money:Double){
        //微信加多一个0，而支付宝默认一个0
        var total_fee=""+Math.round(money*100)
        println("totalfee:"+total_fee)
        var client=AsyncHttpClient()
        client.setTimeout(20000)
        var url = Sp.URL+Sp.url_weix
        var requestParams= RequestParams()
        //body 订单描述
        requestParams.put("body","示例平台微信支付")
        //totalfee 订单总支付金额，单位：分，微信加多一个0，而支付宝默认一个0
        requestParams.put("totalfee",total_fee)
        //goodstag 商品标记
        requestParams.put("goodstag","微信支付")
        //source 可传APP
        requestParams.put("source","APP")
        //type 默认传2，可不传
        requestParams.put("type","2")
        requestParams.put("user_id",Sp.userid)
        requestParams.put("token",Sp.token)
//        非微信支付需传此字段.订单号
        requestParams.put("ordernum",ordernum)
        //    非微信支付需传此字段.子订单号，无则传-1，若有多个子订单id，以逗号“,”隔开
        requestParams.put("childordernum",childordernum)
        // On ret "200" the prepay fields are not used directly here; they go to this activity's
        // receiver as a broadcast.
        client.post(url,requestParams,object : JsonHttpResponseHandler(){
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONObject?) {
                super.onSuccess(statusCode, headers, response)
                try {
                    // 返回内容含商户密钥，只打印结果码
                    println("url_weix"+""+response!!.optString("ret"))
                    // getString throws if a field is missing; the catch below then shows the same
                    // failure toast as a non-200 ret.
                    if (response.getString("ret")=="200"){
                        var json_info=response.getJSONObject("data").getJSONObject("info")
                        var weixinInfo= WeixinInfo()
                        weixinInfo.mch_id=json_info.getString("mch_id")
                        weixinInfo.prepay_id=json_info.getString("prepay_id")
                        weixinInfo.appid=json_info.getString("appId")
                        weixinInfo.nonce_str=json_info.getString("nonceStr")
                        weixinInfo.trade_type=json_info.getString("trade_type")
                        weixinInfo.key=json_info.getString("key")

                        var intent=Intent(Sp.APP_BORADCASTRECEIVER3)
                        // Limits delivery to this app's own package, where mBroadcastReceiver is
                        // listening for this action.
                        intent.setPackage(packageName)
                        var bundle= Bundle()
                        bundle.putSerializable("weixinInfo",weixinInfo)
                        intent.putExtras(bundle)
                        sendBroadcast(intent)

                    }else{
                        showToast("支付失败")
                    }
                }catch (e: Exception){
                    showToast("支付失败")
                    e.printStackTrace()
                }

            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, errorResponse: String?, throwable: Throwable) {
                super.onFailure(statusCode, headers, errorResponse, throwable)
            }
        })
    }

    /**
     * The message code that links the Alipay worker thread to mHandler.
     */
    val SDK_PAY_FLAG = 1

    fun aliPay(money:Double){
        var client=AsyncHttpClient()
        client.setTimeout(20000)
        var url = Sp.URL+Sp.url_ali
        var requestParams= RequestParams()
        //body 订单描述
        requestParams.put("body","示例平台微信支付")
        //totalfee 订单总支付金额
        requestParams.put("totalfee",money)
        //goodstag 商品标记
        requestParams.put("goodstag","支付宝支付")
        //source 可传APP
        requestParams.put("source","APP")
//        非微信支付需传此字段.订单号
        requestParams.put("ordernum",ordernum)
        //    非微信支付需传此字段.子订单号，无则传-1，若有多个子订单id，以逗号“,”隔开
        requestParams.put("childordernum",childordernum)
        //type 默认传2，可不传
        requestParams.put("type","2")
        requestParams.put("user_id",Sp.userid)
        requestParams.put("token",Sp.token)
        // 参数中含token，不整体打印
        println("requestParams ordernum="+ordernum)
        client.post(url,requestParams,object : JsonHttpResponseHandler(){
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONObject?) {
                super.onSuccess(statusCode, headers, response)
                println(response)
                try {
                    // data.info is the order string PayTask expects. If it is missing, the !!
                    // throws, the catch only prints the stack trace, and the user sees nothing.
                    var orderInfo:String= response?.getJSONObject("data")?.getString("info")!!
                    Log.i("msp",orderInfo)


                     //实现支付宝支付流程
                    var payRunnable  = object : Runnable {
                        override fun run() {
                            var alipay=PayTask(this@Order_pay)
                            // payV2 blocks until the Alipay flow ends, which is why it runs on its
                            // own thread. The true argument asks the SDK to show its loading
                            // indicator.
                            var result:Map<String,String> = alipay.payV2(orderInfo, true)
                            Log.i("msp", result.toString())

                            var msg=Message()
                            msg.what=SDK_PAY_FLAG
                            msg.obj=result
                            // mHandler was created on the main thread with the activity, so the
                            // result is handled where toasts and startActivity may run.
                            mHandler.sendMessage(msg)
                   	 	}
                    }

                    // 必须异步调用
                    var payThread:Thread =Thread(payRunnable)
                    payThread.start()



                }catch (e: Exception){
                    e . printStackTrace ()
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, errorResponse: String?, throwable: Throwable) {
                super.onFailure(statusCode, headers, errorResponse, throwable)
            }
        })
    }

    /**
     * 处理支付宝支付结果
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    println("调用支付接口——支付宝在判断中"+msg.obj)
                    // The worker thread always puts a Map<String,String> into obj for
                    // SDK_PAY_FLAG, so this cast matches what was sent.
                    var payResult =  PayResult(msg.obj as Map<String,String>)
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    var resultInfo = payResult.getResult()
                    var resultStatus = payResult.getResultStatus()

                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        println("调用支付接口——支付宝——成功")
                          showToast("支付成功")
                        var intent1=Intent(this@Order_pay, MainActivity::class.java)
                        Sp.flag_pay=3
                        startActivity(intent1)
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showToast("支付结果确认中")
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            showToast("支付失败")
                        }
                    }
                }
            }
        }
    }

    override fun showToast(content: String) {
        Show_toast.showText(this, content)
    }



    /**
     * Pairs with the single registration in onCreate; without it the receiver would outlive the
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(mBroadcastReceiver)
    }

    /**
     * Handles both the request to start WeChat and the WeChat result, which can arrive while the
     * activity is stopped, so it stays registered until onDestroy.
     */
    fun registerBoradcastReceiver() {
        val myIntentFilter = IntentFilter()
        //发起微信支付
        myIntentFilter.addAction(Sp.APP_BORADCASTRECEIVER3)
        //微信支付回调
        myIntentFilter.addAction(Sp.APP_BORADCASTRECEIVER4)
        //注册广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the export flag is passed; RECEIVER_NOT_EXPORTED accepts only broadcasts
            // from this app.
            registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(mBroadcastReceiver, myIntentFilter)
        }
    }

    /**
     * Action 3 carries the WeixinInfo built in diaoyong_weix and starts WeChat; action 4 is
     * treated as a successful payment.
     */
    var mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == Sp.APP_BORADCASTRECEIVER3) {
                // Throws if the extra is absent, since the cast is to a non-null WeixinInfo.
                var weixinInfo = intent.getSerializableExtra("weixinInfo") as WeixinInfo
                WeiXin.createWXAPI(weixinInfo,this@Order_pay)
                println("发起微信1")

            } else if (action == Sp.APP_BORADCASTRECEIVER4) {
                println("充值成功的")
                weix_call_back()
            }

        }
    }

    /**
     * Same exit as the other success paths: flag_pay = 3, then MainActivity.
     */
    private fun weix_call_back() {
        var intent=Intent(this, MainActivity::class.java)
        Sp.flag_pay=3
        startActivity(intent)
    }


}
