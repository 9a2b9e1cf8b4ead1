/*
 * Wraps a server message and return code in an IOException, so Rx onError handlers can receive it.
 */
package jt.driver.model.bean.errorException

import java.io.IOException

data class ErrorResponse(var msg: String, var ret: Int) : IOException() {
    override fun toString(): String {
        return super.toString()
    }



}
