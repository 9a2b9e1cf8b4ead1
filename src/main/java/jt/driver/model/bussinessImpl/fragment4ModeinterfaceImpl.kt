/*
 * Turns each call on fragment4ModeInterface into one RetrofitManager request and hands the reply
 * to a presenter callback. Every method follows the same path. The request Observable is
 * subscribed on the Rx IO scheduler and its events arrive on the Android main thread. An anonymous
 * Subscriber then calls either onSuccess with a payload or onFail with a two-string list. For
 * Result<data<...>> replies a call succeeds only when ret is 200 and data.code is 0; the flat
 * Result2 reply needs only ret 200. The class has no fields, so calls share no state and can run
 * at the same time.
 */
package jt.driver.model.bussinessImpl

import com.selvonia.copy_app.network.RetrofitManager
import com.socks.library.KLog
import jt.driver.model.bean.GetScheduleListinfo
import jt.driver.model.bean.Result
import jt.driver.model.bean.Result2
import jt.driver.model.bean.Stsinfo
import jt.driver.model.bean.caltimeorderinfo
import jt.driver.model.bean.couponlistinfo
import jt.driver.model.bean.data
import jt.driver.model.bean.errorException.ErrorResponse
import jt.driver.model.bean.getprogressinfo
import jt.driver.model.bean.mainorderinfo
import jt.driver.model.bean.my_info
import jt.driver.model.bean.signinfo
import jt.driver.model.bean.userinfo
import jt.driver.model.modeInterface.fragment4ModeInterface
import jt.driver.presenter.caltimeorderPresenter
import jt.driver.presenter.couponPresenter
import jt.driver.presenter.couponsalePresenter
import jt.driver.presenter.fragment4Presenter
import jt.driver.presenter.mainorderPresenter
import jt.driver.presenter.progressPresenter
import jt.driver.presenter.schedulelistPresenter
import jt.driver.presenter.totaltimePresenter
import jt.driver.presenter.userinfosetPresenter
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Stateless: there are no fields, and each handler builds its failure list fresh, so one instance
 * can serve several presenters at once.
 */
