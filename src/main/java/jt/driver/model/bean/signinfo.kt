/*
 * Holds a single status string for a sign-in result.
 */
package jt.driver.model.bean

/**
 * 签到bean
 */
data class signinfo(var status: String) : baseBean() {
    override fun toString(): String {
        return super.toString()
    }
}
