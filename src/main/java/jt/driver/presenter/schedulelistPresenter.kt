/*
 * Fetches a paged schedule list for a subject and passes the result to a teaching-log view. The
 * presenter holds the model and the view; getschedulelist adds the session user id and token from
 * Sp and wraps the view's two schedule methods in a CallBack_schedulelist.
 */
package jt.driver.presenter

import jt.driver.model.bean.GetScheduleListinfo
import jt.driver.model.bussinessImpl.fragment4ModeinterfaceImpl
import jt.driver.model.modeInterface.fragment4ModeInterface
import jt.driver.utils.Sp
import jt.driver.view.viewInterface.teachinglogInterface

class schedulelistPresenter(teachinglogInterface:teachinglogInterface){

    var fragment4ModeInterface: fragment4ModeInterface? = fragment4ModeinterfaceImpl()
    var teachinglogInterface: teachinglogInterface? = teachinglogInterface

    fun getschedulelist(subject:Int,limit_page:Int,limit_count:Int){

        // If the model field is null, no request is made and the view gets neither callback.
        fragment4ModeInterface?.run {

            GetScheduleList(Sp.userid,Sp.token,subject,limit_page,limit_count,object:CallBack_schedulelist{
                override fun onFail(str: MutableList<String>) {
                    teachinglogInterface?.onFail_scheulelistevent(str)
                }

                override fun onSuccess(event: GetScheduleListinfo) {
                    teachinglogInterface?.onSuccess_scheulelistevent(event)
                }
            })
        }
    }

    interface CallBack_schedulelist {
        fun onFail(str: MutableList<String>)
        fun onSuccess(event: GetScheduleListinfo)
    }
}
