/*
 * Callbacks for coach info as Coachinfo, for coach times and for a coach time list.
 * onSuccess_coachtime receives a list of items nested in coachtimelistinfo, while
 * onSuccess_coachtimelist receives a whole coachservicetimelistinfo. Failures carry string lists.
 */
package jt.driver.view.viewInterface

import jt.driver.model.bean.Coachinfo
import jt.driver.model.bean.coachservicetimelistinfo
import jt.driver.model.bean.coachtimelistinfo

interface olinertimeInterface{
    fun onSuccess_getcoachinfo(event: Coachinfo)
    fun onFail_getcoachinfo(event:List<String>)
    fun onSuccess_coachtime(event:List<coachtimelistinfo.coachtimelistiteminfo>)
    fun onFail_coachtime(event:List<String>)
    fun onSuccess_coachtimelist(event: coachservicetimelistinfo)
    fun onFail_coachtimelist(event:List<String>)
    fun showToast(event:String)
}
