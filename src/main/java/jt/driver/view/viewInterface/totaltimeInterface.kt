/*
 * Callbacks for totaltime and totaltime2, which both deliver an Stsinfo, and for yuyue, which
 * delivers a String; failures carry string lists.
 */
package jt.driver.view.viewInterface

import jt.driver.model.bean.Stsinfo

interface totaltimeInterface{
    fun onSuccess_totaltime(event: Stsinfo)
    fun onFail_totaltime(event:List<String>)
    fun onSuccess_totaltime2(event: Stsinfo)
    fun onFail_totaltime2(event:List<String>)
    fun onSuccess_yuyue(event:String)
    fun onFail_yuyue(event:List<String>)

    fun showToast(event:String)
}
