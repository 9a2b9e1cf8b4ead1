/*
 * Callbacks for three operations, getreplylist, getbbsadd and getbbsreply: successes deliver a
 * replyitem or a String, and failures deliver a list of strings.
 */
package jt.driver.view.viewInterface

import jt.driver.model.bean.replyitem

interface followInterface{
    fun onSuccess_getreplylist(event: replyitem)
    fun onFail_getreplylist(event:List<String>)
    fun onSuccess_getbbsadd(event: String)
    fun onFail_getbbsadd(event:List<String>)
    fun onSuccess_getbbsreply(event: String)
    fun onFail_getbbsreply(event:List<String>)
    fun showToast(event:String)
}
