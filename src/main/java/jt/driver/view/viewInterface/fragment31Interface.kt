/*
 * Success delivers a talentlistinfo for gettalentlist; failure delivers a list of strings.
 */
package jt.driver.view.viewInterface

import jt.driver.model.bean.talentlistinfo

interface fragment31Interface{
    fun onSuccess_gettalentlist(event: talentlistinfo)
    fun onFail_gettalentlist(event: List<String>)
    fun showToast(event:String)
}
