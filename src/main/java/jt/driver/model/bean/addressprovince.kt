package jt.driver.model.bean

/**
 * Only these four constructor properties take part in equals and hashCode; baseBean state is
 * ignored.
 */
data class addressprovince(
        var areaid: Int,
        var name: String,
        var parentid: Int,
        var joinname: String
) : baseBean() {
    // Keeps baseBean's representation instead of the generated one
    override fun toString(): String {
        return super.toString()
    }
}
