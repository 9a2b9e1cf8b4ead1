/*
 * Carries user_id, token and status strings, two Int fields, and nullable name and headimg.
 */
package jt.driver.model.bean

data class userlogininfo(
        var user_id: String,
        var token: String,
        var status: String,
        var isbind: Int,
        var is_new: Int,
        var name: String?,
        var headimg:String?
):baseBean() {
    override fun toString(): String {
        return super.toString()
    }
}
