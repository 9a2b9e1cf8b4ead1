/*
 * Like Result but carries no data payload, only ret and msg.
 */
package jt.driver.model.bean

data class Result2(
        var ret: Int,
        var msg: String) : baseBean() {
    override fun toString(): String {
        return super.toString()
    }
}
