/*
 * Callbacks for fetching a mainorderinfo list and for calcelorder; each failure delivers a list of
 * strings.
 */
package jt.driver.view.viewInterface

import jt.driver.model.bean.mainorderinfo

interface mainOrderInterface {
    fun onSuccess_Getmainorderlist(event: mainorderinfo)
    fun onFail_Getmainorderlist(event: List<String>)

    fun onSuccess_calcelorder(event: String)
    fun onFail_calcelorder(event: List<String>)
    fun showToast(event: String)
}
