/*
 * Requests grade data of a given type and hands the result to the view. get_Gradeleft sends the
 * stored user id and token to the model, and an anonymous callback_grade routes success or the
 * failure message list to the matching view method.
 */
package jt.driver.presenter

import jt.driver.model.bean.leftgradesininfo
import jt.driver.model.bussinessImpl.fragment21ModeinterfaceImpl
import jt.driver.model.modeInterface.fragment21ModeInterface
import jt.driver.utils.Sp
import jt.driver.view.viewInterface.fragment21grade1Interface

class fragment21gradePresenter(fragment21grade1Interface:fragment21grade1Interface) {

    var fragment21Modeinterface:fragment21ModeInterface?= fragment21ModeinterfaceImpl()
    var fragment21grade1Interface: fragment21grade1Interface?=fragment21grade1Interface

    fun get_Gradeleft(type:Int){

        // Sp.userid and Sp.token are read at call time, so they must already hold the user's
        // values. If the model or view field is null, the request or result is silently dropped.
        fragment21Modeinterface?.Get_Gradeleft(Sp.userid,Sp.token,type,object :callback_grade{
            override fun onSuccess(event: leftgradesininfo) {
                fragment21grade1Interface?.onSuceess_getgrade(event)
            }

            override fun onFail(str: MutableList<String>) {
                fragment21grade1Interface?.onFail_getgrade(str)
            }

        })

    }

    interface callback_grade{

        fun onSuccess(event: leftgradesininfo)

        fun onFail(str: MutableList<String>)

    }

}
