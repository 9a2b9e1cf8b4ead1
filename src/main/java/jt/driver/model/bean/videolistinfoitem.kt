/*
 * Holds title, url and timestamp as strings, plus Int status and id.
 */
package jt.driver.model.bean

data class videolistinfoitem(
        var title: String,
        var url: String,
        var timestamp: String,
        var status: Int,
        var id: Int
):baseBean() {
    /**
     * As in the other beans, this returns baseBean's toString rather than the data-class one.
     */
    override fun toString(): String {
        return super.toString()
    }
}
