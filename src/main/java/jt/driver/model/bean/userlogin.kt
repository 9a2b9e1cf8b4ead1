/*
 * Pairs an Int code and a message with a nested userlogininfo payload.
 */
package jt.driver.model.bean

data class userlogin(
        var code: Int,
        var msg : String,
        var info:userlogininfo
):baseBean() {
    override fun toString(): String {
        return super.toString()
    }
}
