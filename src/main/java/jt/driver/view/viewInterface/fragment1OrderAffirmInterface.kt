/*
 * Callbacks for four lookups around placing an order: the default address, the school list, order
 * creation and divingschoolpro. Each success carries its own bean type, and each failure carries a
 * list of strings.
 */
package jt.driver.view.viewInterface

import jt.driver.model.bean.addresslistinfoitem
import jt.driver.model.bean.divingschoolpro
import jt.driver.model.bean.orderinfo
import jt.driver.model.bean.schoollist

interface fragment1OrderAffirmInterface{
    fun onSuccess_requestdefaultadress(event: addresslistinfoitem)
    fun onFail_requestdefaultadress(event: List<String>)
    fun onSuccess_school(event: schoollist)
    fun onFail_school(event: List<String>)
    fun onSuccess_orderadd(event:orderinfo)
    fun onFail_orderadd(event:List<String>)
    fun onSuccess_getdivingschool(event: divingschoolpro)
    fun onFail_getdivingschool(event:List<String>)
    fun showToast(event:String)
}
