package jt.driver.model.bean

/**
 * 是否点赞
 */
data class applaudinfo(var num: Int, var status: Int) : baseBean() {
    // Keeps baseBean's representation instead of the generated one
    override fun toString(): String {
        // Only toString is overridden; equals and hashCode still use num and status.
        return super.toString()
    }
}
