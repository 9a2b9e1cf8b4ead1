/*
 * Success delivers a questioninfo; failure delivers a list of strings; showToast takes a message.
 */
package jt.driver.view.viewInterface

import jt.driver.model.bean.questioninfo

interface questionInterface{
    fun onSuccess_question(event: questioninfo)
    fun onFail_question(event: List<String>)
    fun showToast(event:String)
}
