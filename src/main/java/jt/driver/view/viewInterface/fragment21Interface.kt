/*
 * Receives a list of item_banner through onSuccess_banan and has no failure callback.
 */
package jt.driver.view.viewInterface

import jt.driver.model.bean.item_banner

interface fragment21Interface{
    fun onSuccess_banan(event: List<item_banner>)
    fun showToast(event:String)
}
