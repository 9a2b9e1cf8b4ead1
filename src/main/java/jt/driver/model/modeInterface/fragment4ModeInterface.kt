/*
 * Declares the model calls behind the personal-centre screens: progress and profile, coupons,
 * courses and remaining time, orders, profile editing and logout, and sign-in. Every method takes
 * user_id and token, returns nothing, and hands its outcome to a callback nested in one of nine
 * imported presenters. Some presenters own several callbacks here; userinfosetPresenter and
 * fragment4Presenter each have three.
 */
package jt.driver.model.modeInterface

import jt.driver.presenter.caltimeorderPresenter
import jt.driver.presenter.couponPresenter
import jt.driver.presenter.couponsalePresenter
import jt.driver.presenter.fragment4Presenter
import jt.driver.presenter.mainorderPresenter
import jt.driver.presenter.progressPresenter
import jt.driver.presenter.schedulelistPresenter
import jt.driver.presenter.totaltimePresenter
import jt.driver.presenter.userinfosetPresenter

/**
 * CouponGetList and GetScheduleList page with limit_page and limit_count. GetupdataInfo passes
 * areaid as a String, as fragment1ModeInterface.Get_bananimage does, whereas OrderAdd uses an Int.
 */
interface fragment4ModeInterface {
    /***************我的首页*************/

    /**
     * 获取进度
     */
    fun  GetProgress(user_id: String, token: String,callback: progressPresenter.CallBack_getprogress)

    /**
     * 获取个人信息
     */
    fun  CustomerGetInfo(user_id: String, token: String,callback: fragment4Presenter.CallBack_baseinfo)

    /*****************我的优惠券**********************/
   /**
    * 获取优惠券列表
    */
    fun  CouponGetList(user_id: String, token: String, group_id: Int, type2: Int,limit_page:Int,limit_count: Int,callback: couponsalePresenter.CallBack_couponsale)
    /**
     * 使用优惠券
     */
    fun  CouponCreatecoupon(user_id:String,token:String,cg_code: String, callback: couponsalePresenter.CallBack_getcouponsale)
    /**
     * 获取优惠券详情
     */
    fun GetCreatecoupon(user_id: String, token: String,cg_code: String,callback: couponPresenter.CallBack_coupon)
/************************我的课程***************************/

/**
 * 获取已有课程
 */
     fun  GetScheduleList(user_id: String,token: String,subject: Int, limit_page: Int, limit_count: Int, callback: schedulelistPresenter.CallBack_schedulelist)

/**
 *获取课程剩余时长
 */

     fun  GetSTS(user_id: String,token: String,subject: Int,callback: totaltimePresenter.CallBack_totaltime)

/**
 * 获取预约列表
 */
     fun  GetAppointmentChildList(user_id: String,token: String,orderId:Int,subject: Int,type: Int,callback: caltimeorderPresenter.CallBack_caltimeorder)
    /**
     * Both subject and orderId are Strings here, unlike the Int parameters of the neighbouring
     * calls. The result shares totaltimePresenter with GetSTS but goes to its CallBack_yuyue type.
     */
    fun GetExamResExa(user_id: String,token: String,subject: String,orderId: String,callback: totaltimePresenter.CallBack_yuyue)

    /***************************我的订单***************************/
    /**
     * 获取订单列表
     */

    fun  CustomerGetOrderList(user_id: String,token: String,callback: mainorderPresenter.CallBack_getorderlsit)

    /**
     * 取消订单
     */
    fun  calcel_order(user_id: String,token: String,orderId: Int,mas : String,childId: Int,callback: mainorderPresenter.CallBack_calcelorder)

    /**************个人资料********************/
    /**
     * 获取个人资料信息
     */
    fun  GetGetInfo(user_id: String,token: String,callback: userinfosetPresenter.CallBack_getinfo)

    /**
     * 退出登录
     */
    fun  Get_logout(user_id: String,token: String,client: Int,group : Int,callback: userinfosetPresenter.CallBack_logout)

    /**
     * 上传个人资料
     */
    fun GetupdataInfo(user_id: String,token: String,ct_id: Int,name : String,contacts: String, phone: String,areaid : String,address: String,  headimg : String,callback: userinfosetPresenter.CallBack_getupdatainfo)

    /**************签到***********************/
    //我的签到
    fun GEtReportsstatus( user_id: String, token: String,type: Int,callback: fragment4Presenter.CallBack_singstatus)
    /**
     * Takes the same parameters as GEtReportsstatus. The two differ only in the fragment4Presenter
     * callback that receives the result: CallBack_signadd here and CallBack_singstatus there.
     */
    fun  GEtReportsadd( user_id: String, token: String,type: Int,callback: fragment4Presenter.CallBack_signadd)
}
