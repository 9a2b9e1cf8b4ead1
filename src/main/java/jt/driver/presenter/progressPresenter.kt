/*
 * Requests the user's progress and hands the result to a progress view. getprogress sends only the
 * Sp user id and token, and its callback forwards either a getprogressinfo or a failure list to
 * progressInterface.
 */
package jt.driver.presenter

import jt.driver.model.bean.getprogressinfo
import jt.driver.model.bussinessImpl.fragment4ModeinterfaceImpl
import jt.driver.model.modeInterface.fragment4ModeInterface
import jt.driver.utils.Sp
import jt.driver.view.viewInterface.progressInterface

class progressPresenter(progressInterface: progressInterface) {
    /**
     * Typed as the interface, so any fragment4ModeInterface implementation can be assigned in its
     * place.
     */
    var fragment4ModeInterface:fragment4ModeInterface?=fragment4ModeinterfaceImpl()
    var progressInterface: progressInterface? = progressInterface
    fun getprogress(){
        fragment4ModeInterface?.GetProgress(Sp.userid,Sp.token,object : CallBack_getprogress{
            override fun onSuccess(event: getprogressinfo) {
                progressInterface?.onSuccess_getprogress(event)
            }

            override fun onFail(str: MutableList<String>) {
                progressInterface?.onFail_getProgress(str)
            }
        })
    }
    interface CallBack_getprogress{
        fun onFail(str: MutableList<String>)
        fun onSuccess(event: getprogressinfo)
    }
}
