/*
 * Loads a coach's schedule data for a time-picking view and passes each outcome back to it. All
 * three methods follow one path: they read session values from Sp and start a
 * fragment22ModeinterfaceImpl request with an anonymous callback. The callback then forwards
 * success or failure to its own pair of olinertimeInterface methods. The calls share no state, so
 * they can be made in any order.
 */
package jt.driver.presenter

import jt.driver.model.bean.Coachinfo
import jt.driver.model.bean.coachservicetimelistinfo
import jt.driver.model.bean.coachtimelistinfo
import jt.driver.model.bussinessImpl.fragment22ModeinterfaceImpl
import jt.driver.utils.Sp
import jt.driver.view.viewInterface.olinertimeInterface

class onlinecartimePresenter(olinertimeInterface: olinertimeInterface) {

    var fragment22Modeinterface: fragment22ModeinterfaceImpl? = fragment22ModeinterfaceImpl()
    var olinertimeInterface: olinertimeInterface? = olinertimeInterface

    /**
     * Sends coach_id together with subject and day, and passes the day string through without
     * checking it.
     */
    fun GetCoachinfotime(subject: Int, day: String) {
        fragment22Modeinterface?.GetServiceTime(
            Sp.userid,
            Sp.token,
            Sp.coach_id,
            subject,
            day,
            object : onlinecartimePresenter.CallBack_getcoachtime {
                override fun onFail(str: MutableList<String>) {
                    olinertimeInterface?.onFail_coachtime(str)
                }

                override fun onSuccess(event: MutableList<coachtimelistinfo.coachtimelistiteminfo>) {
                    olinertimeInterface?.onSuccess_coachtime(event)
                }
            })
    }

    /**
     * Unlike GetCoachinfotime, this sends no coach_id; Sp.orderId goes after subject instead, and
     * success delivers one coachservicetimelistinfo object rather than a list.
     */
    fun Getcoachtimelist(subject: Int, day: String) {
        fragment22Modeinterface?.Getservicetimelist(
            Sp.userid,
            Sp.token,
            subject,
            Sp.orderId,
            day,
            object : CallBack_getcoachtimelist {
                override fun onFail(str: MutableList<String>) {
                    olinertimeInterface?.onFail_coachtimelist(str)
                }

                override fun onSuccess(event: coachservicetimelistinfo) {
                    olinertimeInterface?.onSuccess_coachtimelist(event)
                }
            })
    }

    /**
     * Reuses the callback type declared in onlinecarPresenter, so changing that interface changes
     * this method too; results still go to this view's own getcoachinfo handlers.
     */
    fun GetCoachinfo() {
        fragment22Modeinterface?.GetCoachinfo(
            Sp.userid,
            Sp.token,
            Sp.coach_id,
            Sp.group_id,
            object : onlinecarPresenter.CallBack_getcoachinfo {

                override fun onFail(str: MutableList<String>) {
                    olinertimeInterface?.onFail_getcoachinfo(str)
                }

                override fun onSuccess(event: Coachinfo) {
                    olinertimeInterface?.onSuccess_getcoachinfo(event)
                }
            })
    }

    interface CallBack_getcoachtime {
        fun onFail(str: MutableList<String>)
        fun onSuccess(event: MutableList<coachtimelistinfo.coachtimelistiteminfo>)
    }

    interface CallBack_getcoachtimelist {
        fun onFail(str: MutableList<String>)
        fun onSuccess(event: coachservicetimelistinfo)
    }
}
