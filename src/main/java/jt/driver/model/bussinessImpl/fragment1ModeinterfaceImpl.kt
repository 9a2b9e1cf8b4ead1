/*
 * Fetches school, address, order, payment, merchandise and banner data from the server and hands
 * each outcome to a presenter callback. Each method asks the shared RetrofitManager instance for
 * an RxJava 1 observable, runs the request on the IO scheduler and delivers results on the Android
 * main thread. A response reaches onSuccess only after two checks: the outer ret must be 200 and
 * the inner data.code must be 0. Any other response, and any error, goes to onFail as a two-entry
 * list of code text and message text. The banner method is the exception: its result has no inner
 * code, and its failures are a single string.
 */
package jt.driver.model.bussinessImpl

import com.selvonia.copy_app.network.RetrofitManager
import com.socks.library.KLog
import jt.driver.model.bean.Result
import jt.driver.model.bean.data
import jt.driver.model.bean.divingschoolpro
import jt.driver.model.bean.errorException.ErrorResponse
import jt.driver.model.bean.addresslistinfoitem
import jt.driver.model.bean.item_banner
import jt.driver.model.bean.merchandiselistdetail
import jt.driver.model.bean.merchandiselistinfo
import jt.driver.model.bean.orderinfo
import jt.driver.model.bean.orderpayitem
import jt.driver.model.bean.schoollist
import jt.driver.model.modeInterface.fragment1ModeInterface
import jt.driver.presenter.fragment1Presenter
import jt.driver.presenter.fragment1merchandisedetailPresenter
import jt.driver.presenter.fragment1orderaffirmPresenter
import jt.driver.presenter.orderpayPresenter
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Has no fields, so nothing carries over between calls and each call subscribes on its own. Every
 * method returns right away; its outcome arrives later through the callback it was given.
 */
class fragment1ModeinterfaceImpl :fragment1ModeInterface{
    /**
     * Loads the school list for the user. On success the callback receives data.info; every
     * failure is reported through onFail.
     */
    override fun Get_schoollist(user_id: String, token: String, callback: fragment1orderaffirmPresenter.CallBack_orderAffirm_school) {
        // subscribeOn moves the request to an IO thread wherever it sits in the chain. observeOn
        // makes onNext and onError run on the main thread, so callbacks may touch views directly.
        RetrofitManager.getInstance().Get_schoollist(user_id,token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Subscriber<Result<data<schoollist>>>(){
                    // Left empty because all reporting happens in onNext or onError. Completion
                    // therefore triggers no callback.
                    override fun onCompleted() {
                    }

                    // Server errors arrive as ErrorResponse. Network failures, parse failures and
                    // other throwables are not ErrorResponse, so the cast below throws and control
                    // falls into the catch.
                    override fun onError(e: Throwable) {
                        var array=ArrayList<String>()
                        try {
                            val error=e as ErrorResponse
                            KLog.e("schoolerror",error.msg)
                            // The empty-string concatenation turns the Int ret into text. Callers
                            // read index 0 as the code and index 1 as the message.
                            array.add(""+error.ret)
                            array.add(""+error.msg)
                            callback.onFail(array)
                        }catch (e:Exception){
                            // The fixed text is added twice so the list keeps the two-entry shape
                            // that onFail callers index into.
                            array.add("服务器异常，请重试。")
                            array.add("服务器异常，请重试。")
                            callback.onFail(array)
                        }
                    }

                    // Logs the raw response, then branches on the envelope and the business code.
                    override fun onNext(message: Result<data<schoollist>>) {
                        KLog.e("schoolsuccess",message.toString())
                        var array=ArrayList<String>()
                        // ret is checked before data is read. When ret is not 200, the else branch
                        // uses only message.msg and never touches data.
                        if (message.ret==200){
                            // Worked case: ret 200 with code 0 calls onSuccess(info). With ret 200
                            // and code 5, onFail gets ["200", data.msg]. The inner code is
                            // dropped, so index 0 is always "200" in this branch.
                            if (message.data.code==0){
                                callback.onSuccess(message.data.info)
                            }else{
                                array.add(""+message.ret)
                                array.add(""+message.data.msg)
                                callback.onFail(array)
                            }
                        }else{
                            // Worked case: with ret 404, onFail gets ["404", msg], using the outer
                            // message rather than data.msg.
                            array.add(""+message.ret)
                            array.add(""+message.msg)
                            callback.onFail(array)
                        }
                    }
                })
    }

