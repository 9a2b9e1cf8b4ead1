package jt.driver.presenter

import jt.driver.model.bean.talentlistinfo
import jt.driver.model.bussinessImpl.fragment3ModeinterfaceImpl
import jt.driver.model.modeInterface.fragment3ModeInterface
import jt.driver.utils.Sp
import jt.driver.view.viewInterface.fragment31Interface

/*
人才
 */
class fragment31Presenter(fragment31Interface: fragment31Interface) {
    var fragment3ModeInterface: fragment3ModeInterface?=fragment3ModeinterfaceImpl()
    var fragment31Interface:fragment31Interface?=fragment31Interface

    fun Get_talentlist(type: Int, limit_page: Int,limit_count: Int){
        // Argument order matters: type comes before Sp.group_id, followed by page and count.
        // limit_page and limit_count are forwarded unchecked, so a zero or negative value goes to
        // the model as is.
        fragment3ModeInterface?.GetBbsList(Sp.userid,Sp.token,type,Sp.group_id,limit_page,limit_count,object :CallBack_gettalentlist{
            override fun onSuccess(event: talentlistinfo) {

                fragment31Interface?.onSuccess_gettalentlist(event)

            }

            override fun onFail(str: MutableList<String>) {

                fragment31Interface?.onFail_gettalentlist(str)

            }

        })

    }

    interface CallBack_gettalentlist{
        fun onSuccess(event: talentlistinfo)

        fun onFail(str: MutableList<String>)

    }

}
