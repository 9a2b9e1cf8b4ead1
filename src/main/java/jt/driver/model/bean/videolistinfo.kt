/*
 * Holds an Int count alongside a list of videolistinfoitem entries.
 */
package jt.driver.model.bean

data class videolistinfo(
        var count: Int,
        var list: List<videolistinfoitem>
):baseBean() {
    override fun toString(): String {
        return super.toString()
    }
}
