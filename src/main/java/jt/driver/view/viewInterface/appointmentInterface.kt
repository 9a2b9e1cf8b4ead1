/*
 * Success delivers an appointmentorderinfo, failure a list of strings; showToast takes a single
 * message.
 */
package jt.driver.view.viewInterface

import jt.driver.model.bean.appointmentorderinfo

interface appointmentInterface{
    fun onSuccess_appointment(event: appointmentorderinfo)
    fun onFail_appointment(event:List<String>)


    fun showToast(event:String)
}
