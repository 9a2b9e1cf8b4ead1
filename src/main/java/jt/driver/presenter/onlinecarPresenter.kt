/*
 * Fetches coach data for an online-booking view and relays each result to that view. Each public
 * method reads the session fields from Sp at call time and starts a fragment22ModeinterfaceImpl
 * request with an anonymous callback. That callback forwards success or failure to the matching
 * olinerInterface method. No state is kept between calls beyond the two fields set at
 * construction.
 */
package jt.driver.presenter

import jt.driver.model.bean.Coachinfo
import jt.driver.model.bean.coachlistinfo
import jt.driver.model.bean.coachtimelistinfo
import jt.driver.model.bussinessImpl.fragment22ModeinterfaceImpl
import jt.driver.utils.Sp
import jt.driver.view.viewInterface.olinerInterface

class onlinecarPresenter(olinerInterface: olinerInterface) {

    var fragment22Modeinterface: fragment22ModeinterfaceImpl? = fragment22ModeinterfaceImpl()
    /**
     * The callbacks read this property when they fire, not when the request starts, so setting it
     * to null first causes any pending result to be dropped.
     */
    var olinerInterface: olinerInterface? = olinerInterface

    /**
     * The subject argument is the only value the caller supplies; user, token and coach all come
     * from Sp.
     */
    fun Getcoachlist(subject: Int) {
        fragment22Modeinterface?.GetcoachServiceDay(
            Sp.userid,
            Sp.token,
            Sp.coach_id,
            subject,
            object : CallBack_getcoachservicelsit {

                override fun onFail(str: MutableList<String>) {
                    olinerInterface?.onFail_getcoachlist(str)
                }

                override fun onSuccess(event: MutableList<coachlistinfo.coachlistiteminfo>) {
                    olinerInterface?.onSuccess_getcoachlist(event)
                }
            })
    }

    interface CallBack_getcoachservicelsit {
        fun onFail(str: MutableList<String>)
        fun onSuccess(event: MutableList<coachlistinfo.coachlistiteminfo>)
    }

    fun GetCoachinfo() {
        fragment22Modeinterface?.GetCoachinfo(Sp.userid,Sp.token,Sp.coach_id,Sp.group_id,object :CallBack_getcoachinfo{

            override fun onFail(str: MutableList<String>) {
                olinerInterface?.onFail_getcoachinfo(str)
            }

            override fun onSuccess(event: Coachinfo) {
                olinerInterface?.onSuccess_getcoachinfo(event)
            }
        })
    }

    interface CallBack_getcoachinfo {
        fun onFail(str: MutableList<String>)
        fun onSuccess(event: Coachinfo)
    }

    interface CallBack_getcoachtime {
        fun onFail(str: MutableList<String>)
        fun onSuccess(event: MutableList<coachtimelistinfo.coachtimelistiteminfo>)
    }
}
