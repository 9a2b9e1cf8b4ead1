/*
 * Success delivers a talentinfo for gettalent; failure delivers a list of strings.
 */
package jt.driver.view.viewInterface

import jt.driver.model.bean.talentinfo

interface fragment3Interface{
    fun onSuccess_gettalent(event: talentinfo)
    fun onFail_gettalent(event: List<String>)
    fun showToast(event:String)
}
