/*
 * Delivers a banner list and a merchandiselistinfo; only the merchandise result has a failure
 * callback, while banan has none.
 */
package jt.driver.view.viewInterface

import jt.driver.model.bean.item_banner
import jt.driver.model.bean.merchandiselistinfo

interface fragment1Interface{
    fun onSuccess_banan(event: List<item_banner>)
    fun onSuccess_merchandise(event: merchandiselistinfo)
    fun onFail_merchandise(event:List<String>)
    fun showToast(event:String)
}
