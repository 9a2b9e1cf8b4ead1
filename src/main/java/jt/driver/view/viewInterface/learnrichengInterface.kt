package jt.driver.view.viewInterface

import jt.driver.model.bean.GetScheduleListinfo
import jt.driver.model.bean.getscheduledetailinfo

/**
 * Despite its name, onSuccess_getaddresslist here delivers a getscheduledetailinfo, not an address
 * list.
 */
interface learnrichengInterface{
    fun onSuccess_scheulelistevent(event: GetScheduleListinfo)
    fun onFail_scheulelistevent(event:List<String>)
    fun onSuccess_getaddresslist(event: getscheduledetailinfo)
    fun onFail_getaddresslist(event:List<String>)
    fun showToast(event:String)
}
