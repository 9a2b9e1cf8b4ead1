/*
 * Pairs an Int code and a message with a nested videolistinfo payload.
 */
package jt.driver.model.bean

data class videolist(
        var code: Int,
        var msg: String,
        var info: videolistinfo
): baseBean() {
    override fun toString(): String {
        return super.toString()
    }
}
