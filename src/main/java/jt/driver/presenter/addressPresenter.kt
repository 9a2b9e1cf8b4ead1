/*
 * Handles the saved-address screen's list, set-default and delete requests by passing each to one
 * address model and sending the outcome back to the view. Every request adds Sp.userid and
 * Sp.token, read when the call is made, so the user must already be stored in Sp. Failures arrive
 * as a list of strings and go unchanged to the view's matching onFail method. Success for
 * set-default and delete carries only a string.
 */
package jt.driver.presenter

import jt.driver.model.bean.addresslistinfo
import jt.driver.model.bussinessImpl.newaddressModeinterfaceImpl
import jt.driver.utils.Sp
import jt.driver.view.viewInterface.addressInterface

class addressPresenter(addressInterface: addressInterface){
    var newaddressModeinterfaceImpl:newaddressModeinterfaceImpl?= newaddressModeinterfaceImpl()
    var addressInterface:addressInterface?=addressInterface
    //获取常用地址列表
    fun getaddresslist(limit_page:Int,limit_count:Int)
    {
        // limit_page and limit_count are passed straight through and the presenter keeps no paging
        // state, so the caller must track which page to ask for next.
        newaddressModeinterfaceImpl?.Getaddlist(Sp.userid,Sp.token,limit_page,limit_count,object : CallBack_getaddlist{
            override fun onFail(str : List<String>) {
                addressInterface?.onFail_getaddresslist(str)
            }

            override fun onSuccess(event : addresslistinfo) {
                addressInterface?.onSuccess_getaddresslist(event)
            }

        })
    }
    //地址设为默认
    fun setdefault(ad_id:Int)
    {
        // ad_id names the address to change, and the view gets only the returned string, not a
        // refreshed list.
        newaddressModeinterfaceImpl?.setdefault(Sp.userid,Sp.token,ad_id,object : CallBack_setdefault{
            override fun onFail(str : List<String>) {
                addressInterface?.onFail_setdefault(str)
            }

            override fun onSuccess(event : String) {
                addressInterface?.onSuccess_setdefault(event)

            }

        })
    }
    //删除地址
    fun delete(ad_id:Int)
    {
        newaddressModeinterfaceImpl?.delete_address(Sp.userid,Sp.token,ad_id,object : CallBack_deleteaddr{
            override fun onFail(str : List<String>) {
                addressInterface?.onFail_deleteaddress(str)
            }

            override fun onSuccess(event : String) {
                addressInterface?.onSuccess_deleteaddress(event)

            }

        })
    }
    //获取常用地址列表回调
interface CallBack_getaddlist{
    fun onSuccess(event : addresslistinfo)
    fun onFail(str : List<String>)
}
//地址删除回调
    interface CallBack_deleteaddr{
        fun onSuccess(event : String)
        fun onFail(str : List<String>)
    }
    //地址设为默认回调
    interface CallBack_setdefault{
        fun onSuccess(event : String)
        fun onFail(str : List<String>)
    }
}
