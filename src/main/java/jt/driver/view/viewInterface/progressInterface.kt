/*
 * Success delivers a getprogressinfo; failure, named onFail_getProgress, delivers a list of
 * strings.
 */
package jt.driver.view.viewInterface

import jt.driver.model.bean.getprogressinfo

interface progressInterface{
    fun onSuccess_getprogress(event: getprogressinfo)
    fun onFail_getProgress(event:List<String>)

    fun showToast(event:String)
}
