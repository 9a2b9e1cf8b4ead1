package jt.driver.presenter

import jt.driver.model.bean.applaudinfo
import jt.driver.model.bean.talentinfo
import jt.driver.model.bussinessImpl.fragment3ModeinterfaceImpl
import jt.driver.model.modeInterface.fragment3ModeInterface
import jt.driver.utils.Sp
import jt.driver.view.viewInterface.fragment3Interface

/*
    人才
*/
class fragment3Presenter(fragment3Interface: fragment3Interface) {

    var fragment3ModeInterface: fragment3ModeInterface?=fragment3ModeinterfaceImpl()
    var fragment3Interface: fragment3Interface?=fragment3Interface

    fun Get_gettalent(){

        // No parameters besides the Sp credentials, so the result depends only on the user held in
        // Sp.
        fragment3ModeInterface?.Get_gettalent(Sp.userid,Sp.token,object :CallBack_gettalent{
            override fun onSuccess(event: talentinfo) {

                fragment3Interface?.onSuccess_gettalent(event)

            }

            override fun onFail(str: MutableList<String>) {

                fragment3Interface?.onFail_gettalent(str)

            }

        })

    }

    interface CallBack_gettalent{

        fun onSuccess(event: talentinfo)

        fun onFail(str: MutableList<String>)

    }

    /**
     * Same success and failure shape as the other callbacks here, but its success carries an
     * applaudinfo.
     */
    interface CallBack_Getapplaud{

        fun onSuccess(event: applaudinfo)

        fun onFail(str: MutableList<String>)

    }

}
