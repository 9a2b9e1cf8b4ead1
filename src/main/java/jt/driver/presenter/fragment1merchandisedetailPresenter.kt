/*
 * Fetches the detail record for one merchandise item and returns it to the detail view.
 * get_merchandisedetail combines the caller's m_id with the Sp session values, and its anonymous
 * callback passes either the detail object or the list of failure messages to the view.
 */
package jt.driver.presenter

import jt.driver.model.bean.merchandiselistdetail
import jt.driver.model.bussinessImpl.fragment1ModeinterfaceImpl
import jt.driver.utils.Sp
import jt.driver.view.viewInterface.fragment1merchandiseDetailInterface

class fragment1merchandisedetailPresenter(fragment1merchandiseDetailInterface: fragment1merchandiseDetailInterface)
{
    var fragment1merchandiseDetailInterface:fragment1merchandiseDetailInterface?=null
    /**
     * Typed as the concrete implementation and created along with the presenter.
     */
    var fragment1Modeinterface: fragment1ModeinterfaceImpl? = fragment1ModeinterfaceImpl()
    init { this.fragment1merchandiseDetailInterface = fragment1merchandiseDetailInterface }
    interface CallBack_merchandisedetail{
        fun onSuccess(event:merchandiselistdetail)
        fun onFail(str:List<String>)
    }
    fun get_merchandisedetail(m_id:Int){
        fragment1Modeinterface?.Get_merchaaindisedetail(Sp.userid,Sp.token,m_id,object : CallBack_merchandisedetail{
            override fun onSuccess(event: merchandiselistdetail) {
                // Safe call: if the view field has been cleared, the result is discarded.
                fragment1merchandiseDetailInterface?.onSuccess_merchandisedetail(event)
            }

            override fun onFail(str: List<String>) {
                fragment1merchandiseDetailInterface?.onFail_merchandisedetail(str)
            }

        })
    }

}
