/*
 * Requests time statistics and exam bookings for a subject and passes each outcome to a
 * totaltimeInterface view. Each method calls the model with Sp's user id and token. Its anonymous
 * callback sends either a failure message list or the success result to the matching view method.
 */
package jt.driver.presenter

import jt.driver.model.bean.Stsinfo
import jt.driver.model.bussinessImpl.fragment4ModeinterfaceImpl
import jt.driver.model.modeInterface.fragment4ModeInterface
import jt.driver.utils.Sp
import jt.driver.view.viewInterface.totaltimeInterface

class totaltimePresenter(totaltimeInterface:totaltimeInterface){
    var fragment4ModeInterface: fragment4ModeInterface? = fragment4ModeinterfaceImpl()
    var totaltimeInterface: totaltimeInterface? = totaltimeInterface

    /**
     * Sends the same GetSTS request as totaltime2; only the view callbacks differ, so the view can
     * tell which of its two requests has answered.
     */
    fun  totaltime(subject:Int){

        fragment4ModeInterface?.run {

            GetSTS(Sp.userid,Sp.token,subject,object:CallBack_totaltime{
                override fun onFail(str: MutableList<String>) {
                    totaltimeInterface?.onFail_totaltime(str)
                }

                override fun onSuccess(event: Stsinfo) {

                    totaltimeInterface?.onSuccess_totaltime(event)
                }


            })
        }
    }

    fun  totaltime2(subject:Int){

        fragment4ModeInterface?.run {

            GetSTS(Sp.userid,Sp.token,subject,object:CallBack_totaltime{
                override fun onFail(str: MutableList<String>) {
                    totaltimeInterface?.onFail_totaltime2(str)
                }

                override fun onSuccess(event: Stsinfo) {

                    totaltimeInterface?.onSuccess_totaltime2(event)
                }


            })
        }
    }



    fun  yuyue(subject:Int){
        fragment4ModeInterface?.run {
            // Subject and Sp.orderId become text by concatenation with an empty string, so subject
            // 3 is sent as "3".
            GetExamResExa(Sp.userid,Sp.token,""+subject,""+Sp.orderId,object:CallBack_yuyue{
                override fun onFail(str: MutableList<String>) {
                    totaltimeInterface?.onFail_yuyue(str)
                }

                override fun onSuccess(event: String) {
                    totaltimeInterface?.onSuccess_yuyue(event)
                }
            })        }

    }


    /**
     * Success here carries a plain string rather than a bean.
     */
    interface CallBack_yuyue {
        fun onFail(str: MutableList<String>)
        fun onSuccess(event: String)
    }

    interface CallBack_totaltime {
        fun onFail(str: MutableList<String>)
        fun onSuccess(event: Stsinfo)
    }
}
