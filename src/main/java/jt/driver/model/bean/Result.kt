/*
 * Generic holder pairing an integer ret and a msg with a payload of type T.
 */
package jt.driver.model.bean

data class Result<T>(
        var ret: Int,
        var data: T,
        var msg: String) : baseBean() {
    override fun toString(): String {
        return super.toString()
    }
}
