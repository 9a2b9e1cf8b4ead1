/*
 * Loads the child list of a timed order and cancels single entries through one shared model,
 * passing each result to the view's matching success or failure method. Failures are lists of
 * strings passed on unchanged.
 */
package jt.driver.presenter

import jt.driver.model.bean.caltimeorderinfo
import jt.driver.model.bussinessImpl.fragment4ModeinterfaceImpl
import jt.driver.utils.Sp
import jt.driver.view.viewInterface.caltimeorderInterface

//包钟订单的Presenter
class caltimeorderPresenter(caltimeorderInterface: caltimeorderInterface){
    var fragment4ModeinterfaceImpl:fragment4ModeinterfaceImpl?= fragment4ModeinterfaceImpl()
    var caltimeorderInterface:caltimeorderInterface?=caltimeorderInterface
    //获取包钟列表
   fun getcaltimeorder(subject:Int,type:Int)
   {
       // Uses the current order id from Sp and passes subject and type through to the model
       // unchanged.
       fragment4ModeinterfaceImpl?.GetAppointmentChildList(Sp.userid,Sp.token,Sp.orderId,subject,type,object :
           CallBack_caltimeorder {
           override fun onFail(str : List<String>) {
               caltimeorderInterface?.onFail_getcaltimeorder(str)

           }

           override fun onSuccess(event : caltimeorderinfo) {
               caltimeorderInterface?.onSuccess_getcaltimeorderlist(event)

           }

       })
   }
    //取消订单
    fun calcelorder(orderId:Int,msg:String,childId:Int)
    {
        // Unlike the list request, the order id here is an argument, and the callback type is the
        // cancel callback declared in mainorderPresenter.
        fragment4ModeinterfaceImpl?.calcel_order(Sp.userid,Sp.token,orderId,msg,childId,object : mainorderPresenter.CallBack_calcelorder{
            override fun onFail(str : List<String>) {
                caltimeorderInterface?.onFail_calcelorder(str)
            }

            override fun onSuccess(event : String) {
                caltimeorderInterface?.onSuccess_calcelorder(event)

            }

        })
    }

//包钟列表请求的回调
    interface CallBack_caltimeorder{
        fun onSuccess(event : caltimeorderinfo)
        fun onFail(str : List<String>)
    }

}
