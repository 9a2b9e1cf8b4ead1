/*
 * Success delivers a merchandiselistdetail, failure a list of strings; showToast takes a single
 * message.
 */
package jt.driver.view.viewInterface

import jt.driver.model.bean.merchandiselistdetail

interface fragment1merchandiseDetailInterface{
    fun onSuccess_merchandisedetail(event: merchandiselistdetail)
    fun onFail_merchandisedetail(event: List<String>)
    fun showToast(event:String)
}
