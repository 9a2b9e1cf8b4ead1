/*
 * Declares the model calls behind video lists, coach lookups, schedules and appointment booking.
 * Every method takes user_id and token first, returns nothing, and delivers its result to a
 * callback nested in one of five presenters. Several calls share orderId, co_id, subject and day
 * parameters. subject is a String only in GetvideoList and an Int everywhere else.
 */
package jt.driver.model.modeInterface

import jt.driver.presenter.appointmentorderPresenter
import jt.driver.presenter.fragment22Presenter
import jt.driver.presenter.getschedulePresenter
import jt.driver.presenter.onlinecarPresenter
import jt.driver.presenter.onlinecartimePresenter

interface fragment22ModeInterface {
    /**
     * 获取视频列表
     */
    fun  GetvideoList(user_id: String, token: String,subject: String,callback: fragment22Presenter.CallBack_videolist)
    /**
     * 获取订单id
     */
    fun  GetOrderid(user_id: String, token: String,callback: fragment22Presenter.CallBack_getorderid)
    /**
     * Keyed by orderId, whereas GetServiceTime below is keyed by co_id. It reports to
     * onlinecartimePresenter.CallBack_getcoachtimelist rather than CallBack_getcoachtime.
     */
    fun  Getservicetimelist(user_id: String, token: String,subject:Int,orderId:Int,day:String,callback: onlinecartimePresenter.CallBack_getcoachtimelist)
    /**
     * 添加预约订单
     */
    fun  addappointmentOrder(user_id: String,
                             token: String,
                             orderId: Int,
                             day: String,
                             stp_id: Int,
                             hour: String,
                             time_start: String,
                             time_finish: String,
                             callback: appointmentorderPresenter.CallBack_appointmentorder
    )

    /**
     * 获取教练列表
     */
    fun  GetCoach(user_id: String, token: String,orderId: Int,subject: Int,callback: fragment22Presenter.CallBack_getcoachid)


    /**
     * 获取教练信息
     */

    fun  GetCoachinfo(user_id: String, token: String,co_id: Int,group: Int,callback: onlinecarPresenter.CallBack_getcoachinfo)
    /**
     * Takes the same co_id and subject as GetServiceTime but no day, and reports to an
     * onlinecarPresenter callback, as GetCoachinfo does.
     */
    fun  GetcoachServiceDay(user_id: String, token: String,co_id: Int,subject: Int,callback: onlinecarPresenter.CallBack_getcoachservicelsit)

    /**
     *获取教练班期
     */
    fun  GetServiceTime(user_id: String, token: String,co_id: Int,subject: Int,day: String,callback: onlinecartimePresenter.CallBack_getcoachtime)

    /**
     * 获取列表
     */
    fun  GetScheduleList(user_id: String, token: String,subject: Int,limit_page:Int,limit_count: Int,callback: getschedulePresenter.CallBack_schedulelist)

    /**
     * 获取预约详情
     */
    fun  GetScheduleDetali(user_id: String, token: String,subject: Int,callback: getschedulePresenter.CallBack_getsched)
}
