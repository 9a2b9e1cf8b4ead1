/*
 * Presenter for appointment orders: it sends the list and cancel requests through a
 * fragment4ModeinterfaceImpl and passes each result back to the yuecheorderInterface view. The
 * user id and token come from Sp each time a request is made. Each success or failure calls the
 * matching view method.
 */
package jt.driver.presenter

import jt.driver.model.bean.caltimeorderinfo
import jt.driver.model.bean.my_info
import jt.driver.model.bussinessImpl.fragment4ModeinterfaceImpl
import jt.driver.model.modeInterface.fragment4ModeInterface
import jt.driver.utils.Sp
import jt.driver.view.viewInterface.yuecheorderInterface

//约车订单
class yuecheorderPresenter(yuecheorderInterfac: yuecheorderInterface) {
    var fragment4ModeInterface: fragment4ModeInterface? = null
    var yuecheorderInterfac: yuecheorderInterface? = null
    interface CallBack_baseinfo {
        fun onSuccess(event: my_info)
        fun onFail(str: List<String>)

    }
    /**
     * The model is built here and the view is stored, so every request method can use both once
     * the presenter exists.
     */
    init {
        fragment4ModeInterface= fragment4ModeinterfaceImpl()
        this.yuecheorderInterfac=yuecheorderInterfac
    }

    //教练-约车列表
    fun getcalorder(subject:Int, type:Int) {
        // Sp.userid and Sp.token are read from preferences when this call runs, but Sp.orderId is
        // an in-memory field. It must be set before calling, or the request sends 0.
        fragment4ModeInterface?.GetAppointmentChildList(Sp.userid, Sp.token,Sp.orderId,subject,  type,object : caltimeorderPresenter.CallBack_caltimeorder{
            override fun onSuccess(event: caltimeorderinfo) {
                yuecheorderInterfac?.onSuccess_yuche(event)
            }

            override fun onFail(str: List<String>) {
                yuecheorderInterfac?.onFail_yuche(str)
            }

        })
    }
    //取消订单
    fun calcelorder(orderId:Int, msg:String, childId:Int) {
        // This request takes the caller's orderId and does not use Sp.orderId. The callback type
        // comes from mainorderPresenter, and the result string goes to the view unchanged.
        fragment4ModeInterface?.calcel_order(Sp.userid, Sp.token,orderId,msg,childId,object:mainorderPresenter.CallBack_calcelorder{
            override fun onSuccess(event: String) {
                yuecheorderInterfac?.onSuccess_calcelorder(event)
            }

            override fun onFail(str: List<String>) {
                yuecheorderInterfac?.onFail_calcelorder(str)
            }

        })
    }
}
