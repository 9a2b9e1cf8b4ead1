/*
 * Holds one entry's name, headimg, group_id and uid, all non-null.
 */
package jt.driver.model.bean

data class talentinfoitem(var name: String,var headimg: String,var group_id: Int,var uid: Int): baseBean() {
    override fun toString(): String {
        return super.toString()
    }
}
