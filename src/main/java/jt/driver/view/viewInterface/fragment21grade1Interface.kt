/*
 * Success delivers a leftgradesininfo for getgrade; failure delivers a list of strings.
 */
package jt.driver.view.viewInterface

import jt.driver.model.bean.leftgradesininfo

interface fragment21grade1Interface{
    fun onFail_getgrade(event: List<String>)
    fun onSuceess_getgrade(event: leftgradesininfo)
    fun showToast(event:String)
}
