/*
 * Callbacks for a schedule list and a schedule detail; the list arrives as GetScheduleListinfo,
 * and its failure has the same shape.
 */
package jt.driver.view.viewInterface

import jt.driver.model.bean.GetScheduleListinfo
import jt.driver.model.bean.getscheduledetailinfo

/**
 * The schedule detail arrives as getscheduledetailinfo; failures as List<String>.
 */
interface learnrichengInterface{
    /**
     * This pair matches teachinglogInterface in name and signature, so one class implementing both
     * needs only one override of each method.
     */
    fun onSuccess_scheulelistevent(event: GetScheduleListinfo)
    fun onFail_scheulelistevent(event:List<String>)
    fun onSuccess_getscheduledetail(event: getscheduledetailinfo)
    fun onFail_getscheduledetail(event:List<String>)
    fun showToast(event:String)
}
