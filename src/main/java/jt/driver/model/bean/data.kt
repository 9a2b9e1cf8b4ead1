/*
 * A generic holder that pairs an integer code and a message with a payload of type T.
 */
package jt.driver.model.bean

data class data<T>(
        var code: Int ,
        var info: T,
        var msg: String
) : baseBean() {

    override fun toString(): String {
        return super.toString()
    }
}