    /**
     * Submits payment for an order. All eight arguments are forwarded in order to
     * RetrofitManager.orderpay. The success and failure paths work like Get_schoollist.
     */
    override fun Order_pay(user_id: String, token: String, orderId: Int, childId: Int, couponId: String, isGlod: Int, payment: Int,end:Int,callback: orderpayPresenter.CallBack_orderpay) {
        RetrofitManager.getInstance().orderpay(user_id,token,orderId, childId, couponId, isGlod, payment,end)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object :Subscriber<Result<data<orderpayitem>>>(){
                    override fun onCompleted() {
                    }

                    // Same mapping as the other methods. An ErrorResponse gives [ret, msg]; any
                    // other throwable gives the fixed text twice.
                    override fun onError(e: Throwable) {
                        var array=ArrayList<String>()
                        try {
                            val error=e as ErrorResponse
                            KLog.e("orderpayerror",error.msg)
                            array.add(""+error.ret)
                            array.add(""+error.msg)
                            callback.onFail(array)
                        }catch (e:Exception){
                            array.add("服务器异常，请重试。")
                            array.add("服务器异常，请重试。")
                            callback.onFail(array)
                        }
                    }

                    // Same two-level check as Get_schoollist, with ret 200 first and then
                    // data.code 0.
                    override fun onNext(message: Result<data<orderpayitem>>) {
                        KLog.e("orderpaysuccess",message.toString())
                        var array=ArrayList<String>()
                        if (message.ret==200){
                            if (message.data.code==0){
                                // Unlike the other list and detail calls, this passes the whole
                                // data object rather than data.info. The callback therefore also
                                // sees code and msg.
                                callback.onSuccess(message.data)
                            }else{
                                array.add(""+message.ret)
                                array.add(""+message.data.msg)
                                callback.onFail(array)
                            }
                        }else{
                            array.add(""+message.ret)
                            array.add(""+message.msg)
                            callback.onFail(array)
                        }
                    }
                })
    }

    /**
     * Fetches the user's default address. Its fallback text differs from the other methods, so a
     * failure that is not an ErrorResponse is shown with the address prompt instead of the generic
     * server message.
     */
    override fun GetDef(user_id: String, token: String,callback: fragment1orderaffirmPresenter.CallBack_orderAffirm_getdrf) {
        RetrofitManager.getInstance().GetDef(user_id, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Subscriber<Result<data<addresslistinfoitem>>>(){
                    override fun onCompleted() {
                    }

                    // An ErrorResponse still reports its own ret and msg. Only other throwables
                    // get the address prompt below.
                    override fun onError(e: Throwable) {
                        var array=ArrayList<String>()
                        try {
                            val error=e as ErrorResponse
                            KLog.e("getdefaddresserror",error.msg)
                            array.add(""+error.ret)
                            array.add(""+error.msg)
                            callback.onFail(array)
                        }catch (e:Exception){
                            // Both list entries hold the same address prompt, which keeps the
                            // two-entry shape.
                            array.add("请添加地址信息")
                            array.add("请添加地址信息")
                            callback.onFail(array)
                        }
                    }

                    // Same check as the other methods; on success the callback receives data.info.
                    override fun onNext(message: Result<data<addresslistinfoitem>>) {
                        KLog.e("getdefaddresssuccess",message.toString())
                        var array=ArrayList<String>()
                        if (message.ret==200){
                            if (message.data.code==0){
                                callback.onSuccess(message.data.info)
                            }else{
                                array.add(""+message.ret)
                                array.add(""+message.data.msg)
                                callback.onFail(array)
                            }
                        }else{
                            array.add(""+message.ret)
                            array.add(""+message.msg)
                            callback.onFail(array)
                        }
                    }
                })
    }

    /**
     * Creates an order from the contact, location, quantity and id arguments. The thirteen values
     * are passed to addOrder by position. Several share the type Int or String, so swapping two of
     * them still compiles but sends the wrong fields.
     */
    override fun OrderAdd(user_id: String, token: String, contacts: String, phone: String, areaid: Int, address: String, latitude: String, longitude: String, num: Int, cf_id: Int, co_id: Int, m_id: Int,school:Int, callback: fragment1orderaffirmPresenter.CallBack_orderAffirm_orderadd) {
        RetrofitManager.getInstance().addOrder(user_id, token, contacts, phone, areaid, address, latitude, longitude, num, cf_id, co_id, m_id,school)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Subscriber<Result<data<orderinfo>>>(){
                    override fun onCompleted() {
                    }

                    // Reports failures through the same [code, message] list used elsewhere.
                    override fun onError(e: Throwable) {
                        var array=ArrayList<String>()
                        try {
                            val error=e as ErrorResponse
                            KLog.e("orderadderror",error.msg)
                            array.add(""+error.ret)
                            array.add(""+error.msg)
                            callback.onFail(array)
                        }catch (e:Exception){
                            array.add("服务器异常，请重试。")
                            array.add("服务器异常，请重试。")
                            callback.onFail(array)
                        }
                    }

                    // On ret 200 and code 0 the created order info goes to the callback. Otherwise
                    // onFail gets the outer ret with whichever message the branch selects.
                    override fun onNext(message: Result<data<orderinfo>>) {
                        KLog.e("orderaddsuccess",message.toString())
                        var array=ArrayList<String>()
                        if (message.ret==200){
                            if (message.data.code==0){
                                callback.onSuccess(message.data.info)
                            }else{
                                array.add(""+message.ret)
                                array.add(""+message.data.msg)
                                callback.onFail(array)
                            }
                        }else{
                            array.add(""+message.ret)
                            array.add(""+message.msg)
                            callback.onFail(array)
                        }
                    }
                })
    }

    /**
     * Loads the school data for the item m_id. The RetrofitManager method it calls is spelled
     * Get_divingshcoolByMid, which differs from this override's name.
     */
    override fun Get_divingschoolbyMid(user_id: String, token: String, m_id: Int, callback: fragment1orderaffirmPresenter.CallBack_orderAffirm) {

        RetrofitManager.getInstance().Get_divingshcoolByMid(user_id, token, m_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Subscriber<Result<data<divingschoolpro>>>(){
                    override fun onCompleted() {
                    }

                    // Same error mapping as the other methods, logged under its own tag.
                    override fun onError(e: Throwable) {
                        var array=ArrayList<String>()
                        try {
                            val error=e as ErrorResponse
                            KLog.e("getdivingschoolbyMiderror",error.msg)
                            array.add(""+error.ret)
                            array.add(""+error.msg)
                            callback.onFail(array)
                        }catch (e:Exception){
                            array.add("服务器异常，请重试。")
                            array.add("服务器异常，请重试。")
                            callback.onFail(array)
                        }
                    }

                    // Same two-level check; on success data.info goes to the callback.
                    override fun onNext(message: Result<data<divingschoolpro>>) {
                        KLog.e("getdivingschoolbyMidsuccess",message.toString())
                        var array=ArrayList<String>()
                        if (message.ret==200){
                            if (message.data.code==0){
                                callback.onSuccess(message.data.info)
                            }else{
                                array.add(""+message.ret)
                                array.add(""+message.data.msg)
                                callback.onFail(array)
                            }
                        }else{
                            array.add(""+message.ret)
                            array.add(""+message.msg)
                            callback.onFail(array)
                        }
                    }
                })
    }

    /**
     * Loads the detail record for item m_id and returns data.info on success. Failure handling
     * matches the other list-returning methods.
     */
    override fun Get_merchaaindisedetail(user_id: String, token: String, m_id: Int, callback: fragment1merchandisedetailPresenter.CallBack_merchandisedetail) {
        RetrofitManager.getInstance().Get_merchandisedetail(user_id, token, m_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Subscriber<Result<data<merchandiselistdetail>>>(){
                    override fun onCompleted() {
                    }

                    // An ErrorResponse gives [ret, msg]; any other throwable gives the fixed text
                    // twice.
                    override fun onError(e: Throwable) {
                        var array=ArrayList<String>()
                        try {
                            val error=e as ErrorResponse
                            KLog.e("getmerchandisedetailerror",error.msg)
                            array.add(""+error.ret)
                            array.add(""+error.msg)
                            callback.onFail(array)
                        }catch (e:Exception){
                            array.add("服务器异常，请重试。")
                            array.add("服务器异常，请重试。")
                            callback.onFail(array)
                        }
                    }

                    // On ret 200 and code 0 the detail is delivered; every other outcome becomes
                    // an onFail list.
                    override fun onNext(message: Result<data<merchandiselistdetail>>) {
                        KLog.e("getmerchandisedetailsuccess",message.toString())
                        var array=ArrayList<String>()
                        if (message.ret==200){
                            if (message.data.code==0){
                                callback.onSuccess(message.data.info)
                            }else{
                                array.add(""+message.ret)
                                array.add(""+message.data.msg)
                                callback.onFail(array)
                            }
                        }else{
                            array.add(""+message.ret)
                            array.add(""+message.msg)
                            callback.onFail(array)
                        }
                    }
                })
    }

    /**
     * Requests one page of the merchandise list for an area. limit_page, limit_count and areaid
     * are forwarded unchanged, with no range check here.
     */
    override fun Get_merchandise(user_id: String, token: String, limit_page: Int, limit_count: Int, areaid: Int, callback: fragment1Presenter.CallBack_merchandiselist) {
        RetrofitManager.getInstance().Get_merchandiseList(user_id, token, limit_page, limit_count, areaid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Subscriber<Result<data<merchandiselistinfo>>>(){
                    override fun onCompleted() {
                    }

                    // Same error mapping as the other methods.
                    override fun onError(e: Throwable) {
                        var array=ArrayList<String>()
                        try {
                            val error=e as ErrorResponse
                            KLog.e("getmerchandiselisterror",error.msg)
                            array.add(""+error.ret)
                            array.add(""+error.msg)
                            callback.onFail(array)
                        }catch (e:Exception){
                            array.add("服务器异常，请重试。")
                            array.add("服务器异常，请重试。")
                            callback.onFail(array)
                        }
                    }

                    // On ret 200 and code 0, data.info goes to the callback. An empty page is
                    // still a success as long as the codes pass.
                    override fun onNext(message: Result<data<merchandiselistinfo>>) {
                        KLog.e("getmerchandiselistsuccess",message.toString())
                        var array=ArrayList<String>()
                        if (message.ret==200){
                            if (message.data.code==0){
                                callback.onSuccess(message.data.info)
                            }else{
                                array.add(""+message.ret)
                                array.add(""+message.data.msg)
                                callback.onFail(array)
                            }
                        }else{
                            array.add(""+message.ret)
                            array.add(""+message.msg)
                            callback.onFail(array)
                        }
                    }
                })
    }

    /**
     * Loads the banner images for an area. Its result type is Result<List<item_banner>>, with no
     * inner data wrapper, so only ret is checked. The callback's onFail takes a single String
     * instead of a list.
     */
    override fun Get_bananimage(areaid: String, callback: fragment1Presenter.CallBack_banan) {
        // The second argument is a fixed literal rather than a caller-supplied value, so every
        // banner request sends the same one.
        RetrofitManager.getInstance().Get_bananimage(areaid,"170821")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object :Subscriber<Result<List<item_banner>>>(){
                    override fun onCompleted() {
                    }

                    // Logs through println rather than KLog. An ErrorResponse passes its msg; any
                    // other throwable passes the fixed text.
                    override fun onError(e: Throwable) {
                        println("error"+e.toString())
                        try {
                            val error=e as ErrorResponse
                            callback.onFail(error.msg)
                        }catch (e:Exception){
                            callback.onFail("服务器异常，请重试。")
                        }
                    }

                    override fun onNext(message: Result<List<item_banner>>) {
                        println("messae"+message)
                        // With ret 200 the list goes to onSuccess as it is, with no further code
                        // check.
                        if (message.ret==200){
                            callback.onSuccess(message.data)
                        }else if (!message.msg.equals("")){
                            callback.onFail(message.msg)
                        }

                    }
                })


    }

}
