/*
 * Claims a coupon by its code through the model, then passes the returned string or the failure
 * list to the coupon view.
 */
package jt.driver.presenter

import jt.driver.model.bussinessImpl.fragment4ModeinterfaceImpl
import jt.driver.model.modeInterface.fragment4ModeInterface
import jt.driver.utils.Sp
import jt.driver.view.viewInterface.couponnterface

//领取优惠券的Presenter
class couponPresenter(couponnterface: couponnterface){
    var fragment4ModeInterface:fragment4ModeInterface?=fragment4ModeinterfaceImpl()
    var couponnterface:couponnterface?=couponnterface
//获取优惠券
    fun getcoupon(cg_code:String)
    {
        // cg_code is sent as given, together with Sp's user id and token, and the presenter does
        // not check it first.
        fragment4ModeInterface?.GetCreatecoupon(Sp.userid,Sp.token,cg_code,object :CallBack_coupon{
            override fun onFail(str : List<String>) {
                couponnterface?.onFail_coupon(str)
            }

            override fun onSuccess(event : String) {
                couponnterface?.onSuccess_coupon(event)
            }

        })
    }
//领取优惠券请求的回调
interface CallBack_coupon{
    fun onSuccess(event : String)
    fun onFail(str : List<String>)
}
}
