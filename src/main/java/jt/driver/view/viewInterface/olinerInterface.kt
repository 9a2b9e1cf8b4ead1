/*
 * Callbacks for a coach list, delivered as coachlistiteminfo items nested in coachlistinfo, and
 * for a single Coachinfo; failures carry string lists.
 */
package jt.driver.view.viewInterface

import jt.driver.model.bean.Coachinfo
import jt.driver.model.bean.coachlistinfo

interface olinerInterface{
    fun onSuccess_getcoachlist(event:List<coachlistinfo.coachlistiteminfo>)
    fun onFail_getcoachlist(event:List<String>)
    fun onSuccess_getcoachinfo(event: Coachinfo)
    fun onFail_getcoachinfo(event:List<String>)
    fun showToast(event:String)
}
