/*
 * Wraps talentinfoitem entries in a list; toString uses baseBean's version.
 */
package jt.driver.model.bean

data class talentinfo(var list: List<talentinfoitem>): baseBean() {
    override fun toString(): String {
        return super.toString()
    }
}
