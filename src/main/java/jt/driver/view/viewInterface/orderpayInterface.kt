/*
 * Success delivers an orderpayitem wrapped in the generic data type; failure delivers a list of
 * strings.
 */
package jt.driver.view.viewInterface

import jt.driver.model.bean.data
import jt.driver.model.bean.orderpayitem

interface orderpayInterface{
    fun onSuccess_orderpay(event:data<orderpayitem>)
    fun onFail_orderpay(event:List<String>)

    fun showToast(event:String)
}
