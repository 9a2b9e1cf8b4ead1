/*
 * Holds only an Int code and a message, with no payload.
 */
package jt.driver.model.bean

data class verificationcoderesult(
        var code: Int,
        var msg : String
): baseBean() {
    override fun toString(): String {
        return super.toString()
    }
}
