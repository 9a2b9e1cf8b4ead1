/*
 * Callbacks for getcouponsale, which delivers a couponlistinfo, and for getitem, which delivers a
 * String; failures deliver string lists.
 */
package jt.driver.view.viewInterface

import jt.driver.model.bean.couponlistinfo

interface couponInterface{
    fun onSuccess_getcouponsale(event: couponlistinfo)
    fun onFail_getcouponsale(event:List<String>)
    fun onSuccess_getitem(event:String)
    fun onFail_getitem(event:List<String>)

    fun showToast(event:String)
}
