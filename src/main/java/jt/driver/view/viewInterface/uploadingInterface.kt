/*
 * Success and failure pairs for upload and push, where each success delivers a String and each
 * failure a list of strings.
 */
package jt.driver.view.viewInterface

interface uploadingInterface{
    fun onSuccess_upload(event:String)
    fun onFail_upload(event: List<String>)
    fun onSuccess_push(event:String)
    fun onFail_push(event: List<String>)
    fun showToast(event:String)
}
