/*
 * Holds talentlistinfoitem entries plus a count not derived from them.
 */
package jt.driver.model.bean

data class talentlistinfo(var count: Int,var list: List<talentlistinfoitem>): baseBean() {
    override fun toString(): String {
        return super.toString()
    }
}
