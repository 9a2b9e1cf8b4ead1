/*
 * Handles the login screen's three requests (verification code, login and area lookup) by passing
 * each to one model object and sending the result back to the view. Each method gives the model an
 * anonymous callback that calls the matching success method on the view. On failure, the code and
 * login requests show the message and then call ondisshow, while the area lookup calls only
 * onFail_area and drops the message. The view and the model sit in nullable fields, so every call
 * goes through ?. and is skipped if a field is null.
 */
package jt.driver.presenter

import jt.driver.model.bean.areaidinfo
import jt.driver.model.bean.userlogin
import jt.driver.model.bean.verificationcoderesult
import jt.driver.model.bussinessImpl.loginactivityModeinterfaceImpl
import jt.driver.utils.Sp
import jt.driver.view.viewInterface.loginInterface

//登录页面的Presenter
class LoginPresenter(loginInterface: loginInterface){
 var loginInterface:loginInterface?=loginInterface
    /**
     * Created once per presenter and shared by all three requests.
     */
    var loginModeInterface:loginactivityModeinterfaceImpl?=loginactivityModeinterfaceImpl()
    //presenter就是用作Mode和View的回调
    //获取验证码的请求：
    fun gotToverification(username:String)
    {
        loginModeInterface?.verification(username,object :CallBack_verification{
            override fun onFail(str : String) {
                loginInterface?.showToast(str)
                loginInterface?.ondisshow()
            }

            override fun onSuccess(event : verificationcoderesult) {
                loginInterface?.onSuccess_verification(event)

            }

        })
    }
//获取登录的请求
    fun goTologin(username:String,code:String)
    {
        loginModeInterface?.login(username,code,object : CallBack_login{
            override fun onFail(str : String) {
                loginInterface?.showToast(str)
                loginInterface?.ondisshow()

            }

            override fun onSuccess(event : userlogin) {
                loginInterface?.onSuccess_login(event)
            }

        })
    }
    //获取地区id
    fun getareaid()
    {
        // Latitude and longitude are read from Sp when the call is made, so they must already be
        // stored there before getareaid runs.
        loginModeInterface?.getareaid(Sp.latitude,Sp.longitude,object :CallBack_areaid{
            override fun onFail(str : String) {
                loginInterface?.onFail_area()

            }

            override fun onSuccess(event : areaidinfo) {
                loginInterface?.onSuccess_area(event)
            }

        })
    }
//验证码请求的回调
    interface CallBack_verification{
        fun onSuccess(event : verificationcoderesult)
        fun onFail(str : String)
    }
    //登录请求的回调
interface CallBack_login{
    fun onSuccess(event : userlogin)
    fun onFail(str : String)

}
//地区id请求的回调
    interface CallBack_areaid{
        fun onSuccess(event : areaidinfo)
        fun onFail(str : String)

    }
}
