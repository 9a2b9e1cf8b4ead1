/*
 * Callbacks for reading and updating user info, both of which deliver a userinfo, plus upload and
 * logout, which deliver a String; every failure carries a list of strings.
 */
package jt.driver.view.viewInterface

import jt.driver.model.bean.userinfo

interface userinfosetinterface{
    fun onSuccess_info(event:userinfo)
    fun onFail_info(event:List<String>)
    fun onSuccess_updatainfo(event:userinfo)
    fun onFail_updatainfo(event:List<String>)
    fun onSuccess_upload(event:String)
    fun onFail_upload(event: List<String>)
    fun onSuccess_logout(event:String)
    fun onFail_logout(event: List<String>)
    fun showToast(event:String)
}
