/*
 * Bridges the presenters' data requests to the HTTP client returned by
 * RetrofitManager.getInstance(). Each method starts one call that does its work on the io
 * scheduler and delivers its result on the Android main thread, then reduces the reply to exactly
 * one presenter callback. A reply counts as a success only when the outer ret is 200 and the inner
 * data.code is 0. Every failure, whether from the server's status codes or from a thrown error,
 * reaches onFail as a two-item string list: a code first, then a message. No state is shared
 * between calls, so the methods can be called in any order.
 */
package jt.driver.model.bussinessImpl

import com.selvonia.copy_app.network.RetrofitManager
import com.socks.library.KLog
import java.io.File
import jt.driver.model.bean.Result
import jt.driver.model.bean.data
import jt.driver.model.bean.dataimageupload
import jt.driver.model.bean.errorException.ErrorResponse
import jt.driver.model.bean.replyitem
import jt.driver.model.bean.talentinfo
import jt.driver.model.bean.talentlistinfo
import jt.driver.model.modeInterface.fragment3ModeInterface
import jt.driver.presenter.fragment31Presenter
import jt.driver.presenter.fragment3Presenter
import jt.driver.presenter.replylistPresenter
import jt.driver.presenter.uploadPresenter
import jt.driver.presenter.userpostPresenter
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Holds no fields, so each method call is independent and concurrent requests cannot interfere
 * with each other here.
 */
