/*
 * Schedule list callbacks with the same signatures as the list pair in learnrichengInterface.
 */
package jt.driver.view.viewInterface

import jt.driver.model.bean.GetScheduleListinfo

interface teachinglogInterface{
    fun onSuccess_scheulelistevent(event: GetScheduleListinfo)
    fun onFail_scheulelistevent(event:List<String>)
    fun showToast(event:String)
}
