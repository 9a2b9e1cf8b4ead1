/*
 * Callbacks for four requests: user base info as my_info, getorderid as a bare Int, sign status as
 * signinfo and getsignadd as a String. Every failure carries a list of strings.
 */
package jt.driver.view.viewInterface

import jt.driver.model.bean.my_info
import jt.driver.model.bean.signinfo

interface fragment4interface{
    fun onSuccess_getuserbaseinfo(event: my_info)
    fun onFail_getuserbaseinfo(event:List<String>)
    fun onSuccess_getorderid(event: Int)
    fun onFail_getorderid(event: List<String>)


    fun onSuccess_getsignstatus(event: signinfo)
    fun onFail_getsignstatus(event: List<String>)
    fun onSuccess_getsignadd(event: String)
    fun onFail_getsignadd(event: List<String>)

    fun showToast(event:String)
}
