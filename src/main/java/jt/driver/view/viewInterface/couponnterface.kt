/*
 * One success and failure pair for coupon, plus showToast for a single message.
 */
package jt.driver.view.viewInterface

interface couponnterface{
    fun onSuccess_coupon(event:String)
    fun onFail_coupon(event:List<String>)

    fun showToast(event:String)
}