class fragment4ModeinterfaceImpl:fragment4ModeInterface{
    /**
     * Sends user_id, token and cg_code to the GetCreatecoupon endpoint. On success it passes the
     * server's data.msg text, not a typed object, to the couponPresenter callback.
     */
    override fun GetCreatecoupon(user_id: String, token: String, cg_code: String, callback: couponPresenter.CallBack_coupon) {
        // subscribeOn(Schedulers.io()) moves the network work off the UI thread wherever it sits
        // in the chain. observeOn(AndroidSchedulers.mainThread()) delivers onNext and onError on
        // the main thread, so callbacks may touch views directly. Removing either would break the
        // UI.
        RetrofitManager.getInstance().GetCreatecoupon(user_id,token,cg_code).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object :Subscriber<Result<data<String>>>(){
            // Failures arrive here as either an ErrorResponse, which carries the server's ret and
            // msg, or any other Throwable such as an I/O failure.
            override fun onError(e: Throwable) {
                val list=ArrayList<String>()
                try{
                    // This cast doubles as the type test. An ErrorResponse keeps its ret and msg.
                    // Any other Throwable throws ClassCastException, which the catch below turns
                    // into the fixed fallback text.
                    val response=e as ErrorResponse
                    KLog.e("couponrror",response.msg)
                    // Every failure list has two entries: the status code as text at index 0 and a
                    // message at index 1. A Kotlin string template turns a null value into the
                    // text "null", not an exception.
                    list.add("${response.ret}")
                    list.add("${response.msg}")
                    callback.onFail(list)
                }catch (t:Exception){
                    // In the fallback the same message fills both slots, so index 0 is not a
                    // number here. A presenter that parses index 0 as an integer must allow for
                    // that.
                    list.add("服务器异常，请重试。")
                    list.add("服务器异常，请重试。")
                    callback.onFail(list)
                }
            }

            // Left empty because onNext or onError already reported the outcome. Completion adds
            // nothing the presenter needs.
            override fun onCompleted() {
            }

            override fun onNext(message: Result<data<String>>) {
                KLog.e("couponsuccess",message.toString())
                // There are two status levels. ret is the envelope status and must be 200.
                // data.code is the status inside the payload and must be 0. Only when both hold is
                // the result a success.
                if(message.ret==200){
                    if(message.data.code==0){
                        // The success payload for this String-typed reply is data.msg.
                        callback.onSuccess(message.data.msg)
                    }else{
                        // Example: ret 200, data.code 2 and data.msg "x" give ["200", "x"]. The
                        // presenter receives code 200 even though the call failed, so only the
                        // message explains why.
                        val list=ArrayList<String>()
                        list.add("${message.ret}")
                        list.add("${message.data.msg}")
                        callback.onFail(list)
                    }
                }else{
                    // When ret is not 200, data is not read. For example, ret 500 with msg "m"
                    // gives ["500", "m"].
                    val list=ArrayList<String>()
                    list.add("${message.ret}")
                    list.add("${message.msg}")
                    callback.onFail(list)
                }
            }
        })
    }

    /**
     * This is the only method here with the flat Result2 reply. Success depends on ret == 200
     * alone, with no data.code check, and the success text is the top-level msg. subject and
     * orderId are passed as Strings, unlike the Int ids in the other calls.
     */
    override fun GetExamResExa(user_id: String, token: String, subject: String, orderId: String, callback: totaltimePresenter.CallBack_yuyue) {
        RetrofitManager.getInstance().GetExamResExa(user_id,token,subject,orderId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object :Subscriber<Result2>(){
            override fun onError(e: Throwable) {
                val list=ArrayList<String>()
                try{
                    // This cast is the same type test as in the other handlers. Non-ErrorResponse
                    // throwables fall through to the catch.
                    val response=e as ErrorResponse
                    KLog.e("yuyueerror",response.msg)
                    list.add("${response.ret}")
                    list.add("${response.msg}")
                    callback.onFail(list)
                }catch (t:Exception){
                    // The fallback wording here says the order information was not found, not the
                    // generic server-error text the other methods use. Any non-ErrorResponse
                    // failure, including a plain network error, is shown with that wording.
                    list.add("未查询到您的订单信息。")
                    list.add("未查询到您的订单信息。")
                    callback.onFail(list)
                }
            }

            override fun onCompleted() {
            }

            override fun onNext(message: Result2) {
                KLog.e("yuyuesuccess",message.toString())
                // No inner code exists in Result2, so a 200 envelope is treated as success as it
                // stands.
                if(message.ret==200){
                    callback.onSuccess(message.msg)
                }else{
                    // Example: ret 404 with msg "m" gives ["404", "m"], the same two-slot layout
                    // as the other methods.
                    val list=ArrayList<String>()
                    list.add("${message.ret}")
                    list.add("${message.msg}")
                    callback.onFail(list)
                }
            }

        })
    }

    /**
     * Sends the profile fields with ct_id in the same order as the RetrofitManager call. On
     * success it returns the updated userinfo from data.info. Adding or reordering a parameter
     * means changing this override, the interface and the RetrofitManager call together.
     */
    override fun GetupdataInfo(user_id: String, token: String, ct_id: Int, name: String, contacts: String, phone: String, areaid: String, address: String, headimg: String, callback: userinfosetPresenter.CallBack_getupdatainfo) {
        // This reply is typed Result<data<userinfo>>, so the payload is an object rather than a
        // message string.
        RetrofitManager.getInstance().GetupdataInfo(user_id,token,ct_id,name,contacts,phone,areaid,address,headimg).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object :Subscriber<Result<data<userinfo>>>(){
            override fun onError(e: Throwable) {
                val list=ArrayList<String>()
                try{
                    val response=e as ErrorResponse
                    KLog.e("getupdatainfoerror",response.msg)
                    list.add("${response.ret}")
                    list.add("${response.msg}")
                    callback.onFail(list)
                }catch (t:Exception){
                    // This fallback wording reports that saving the customer's basic information
                    // failed. It replaces the generic server-error text so the user sees which
                    // action failed.
                    list.add("客户基本信息修改失败!")
                    list.add("客户基本信息修改失败!")
                    callback.onFail(list)
                }
            }

            override fun onCompleted() {
            }

            override fun onNext(message: Result<data<userinfo>>) {
                KLog.e("getupdatauserinfosuccess",message.toString())
                if(message.ret==200){
                    // A 200 envelope with a nonzero data.code still goes to onFail. A save the
                    // server rejected is never reported as success.
                    if(message.data.code==0){
                        // The presenter receives the userinfo held in data.info, not the message
                        // text.
                        callback.onSuccess(message.data.info)
                    }else{
                        val list=ArrayList<String>()
                        list.add("${message.ret}")
                        list.add("${message.data.msg}")
                        callback.onFail(list)
                    }
                }else{
                    val list=ArrayList<String>()
                    list.add("${message.ret}")
                    list.add("${message.msg}")
                    callback.onFail(list)
                }
            }

        })
    }

    /**
     * Reads the current userinfo for user_id and token. It returns the same userinfo type as
     * GetupdataInfo, but through the separate CallBack_getinfo type.
     */
    override fun GetGetInfo(user_id: String, token: String, callback: userinfosetPresenter.CallBack_getinfo) {
        RetrofitManager.getInstance().GetGetInfo(user_id,token).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object :Subscriber<Result<data<userinfo>>>(){
            override fun onError(e: Throwable) {
                val list=ArrayList<String>()
                try{
                    val response=e as ErrorResponse
                    KLog.e("getinfoerror",response.msg)
                    list.add("${response.ret}")
                    list.add("${response.msg}")
                    callback.onFail(list)
                }catch (t:Exception){
                    list.add("服务器异常，请重试。")
                    list.add("服务器异常，请重试。")
                    callback.onFail(list)
                }
            }

            override fun onCompleted() {
            }

            override fun onNext(message: Result<data<userinfo>>) {
                KLog.e("getuserinfosuccess",message.toString())
                if(message.ret==200){
                    // The same two-level check as elsewhere: ret 200 and data.code 0 both must
                    // hold before data.info is passed on.
                    if(message.data.code==0){
                        callback.onSuccess(message.data.info)
                    }else{
                        val list=ArrayList<String>()
                        list.add("${message.ret}")
                        list.add("${message.data.msg}")
                        callback.onFail(list)
                    }
                }else{
                    val list=ArrayList<String>()
                    list.add("${message.ret}")
                    list.add("${message.msg}")
                    callback.onFail(list)
                }
            }

        })
    }

    /**
     * Cancels the order identified by orderId, passing mas and childId through unchanged. Success
     * yields only data.msg, the server's text. No order list is refreshed here.
     */
    override fun calcel_order(user_id: String, token: String, orderId: Int, mas: String, childId: Int, callback: mainorderPresenter.CallBack_calcelorder) {
        RetrofitManager.getInstance().calcel_order(user_id,token,orderId,mas,childId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : Subscriber<Result<data<String>>>() {
            override fun onError(e: Throwable) {
                val list=ArrayList<String>()
                try{
                    val response=e as ErrorResponse
                    KLog.e("calcelordererror",response.msg)
                    list.add("${response.ret}")
                    list.add("${response.msg}")
                    callback.onFail(list)
                }catch (t:Exception){
                    list.add("服务器异常，请重试。")
                    list.add("服务器异常，请重试。")
                    callback.onFail(list)
                }
            }

            override fun onCompleted() {
            }

            override fun onNext(message: Result<data<String>>) {
                KLog.e("calcelordersuccess",message.toString())
                // Example: ret 200 and data.code 0 call onSuccess(data.msg). ret 200 with code 1
                // calls onFail(["200", data.msg]).
                if(message.ret==200){
                    if(message.data.code==0){
                        callback.onSuccess(message.data.msg)
                    }else{
                        val list=ArrayList<String>()
                        list.add("${message.ret}")
                        list.add("${message.data.msg}")
                        callback.onFail(list)
                    }
                }else{
                    val list=ArrayList<String>()
                    list.add("${message.ret}")
                    list.add("${message.msg}")
                    callback.onFail(list)
                }
            }

        })
    }

    /**
     * Same arguments as GetCreatecoupon, but calls the CouponCreatecoupon endpoint and reports to
     * a couponsalePresenter callback. Its log tags are the same strings CouponGetList uses, so its
     * log lines carry the CouponGetList tags.
     */
    override fun CouponCreatecoupon(user_id: String, token: String, cg_code: String, callback: couponsalePresenter.CallBack_getcouponsale) {
        RetrofitManager.getInstance().CouponCreatecoupon(user_id,token,cg_code).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object:Subscriber<Result<data<String>>>(){
            override fun onError(e: Throwable) {
                val list=ArrayList<String>()
                try{
                    val response=e as ErrorResponse
                    KLog.e("CouponGetListerror",response.msg)
                    list.add("${response.ret}")
                    list.add("${response.msg}")
                    callback.onFail(list)
                }catch (t:Exception){
                    list.add("服务器异常，请重试。")
                    list.add("服务器异常，请重试。")
                    callback.onFail(list)
                }
            }

            override fun onCompleted() {
            }

            override fun onNext(message: Result<data<String>>) {
                KLog.e("CouponGetListsuccess",message.toString())
                if(message.ret==200){
                    // On success the String payload data.msg is handed over. The two
                    // coupon-creation methods differ only in endpoint and callback type.
                    if(message.data.code==0){
                        callback.onSuccess(message.data.msg)
                    }else{
                        val list=ArrayList<String>()
                        list.add("${message.ret}")
                        list.add("${message.data.msg}")
                        callback.onFail(list)
                    }
                }else{
                    val list=ArrayList<String>()
                    list.add("${message.ret}")
                    list.add("${message.msg}")
                    callback.onFail(list)
                }
            }
        })
    }

    /**
     * Fetches coupon data with group_id, type2, limit_page and limit_count forwarded unchanged. No
     * defaults or range checks are applied here, so the presenter supplies valid paging values.
     * The couponlistinfo in data.info is returned.
     */
    override fun CouponGetList(user_id: String, token: String, group_id: Int, type2: Int, limit_page: Int, limit_count: Int, callback: couponsalePresenter.CallBack_couponsale) {
        RetrofitManager.getInstance().CouponGetList(user_id,token,group_id,type2,limit_page,limit_count).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object :Subscriber<Result<data<couponlistinfo>>>(){
            override fun onError(e: Throwable) {
                val list=ArrayList<String>()
                try{
                    val response=e as ErrorResponse
                    KLog.e("CouponGetListerror",response.msg)
                    list.add("${response.ret}")
                    list.add("${response.msg}")
                    callback.onFail(list)
                }catch (t:Exception){
                    list.add("服务器异常，请重试。")
                    list.add("服务器异常，请重试。")
                    callback.onFail(list)
                }
            }

            override fun onCompleted() {
            }

            override fun onNext(message: Result<data<couponlistinfo>>) {
                KLog.e("CouponGetListsuccess",message.toString())
                if(message.ret==200){
                    // An empty result is not treated as a failure here. Whatever data.info holds
                    // on code 0 goes to onSuccess.
                    if(message.data.code==0){
                        callback.onSuccess(message.data.info)
                    }else{
                        val list=ArrayList<String>()
                        list.add("${message.ret}")
                        list.add("${message.data.msg}")
                        callback.onFail(list)
                    }
                }else{
                    val list=ArrayList<String>()
                    list.add("${message.ret}")
                    list.add("${message.msg}")
                    callback.onFail(list)
                }
            }

        })
    }

    /**
     * Sends subject as an Int and returns the Stsinfo from data.info to totaltimePresenter's
     * CallBack_totaltime. GetExamResExa reports to the same presenter through CallBack_yuyue
     * instead.
     */
    override fun GetSTS(user_id: String, token: String, subject: Int, callback: totaltimePresenter.CallBack_totaltime) {
        RetrofitManager.getInstance().GetSTS(user_id,token,subject).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object :Subscriber<Result<data<Stsinfo>>>(){
            override fun onError(e: Throwable) {
                val list=ArrayList<String>()
                try{
                    val response=e as ErrorResponse
                    KLog.e("Stsinfoerror",response.msg)
                    list.add("${response.ret}")
                    list.add("${response.msg}")
                    callback.onFail(list)
                }catch (t:Exception){
                    list.add("服务器异常，请重试。")
                    list.add("服务器异常，请重试。")
                    callback.onFail(list)
                }
            }

            override fun onCompleted() {
            }

            override fun onNext(message: Result<data<Stsinfo>>) {
                KLog.e("Stsinfosuccess",message.toString())
                if(message.ret==200){
                    // Both ret 200 and data.code 0 are needed before the Stsinfo is delivered.
                    // Otherwise the two-string failure list is built as in the other methods.
                    if(message.data.code==0){
                        callback.onSuccess(message.data.info)
                    }else{
                        val list=ArrayList<String>()
                        list.add("${message.ret}")
                        list.add("${message.data.msg}")
                        callback.onFail(list)
                    }
                }else{
                    val list=ArrayList<String>()
                    list.add("${message.ret}")
                    list.add("${message.msg}")
                    callback.onFail(list)
                }
            }

        })
    }

    /**
     * Paged like CouponGetList: subject, limit_page and limit_count go to the server as given. The
     * GetScheduleListinfo in data.info comes back.
     */
    override fun GetScheduleList(user_id: String, token: String, subject: Int, limit_page: Int, limit_count: Int, callback: schedulelistPresenter.CallBack_schedulelist) {
        RetrofitManager.getInstance().GetScheduleList(user_id,token,subject,limit_page,limit_count).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object:Subscriber<Result<data<GetScheduleListinfo>>>(){
            override fun onError(e: Throwable) {
                val list=ArrayList<String>()
                try{
                    val response=e as ErrorResponse
                    KLog.e("GetScheduleListerror",response.msg)
                    list.add("${response.ret}")
                    list.add("${response.msg}")
                    callback.onFail(list)
                }catch (t:Exception){
                    list.add("服务器异常，请重试。")
                    list.add("服务器异常，请重试。")
                    callback.onFail(list)
                }
            }

            override fun onCompleted() {
            }

            override fun onNext(message: Result<data<GetScheduleListinfo>>) {
                KLog.e("GetScheduleListsuccess",message.toString())
                // A failure on any page follows the same two-slot error layout, so the presenter
                // needs a single failure handler for all pages.
                if(message.ret==200){
                    if(message.data.code==0){
                        callback.onSuccess(message.data.info)
                    }else{
                        val list=ArrayList<String>()
                        list.add("${message.ret}")
                        list.add("${message.data.msg}")
                        callback.onFail(list)
                    }
                }else{
                    val list=ArrayList<String>()
                    list.add("${message.ret}")
                    list.add("${message.msg}")
                    callback.onFail(list)
                }
            }
        })
    }

    /**
     * Returns the getprogressinfo in data.info. onCompleted is declared before onError here, which
     * changes nothing, because Rx picks the handler by event type, not by declaration order.
     */
    override fun GetProgress(user_id: String, token: String, callback: progressPresenter.CallBack_getprogress) {
        RetrofitManager.getInstance().GetProgress(user_id,token).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object :Subscriber<Result<data<getprogressinfo>>>(){

            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
                val list=ArrayList<String>()
                try{
                    val response=e as ErrorResponse
                    KLog.e("progresserror",response.msg)
                    list.add("${response.ret}")
                    list.add("${response.msg}")
                    callback.onFail(list)
                }catch (t:Exception){
                    // This fallback wording says no matching information was found. Any
                    // non-ErrorResponse failure, such as a timeout, is reported with that wording.
                    list.add("无符合条件的信息！")
                    list.add("无符合条件的信息！")
                    callback.onFail(list)
                }
            }

            override fun onNext(message: Result<data<getprogressinfo>>) {
                KLog.e("progresssuccess",message.toString())
                if(message.ret==200){
                    // The same two-level status check applies before data.info is passed on.
                    if(message.data.code==0){
                        callback.onSuccess(message.data.info)
                    }else{
                        val list=ArrayList<String>()
                        list.add("${message.ret}")
                        list.add("${message.data.msg}")
                        callback.onFail(list)
                    }
                }else{
                    val list=ArrayList<String>()
                    list.add("${message.ret}")
                    list.add("${message.msg}")
                    callback.onFail(list)
                }
            }
        })
    }

    /**
     * Sends user_id, token and an Int type, and on success reports only the data.msg text. It
     * shares the type argument and the GEtsign log tags with GEtReportsstatus.
     */
    override fun GEtReportsadd(user_id: String, token: String, type: Int, callback: fragment4Presenter.CallBack_signadd) {
        RetrofitManager.getInstance().GEtReportsadd(user_id,token,type).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object:Subscriber<Result<data<String>>>(){
            override fun onError(e: Throwable) {
                val list=ArrayList<String>()
                try{
                    val response=e as ErrorResponse
                    KLog.e("GEtsignerror",response.msg)
                    list.add("${response.ret}")
                    list.add("${response.msg}")
                    callback.onFail(list)
                }catch (t:Exception){
                    list.add("服务器异常，请重试。")
                    list.add("服务器异常，请重试。")
                    callback.onFail(list)
                }
            }

            override fun onCompleted() {
            }

            override fun onNext(message: Result<data<String>>) {
                KLog.e("GEtsignsuccess",message.toString())
                if(message.ret==200){
                    // The success value is the server's message string, not a record, so the
                    // presenter receives no signinfo from this call.
                    if(message.data.code==0){
                        callback.onSuccess(message.data.msg)
                    }else{
                        val list=ArrayList<String>()
                        list.add("${message.ret}")
                        list.add("${message.data.msg}")
                        callback.onFail(list)
                    }
                }else{
                    val list=ArrayList<String>()
                    list.add("${message.ret}")
                    list.add("${message.msg}")
                    callback.onFail(list)
                }
            }

        })
    }

    /**
     * Same arguments as GEtReportsadd, but the reply is typed signinfo and the object in data.info
     * is returned.
     */
    override fun GEtReportsstatus(user_id: String, token: String, type: Int, callback: fragment4Presenter.CallBack_singstatus) {
        RetrofitManager.getInstance().GEtReportsstatus(user_id,token,type).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object:Subscriber<Result<data<signinfo>>>(){
            override fun onError(e: Throwable) {
                val list=ArrayList<String>()
                try{
                    val response=e as ErrorResponse
                    KLog.e("GEtsignerror",response.msg)
                    list.add("${response.ret}")
                    list.add("${response.msg}")
                    callback.onFail(list)
                }catch (t:Exception){
                    list.add("服务器异常，请重试。")
                    list.add("服务器异常，请重试。")
                    callback.onFail(list)
                }
            }

            override fun onCompleted() {
            }

            override fun onNext(message: Result<data<signinfo>>) {
                KLog.e("GEtsignsuccess",message.toString())
                if(message.ret==200){
                    // A code of 0 delivers the signinfo. Any other code produces ["200", data.msg]
                    // through onFail.
                    if(message.data.code==0){
                        callback.onSuccess(message.data.info)
                    }else{
                        val list=ArrayList<String>()
                        list.add("${message.ret}")
                        list.add("${message.data.msg}")
                        callback.onFail(list)
                    }
                }else{
                    val list=ArrayList<String>()
                    list.add("${message.ret}")
                    list.add("${message.msg}")
                    callback.onFail(list)
                }
            }

        })
    }

    /**
     * orderId, subject and type are sent as Ints. The caltimeorderinfo in data.info goes to
     * caltimeorderPresenter.
     */
    override fun GetAppointmentChildList(user_id: String, token: String, orderId: Int, subject: Int, type: Int, callback: caltimeorderPresenter.CallBack_caltimeorder) {
        RetrofitManager.getInstance().GetAppointmentChildList(user_id,token,orderId,subject,type).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object:Subscriber<Result<data<caltimeorderinfo>>>(){
            override fun onError(e: Throwable) {
                val list=ArrayList<String>()
                try{
                    val response=e as ErrorResponse
                    KLog.e("GetAppointmentChildListerror",response.msg)
                    list.add("${response.ret}")
                    list.add("${response.msg}")
                    callback.onFail(list)
                }catch (t:Exception){
                    // This fallback wording says no appointment order was found, so a network
                    // failure here reads to the user like an empty result.
                    list.add("没有查询到预约订单！")
                    list.add("没有查询到预约订单！")
                    callback.onFail(list)
                }
            }

            override fun onCompleted() {
            }

            override fun onNext(message: Result<data<caltimeorderinfo>>) {
                KLog.e("GetAppointmentChildListsuccess",message.toString())
                if(message.ret==200){
                    // The same two-level check applies. A 200 reply with a nonzero code ends in
                    // onFail, not onSuccess.
                    if(message.data.code==0){
                        callback.onSuccess(message.data.info)
                    }else{
                        val list=ArrayList<String>()
                        list.add("${message.ret}")
                        list.add("${message.data.msg}")
                        callback.onFail(list)
                    }
                }else{
                    val list=ArrayList<String>()
                    list.add("${message.ret}")
                    list.add("${message.msg}")
                    callback.onFail(list)
                }
            }

        })
    }

    /**
     * Fetches the order list for user_id and token and returns the mainorderinfo in data.info.
     * calcel_order also reports to a mainorderPresenter callback.
     */
    override fun CustomerGetOrderList(user_id: String, token: String, callback: mainorderPresenter.CallBack_getorderlsit) {
        RetrofitManager.getInstance().CustomerGetOrderList(user_id,token).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object :Subscriber<Result<data<mainorderinfo>>>(){
            override fun onError(e: Throwable) {
                val list=ArrayList<String>()
                try{
                    val response=e as ErrorResponse
                    KLog.e("orderlisterror",response.msg)
                    list.add("${response.ret}")
                    list.add("${response.msg}")
                    callback.onFail(list)
                }catch (t:Exception){
                    list.add("服务器异常，请重试。")
                    list.add("服务器异常，请重试。")
                    callback.onFail(list)
                }
            }

            override fun onCompleted() {
            }

            override fun onNext(message: Result<data<mainorderinfo>>) {
                KLog.e("orderlistsuccess",message.toString())
                if(message.ret==200){
                    // On success data.info is passed whole. Any filtering or sorting is left to
                    // the receiver.
                    if(message.data.code==0){
                        callback.onSuccess(message.data.info)
                    }else{
                        val list=ArrayList<String>()
                        list.add("${message.ret}")
                        list.add("${message.data.msg}")
                        callback.onFail(list)
                    }
                }else{
                    val list=ArrayList<String>()
                    list.add("${message.ret}")
                    list.add("${message.msg}")
                    callback.onFail(list)
                }
            }

        })
    }

    /**
     * Reads the my_info record for the user and reports it to fragment4Presenter's
     * CallBack_baseinfo.
     */
    override fun CustomerGetInfo(user_id: String, token: String, callback: fragment4Presenter.CallBack_baseinfo) {
        RetrofitManager.getInstance().CustomerGetInfo(user_id,token).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object:Subscriber<Result<data<my_info>>>(){
            override fun onError(e: Throwable) {
                val list=ArrayList<String>()
                try{
                    val response=e as ErrorResponse
                    KLog.e("CustomerGetInfoerror",response.msg)
                    list.add("${response.ret}")
                    list.add("${response.msg}")
                    callback.onFail(list)
                }catch (t:Exception){
                    list.add("服务器异常，请重试。")
                    list.add("服务器异常，请重试。")
                    callback.onFail(list)
                }
            }

            override fun onCompleted() {
            }

            override fun onNext(message: Result<data<my_info>>) {
                KLog.e("CustomerGetInfosuccess",message.toString())
                if(message.ret==200){
                    // The same status rules apply: ret 200 and data.code 0, or else the two-string
                    // failure list.
                    if(message.data.code==0){
                        callback.onSuccess(message.data.info)
                    }else{
                        val list=ArrayList<String>()
                        list.add("${message.ret}")
                        list.add("${message.data.msg}")
                        callback.onFail(list)
                    }
                }else{
                    val list=ArrayList<String>()
                    list.add("${message.ret}")
                    list.add("${message.msg}")
                    callback.onFail(list)
                }
            }

        })
    }

    /**
     * The interface method is Get_logout, but the request goes through RetrofitManager.LogoutUrl
     * with client and group in that order. On success only data.msg is returned, and this method
     * clears no local value such as the token.
     */
    override fun Get_logout(user_id: String, token: String, client: Int, group: Int, callback: userinfosetPresenter.CallBack_logout) {
        RetrofitManager.getInstance().LogoutUrl(user_id,token,client,group).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : Subscriber<Result<data<String>>>() {
            override fun onError(e: Throwable) {
                val list=ArrayList<String>()
                try{
                    val response=e as ErrorResponse
                    KLog.e("logouterror",response.msg)
                    list.add("${response.ret}")
                    list.add("${response.msg}")
                    callback.onFail(list)
                }catch (t:Exception){
                    list.add("服务器异常，请重试。")
                    list.add("服务器异常，请重试。")
                    callback.onFail(list)
                }
            }

            override fun onCompleted() {
            }

            override fun onNext(message: Result<data<String>>) {
                KLog.e("logoutsuccess",message.toString())
                // A logout counts as done only when ret is 200 and data.code is 0. Any other reply
                // goes to onFail and the caller decides what to do.
                if(message.ret==200){
                    if(message.data.code==0){
                        callback.onSuccess(message.data.msg)
                    }else{
                        val list=ArrayList<String>()
                        list.add("${message.ret}")
                        list.add("${message.data.msg}")
                        callback.onFail(list)
                    }
                }else{
                    val list=ArrayList<String>()
                    list.add("${message.ret}")
                    list.add("${message.msg}")
                    callback.onFail(list)
                }
            }

        })
    }
}