class fragment3ModeinterfaceImpl : fragment3ModeInterface {
    /**
     * Fetches a page of posts filtered by uid and group_id, with paging controlled by limit_page
     * and limit_count, and hands back the talentlistinfo from the reply's data.info.
     */
    override fun GetListById(user_id: String, token: String, uid: Int, group_id: Int, limit_page: Int, limit_count: Int, callback: userpostPresenter.CallBack_getpostbyid) {
        // subscribeOn moves the request onto the io scheduler wherever it appears in the chain,
        // while observeOn makes onNext and onError run on the main thread, so the callbacks can
        // touch views directly.
        RetrofitManager.getInstance(). GetListById(user_id,token,uid,group_id,limit_page,limit_count)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object :Subscriber<Result<data<talentlistinfo>>>(){
                    override fun onNext(message: Result<data<talentlistinfo>>) {
                        KLog.e("GetListByIdsuccess",message.toString())
                        // Status is checked at two levels: the transport-level ret, and then the
                        // application-level data.code inside it. For example, ret=200 with code=0
                        // succeeds, ret=200 with code=3 fails with the inner msg, and ret=500
                        // fails with the outer msg.
                        if (message.ret== 200){
                            if(message.data.code==0) {
                                callback.onSuccess(message.data.info)
                            }else{
                                // Builds the failure list as [ret, data.msg]. Concatenating with
                                // "" turns a null msg into the text "null" rather than throwing.
                                var msg = ArrayList<String>()
                                msg.add("" + message.ret)
                                msg.add("" + message.data.msg)
                                callback.onFail(msg)
                            }
                        }else{
                            var msg = ArrayList<String>()
                            msg.add("" + message.ret)
                            // When ret is not 200, the data block is never read, so the message
                            // comes from the outer Result.msg instead.
                            msg.add("" + message.msg)
                            callback.onFail(msg)
                        }
                    }

                    // Left empty because onNext or onError already delivers the single callback,
                    // and completion adds nothing for the presenter.
                    override fun onCompleted() {

                    }

                    // Errors produced as ErrorResponse carry their own ret and msg, which are
                    // passed on unchanged.
                    override fun onError(e: Throwable) {
                        var msg = ArrayList<String>()
                        try {
                            // For any other Throwable, such as an IOException, this cast throws a
                            // ClassCastException, which the catch below turns into a fixed
                            // fallback message.
                            val exception = e as ErrorResponse
                            KLog.e("GetListByIderror",exception.msg)
                            msg.add(""+exception.ret)
                            msg.add(""+exception.msg)
                            callback.onFail(msg)
                        }catch (e:Exception){
                            // The same fallback text fills both slots, because no numeric code
                            // exists in this case, and the list still keeps its two-item shape.
                            msg.add("服务器异常，请重试。")
                            msg.add("服务器异常，请重试。")
                            callback.onFail(msg)
                        }
                    }

                })
    }

    /**
     * Posts a reply with the text remark to the post b_id in group_id, and returns the server's
     * data.info string on success.
     */
    override fun Bbsreply(user_id: String, token: String, b_id: Int, group_id: Int, remark: String, callback: replylistPresenter.CallBack_followlistreply) {
        // Uses the same scheduler pairing and the same two-level status handling as GetListById.
        RetrofitManager.getInstance(). Bbsreply(user_id,token,b_id,group_id,remark)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object :Subscriber<Result<data<String>>>(){
                    override fun onNext(message: Result<data<String>>) {
                        KLog.e("Bbsreplysuccess",message.toString())
                        if (message.ret== 200){
                            if(message.data.code==0) {
                                callback.onSuccess(message.data.info)
                            }else{
                                var msg = ArrayList<String>()
                                msg.add("" + message.ret)
                                msg.add("" + message.data.msg)
                                callback.onFail(msg)
                            }
                        }else{
                            var msg = ArrayList<String>()
                            msg.add("" + message.ret)
                            msg.add("" + message.msg)
                            callback.onFail(msg)
                        }
                    }

                    override fun onCompleted() {

                    }

                    // Apart from the log tag, this handles errors exactly as the other methods do,
                    // so a presenter cannot tell from the list alone which request failed.
                    override fun onError(e: Throwable) {
                        var msg = ArrayList<String>()
                        try {
                            val exception = e as ErrorResponse
                            KLog.e("Bbsreplyerror",exception.msg)
                            msg.add(""+exception.ret)
                            msg.add(""+exception.msg)
                            callback.onFail(msg)
                        }catch (e:Exception){
                            msg.add("服务器异常，请重试。")
                            msg.add("服务器异常，请重试。")
                            callback.onFail(msg)
                        }
                    }

                })
    }

    /**
     * Loads the replies for post b_id in group_id and delivers them as a replyitem taken from
     * data.info.
     */
    override fun GetBbsreplylist(user_id: String, token: String, b_id: Int, group_id: Int, callback: replylistPresenter.CallBack_followlist) {
        // The interface method is named GetBbsreplylist, but the call it makes on the manager is
        // Bbsreplylist.
        RetrofitManager.getInstance(). Bbsreplylist(user_id,token,b_id,group_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object :Subscriber<Result<data<replyitem>>>(){
                    override fun onNext(message: Result<data<replyitem>>) {
                        KLog.e("replylistsuccess",message.toString())
                        if (message.ret== 200){
                            // A successful reply carries its payload in data.info, and only then
                            // is onSuccess called.
                            if(message.data.code==0) {
                                callback.onSuccess(message.data.info)
                            }else{
                                var msg = ArrayList<String>()
                                msg.add("" + message.ret)
                                msg.add("" + message.data.msg)
                                callback.onFail(msg)
                            }
                        }else{
                            var msg = ArrayList<String>()
                            msg.add("" + message.ret)
                            msg.add("" + message.msg)
                            callback.onFail(msg)
                        }
                    }

                    override fun onCompleted() {

                    }

                    // Any failure here reaches the presenter only as the two-string list, so the
                    // original exception object is dropped after being logged.
                    override fun onError(e: Throwable) {
                        var msg = ArrayList<String>()
                        try {
                            val exception = e as ErrorResponse
                            KLog.e("replylisterror",exception.msg)
                            msg.add(""+exception.ret)
                            msg.add(""+exception.msg)
                            callback.onFail(msg)
                        }catch (e:Exception){
                            msg.add("服务器异常，请重试。")
                            msg.add("服务器异常，请重试。")
                            callback.onFail(msg)
                        }
                    }

                })
    }


    /**
     * Creates a new post through the manager's Bbsadd call. The img parameter is a string, so an
     * image must already be uploaded and its reference passed in, for example the URL that upload
     * returns.
     */
    override  fun pushto(user_id:String,token:String, group_id:Int, content:String,img:String,type:Int,pid:Int,callback: uploadPresenter.CallBack_pushto){
        RetrofitManager.getInstance().Bbsadd(user_id,token,group_id,content,img,type,pid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object:Subscriber<Result<data<String>>>(){
                    override fun onCompleted() {

                    }

                    override fun onNext(message: Result<data<String>>) {
                        KLog.e("pushsuccess",message.toString())
                        if (message.ret== 200){
                            if(message.data.code==0) {
                                // Unlike the list and reply methods, success here forwards
                                // data.msg and not data.info, so the presenter receives the
                                // server's message text.
                                callback.onSuccess(message.data.msg)
                            }else{
                                var msg = ArrayList<String>()
                                msg.add("" + message.ret)
                                msg.add("" + message.data.msg)
                                callback.onFail(msg)
                            }
                        }else{
                            var msg = ArrayList<String>()
                            msg.add("" + message.ret)
                            msg.add("" + message.msg)
                            callback.onFail(msg)
                        }
                    }

                    // An error thrown before any reply arrives ends up here, so onSuccess is never
                    // called for that request.
                    override fun onError(e: Throwable) {
                        var msg = ArrayList<String>()
                        try {
                            val exception = e as ErrorResponse
                            KLog.e("pusherror",exception.msg)
                            msg.add(""+exception.ret)
                            msg.add(""+exception.msg)
                            callback.onFail(msg)
                        }catch (e:Exception){
                            msg.add("服务器异常，请重试。")
                            msg.add("服务器异常，请重试。")
                            callback.onFail(msg)
                        }
                    }

                })
    }

    /**
     * Sends one file as a multipart upload and returns the URL the server stores it under.
     */
    override  fun upload(user_id:String,token:String,file:File,callback: uploadPresenter.CallBack_upload){
        // The content type is fixed to image/jpeg whatever the file's real format is.
        val requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file)
