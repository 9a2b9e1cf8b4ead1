/*
 * Submits an appointment order through the model and reports the result to the view, with Sp
 * supplying the user, token and current order id when the call is made.
 */
package jt.driver.presenter

import jt.driver.model.bean.appointmentorderinfo
import jt.driver.model.bussinessImpl.fragment22ModeinterfaceImpl
import jt.driver.utils.Sp
import jt.driver.view.viewInterface.appointmentInterface

//预约下单的Presenter
class appointmentorderPresenter(appointmentInterface: appointmentInterface){
    var fragment22ModeinterfaceImpl:fragment22ModeinterfaceImpl?= fragment22ModeinterfaceImpl()
    var appointmentInterfac:appointmentInterface?=appointmentInterface
//提交预约订单
    fun appomentorder( day:String, stp_id:Int, hour:String, time_start:String, time_finish:String)
    {
        // The order being booked comes from Sp.orderId rather than a parameter, so it must be set
        // before this runs. Day, hour and the start and finish times go through as the given
        // strings.
        fragment22ModeinterfaceImpl?.addappointmentOrder(Sp.userid,Sp.token,Sp.orderId,day,stp_id,hour,time_start,
            time_finish,object : CallBack_appointmentorder{
                override fun onFail(str : List<String>) {
                    appointmentInterfac?.onFail_appointment(str)
                }

                override fun onSuccess(event : appointmentorderinfo) {
                    appointmentInterfac?.onSuccess_appointment(event)
                }

            })
    }
//请求回调
interface CallBack_appointmentorder{
    fun onSuccess(event : appointmentorderinfo)
    fun onFail(str : List<String>)
}

}
