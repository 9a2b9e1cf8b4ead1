/*
 * Callbacks for yuche, which delivers a caltimeorderinfo as caltimeorderInterface does, and for
 * calcelorder; failures carry string lists.
 */
package jt.driver.view.viewInterface

import jt.driver.model.bean.caltimeorderinfo

interface yuecheorderInterface{
    fun onSuccess_yuche(event:caltimeorderinfo)
    fun onFail_yuche(event:List<String>)
    fun onSuccess_calcelorder(event:String)
    fun onFail_calcelorder(event: List<String>)

    fun showToast(event:String)
}