// MultipartBody.Part is used to send also the actual file name
        val body = MultipartBody.Part.createFormData("file", file.name, requestBody)
        // The manager receives only the assembled part. The form field name "file" and file.name
        // are already set inside body.
        RetrofitManager.getInstance().uploadFile(user_id,token,body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe( object : Subscriber<Result<dataimageupload>>() {
                    override fun onCompleted() {

                    }

                    // The reply type is Result<dataimageupload>, not the data<T> wrapper used
                    // elsewhere, so the payload is read from data.url.
                    override fun onNext(message: Result<dataimageupload>) {
                        KLog.e("uploadsuccess",message.toString())
                        if (message.ret== 200){
                            if(message.data.code==0) {
                                // On success only the URL string is passed on, so a caller that
                                // needs the image later must keep this value, for example to pass
                                // as pushto's img.
                                callback.onSuccess(message.data.url)
                            }else{
                                var msg = ArrayList<String>()
                                msg.add("" + message.ret)
                                // In this method's inner-failure branch, the list takes the outer
                                // message.msg, so the second item comes from Result rather than
                                // from dataimageupload.
                                msg.add("" + message.msg)
                                callback.onFail(msg)
                            }
                        }else{
                            var msg = ArrayList<String>()
                            msg.add("" + message.ret)
                            msg.add("" + message.msg)
                            callback.onFail(msg)
                        }
                    }

                    override fun onError(e: Throwable) {
                        var msg = ArrayList<String>()
                        try {
                            val exception = e as ErrorResponse
                            KLog.e("uploaderror",exception.msg)
                            msg.add(""+exception.ret)
                            msg.add(""+exception.msg)
                            callback.onFail(msg)
                        }catch (e:Exception){
                            msg.add("服务器异常，请重试。")
                            msg.add("服务器异常，请重试。")
                            callback.onFail(msg)
                        }
                    }

                })
    }

    /**
     * Loads a page of posts of the given type within group_id and returns the same talentlistinfo
     * type as GetListById, so both lists can use the same display code.
     */
    override fun GetBbsList(user_id: String, token: String, type: Int, group_id: Int, limit_page: Int, limit_count: Int, callback: fragment31Presenter.CallBack_gettalentlist) {
        // Parameters go to GetBbsList in the order given, so limit_page selects the page and
        // limit_count sets how many items it holds.
        RetrofitManager.getInstance(). GetBbsList(user_id,token,type,group_id,limit_page,limit_count)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object :Subscriber<Result<data<talentlistinfo>>>(){
                    override fun onNext(message: Result<data<talentlistinfo>>) {
                        KLog.e("talentlistsuccess",message.toString())
                        if (message.ret== 200){
                            // Only code 0 counts as success. Any other code, including an unknown
                            // one, goes to onFail.
                            if(message.data.code==0) {
                                callback.onSuccess(message.data.info)
                            }else{
                                var msg = ArrayList<String>()
                                msg.add("" + message.ret)
                                msg.add("" + message.data.msg)
                                callback.onFail(msg)
                            }
                        }else{
                            var msg = ArrayList<String>()
                            msg.add("" + message.ret)
                            msg.add("" + message.msg)
                            callback.onFail(msg)
                        }
                    }

                    override fun onCompleted() {

                    }

                    // On the main thread because of observeOn, so the presenter can show the
                    // failure message directly.
                    override fun onError(e: Throwable) {
                        var msg = ArrayList<String>()
                        try {
                            val exception = e as ErrorResponse
                            KLog.e("talentlisterror",exception.msg)
                            msg.add(""+exception.ret)
                            msg.add(""+exception.msg)
                            callback.onFail(msg)
                        }catch (e:Exception){
                            msg.add("服务器异常，请重试。")
                            msg.add("服务器异常，请重试。")
                            callback.onFail(msg)
                        }
                    }

                })
    }

    /**
     * Fetches the talentinfo for the given user and token, with no paging or group arguments, and
     * delivers data.info.
     */
    override fun Get_gettalent(user_id: String, token: String, callback: fragment3Presenter.CallBack_gettalent) {
        // Starting the request subscribes right away, and the returned Subscription is not kept,
        // so the request cannot be cancelled from here.
        RetrofitManager.getInstance(). GetTalent(user_id,token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object :Subscriber<Result<data<talentinfo>>>(){
                    override fun onNext(message: Result<data<talentinfo>>) {
                        KLog.e("talentsuccess",message.toString())
                        if (message.ret== 200){
                            // Only when both status levels pass does the presenter receive the
                            // talentinfo object.
                            if(message.data.code==0) {
                                callback.onSuccess(message.data.info)
                            }else{
                                var msg = ArrayList<String>()
                                msg.add("" + message.ret)
                                msg.add("" + message.data.msg)
                                callback.onFail(msg)
                            }
                        }else{
                            var msg = ArrayList<String>()
                            msg.add("" + message.ret)
                            msg.add("" + message.msg)
                            callback.onFail(msg)
                        }
                    }

                    override fun onCompleted() {

                    }

                    // Ends the request with the same two-item onFail list, so each call to this
                    // method results in exactly one callback.
                    override fun onError(e: Throwable) {
                        var msg = ArrayList<String>()
                        try {
                            val exception = e as ErrorResponse
                            KLog.e("talenterror",exception.msg)
                            msg.add(""+exception.ret)
                            msg.add(""+exception.msg)
                            callback.onFail(msg)
                        }catch (e:Exception){
                            msg.add("服务器异常，请重试。")
                            msg.add("服务器异常，请重试。")
                            callback.onFail(msg)
                        }
                    }

                })
    }
}
