/*
 * Wraps three login-screen network requests (area lookup by coordinates, login, and
 * verification-code request) and turns each response into a success or failure call on a presenter
 * callback. Each method takes an observable from RetrofitManager, runs the request on the IO
 * scheduler, and delivers results on the Android main thread so the presenter can update views
 * directly. Responses are checked in two levels: the wrapper's ret must be 200, then the inner
 * data.code must be 0. Login also reads the location, group and client values currently held in
 * Sp, so whatever those hold at call time is what the server receives.
 */
package jt.driver.model.bussinessImpl

import com.selvonia.copy_app.network.RetrofitManager
import com.socks.library.KLog
import jt.driver.model.bean.Result
import jt.driver.model.bean.areaidinfo
import jt.driver.model.bean.data
import jt.driver.model.bean.errorException.ErrorResponse
import jt.driver.model.bean.userlogin
import jt.driver.model.bean.verificationcoderesult
import jt.driver.model.modeInterface.loginactivityModeInterface
import jt.driver.presenter.LoginPresenter
import jt.driver.utils.Sp
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Holds no state of its own; every call builds a fresh Subscriber, so overlapping requests each
 * report only to the callback passed with them.
 */
class loginactivityModeinterfaceImpl : loginactivityModeInterface {
    /**
    获取areaid
     **/
    override fun getareaid(latitude: String, longitude: String, callback: LoginPresenter.CallBack_areaid) {
        // subscribeOn affects the source wherever it sits in the chain, so the request still runs
        // on IO even though observeOn is listed first.
        RetrofitManager.getInstance().Getareaid(latitude, longitude)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Subscriber<Result<data<areaidinfo>>>(){
                    override fun onError(e: Throwable) {
                        try {
                            // Any throwable that is not an ErrorResponse, such as a connection
                            // failure, makes this cast throw, and the catch below then reports the
                            // fixed retry prompt instead.
                            val ex=e as ErrorResponse
                            KLog.e("getareaiderror",ex.msg)
                            callback.onFail(ex.msg)
                        }catch (e:Exception){
                            callback.onFail("服务器异常，请重试。")
                        }
                    }
                    override fun onNext(message: Result<data<areaidinfo>>) {
                        KLog.e("getareaidsuccess",message.toString())
                        // Example: ret 200 with data.code 0 gives onSuccess(data.info); ret 200
                        // with code 1 gives onFail(data.msg); ret 500 gives onFail(msg) unless msg
                        // is empty.
                        if (message.ret == 200){
                            if (message.data.code == 0){
                                /**返回areaid数据*/
                                callback.onSuccess(message.data.info)
                            }else{
                                /**返回错误提示*/
                                callback.onFail(message.data.msg)
                            }
                        }else{
                            // 没有错误信息时不回调
                            if (message.msg == "")
                            {
                                // On this path the caller receives neither onSuccess nor onFail.
                                return
                            }
                            callback.onFail(message.msg)
                        }
                    }

                    // Left empty because every outcome is already reported from onNext or onError.
                    override fun onCompleted() {
                    }

                })
    }

    /**
    登录
     **/
    override fun login(username: String, verification: String, callback: LoginPresenter.CallBack_login) {
        KLog.e("登录参数",username+","+ Sp.latitude+","+ Sp.longitude,","+ Sp.client)
        // The Sp fields are read at the moment of the call, not cached here.
        RetrofitManager.getInstance().LoginloginUrl(username,verification, Sp.latitude, Sp.longitude, Sp.group_id,0, Sp.client)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Subscriber<Result<userlogin>>(){
                    override fun onError(e: Throwable) {
                        try {
                            val ex=e as ErrorResponse
                            KLog.e("loginerror",ex.msg)
                            callback.onFail(ex.msg)
                        }catch (e:Exception){
                            callback.onFail("服务器异常，请重试。")
                        }
                    }

                    override fun onNext(message: Result<userlogin>) {
                        KLog.e("loginsuccess",message.toString())
                        if (message.ret == 200){
                            // Unlike getareaid, which passes only data.info, login hands the whole
                            // userlogin data object to the callback.
                            if (message.data.code == 0){
                                /**返回数据*/
                                callback.onSuccess(message.data)
                            }else{
                                /**返回错误提示*/
                                callback.onFail(message.data.msg)
                            }
                        }else{
                            // 没有错误信息时不回调
                            if (message.msg == "")
                            {
                                return
                            }
                            callback.onFail(message.msg)
                        }
                    }

                    override fun onCompleted() {
                    }

                })
    }

    /**
    验证码
     **/
    override fun verification(username: String, callback: LoginPresenter.CallBack_verification) {
        // Needs only the username. The result uses the same ret and code checks as the other two
        // requests.
        RetrofitManager.getInstance().LoginverifyUrl(username)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Subscriber<Result<verificationcoderesult>>(){
                    override fun onError(e: Throwable) {
                        try {
                            val ex=e as ErrorResponse
                            KLog.e("verificationFail",ex.msg)
                            callback.onFail(ex.msg)
                        }catch (e:Exception){
                            callback.onFail("服务器异常，请重试。")
                        }
                    }

                    override fun onNext(message: Result<verificationcoderesult>) {
                        KLog.e("verificationSuccess",message.toString())
                        if (message.ret == 200){
                            // On success the full verificationcoderesult goes to the presenter; on
                            // a nonzero code only its msg is passed on.
                            if (message.data.code == 0){
                                /**返回数据*/
                                callback.onSuccess(message.data)
                            }else{
                                /**返回错误提示*/
                                callback.onFail(message.data.msg)
                            }
                        }else{
                            // 没有错误信息时不回调
                            if (message.msg == "")
                            {
                                return
                            }
                            // A non-empty wrapper msg is shown as is, and an empty one ends the
                            // request without any callback, as in the other two requests.
                            callback.onFail(message.msg)
                        }
                    }

                    override fun onCompleted() {
                    }

                })
    }

}
