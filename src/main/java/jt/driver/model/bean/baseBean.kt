/*
 * Open base class whose toString turns the runtime subclass object into Gson JSON.
 */
package jt.driver.model.bean

import com.google.gson.Gson

open class baseBean {
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
