/*
 * Callbacks for fetching a caltimeorderinfo list and for calcelorder; each operation has a success
 * and a failure method, and failures carry string lists.
 */
package jt.driver.view.viewInterface

import jt.driver.model.bean.caltimeorderinfo

interface caltimeorderInterface{
    fun onSuccess_getcaltimeorderlist(event: caltimeorderinfo)
    fun onFail_getcaltimeorder(event: List<String>)
    fun onSuccess_calcelorder(event:String)
    fun onFail_calcelorder(event: List<String>)

    fun showToast(event:String)
}
