/*
 * Callbacks for a province lookup, two city lookups and saving a new address. The three lookups
 * each deliver a list of addressprovince, and the save delivers a String.
 */
package jt.driver.view.viewInterface

import jt.driver.model.bean.addressprovince

interface newaddressInterface{
    fun onSuccess_getprovince(event:List<addressprovince>)
    fun onFail_getprovince(event:List<String>)
    fun onSuccess_getcity(event:List<addressprovince>)
    fun onFail_getcity(event:List<String>)
    fun onSuccess_getcity2(event:List<addressprovince>)
    fun onFail_getcity2(event:List<String>)
    fun onSuccess_newaddress(event:String)
    fun onFail_newaddress(event:List<String>)

    fun showToast(event:String)
}
