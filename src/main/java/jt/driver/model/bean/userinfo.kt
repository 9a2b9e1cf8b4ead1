/*
 * Holds one user's profile fields, and every field except areaid and id may be null.
 */
package jt.driver.model.bean

data class userinfo(
        var areaid: String,
        var address : String?,
        var headimg : String?,
        var contacts: String?,
        var name: String?, ///姓名
        var phone : String?, ///手机
        var id : Int
):baseBean() {
    /**
     * This explicit override makes toString use baseBean's version instead of the generated field
     * listing.
     */
    override fun toString(): String {
        return super.toString()
    }
}
