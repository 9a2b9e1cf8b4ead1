/*
 * Success delivers a moongradesininfo for getMoon1; failure delivers a list of strings.
 */
package jt.driver.view.viewInterface

import jt.driver.model.bean.moongradesininfo

interface fragment21Moon1Interface{
    fun onFail_getMoon1(event: List<String>)
    fun onSuceess_getMoon1(event: moongradesininfo)
    fun showToast(event:String)
}
