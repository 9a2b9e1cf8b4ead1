/*
 * Success delivers a talentlistinfo for getpostbyid, the same type that fragment31Interface
 * receives.
 */
package jt.driver.view.viewInterface

import jt.driver.model.bean.talentlistinfo

interface userpostactivityInterface{
    fun onSuccess_getpostbyid(event: talentlistinfo)
    fun onFail_getpostbyid(event:List<String>)
    fun showToast(event:String)
}
