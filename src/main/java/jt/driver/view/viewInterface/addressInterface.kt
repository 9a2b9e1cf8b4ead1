/*
 * Callbacks for an address list: each of three operations has a success and a failure method, and
 * every failure carries a list of strings.
 */
package jt.driver.view.viewInterface

import jt.driver.model.bean.addresslistinfo

interface addressInterface{
    fun onSuccess_getaddresslist(event:addresslistinfo)
    fun onFail_getaddresslist(event:List<String>)
    fun onSuccess_deleteaddress(event:String)
    fun onFail_deleteaddress(event:List<String>)
    fun onSuccess_setdefault(event:String)
    fun onFail_setdefault(event:List<String>)

    fun showToast(event:String)
}
