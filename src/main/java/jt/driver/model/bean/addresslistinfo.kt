package jt.driver.model.bean

/**
 * Count is stored separately, and nothing here ties it to the list's size.
 */
data class addresslistinfo(
        var count: Int,
        var list: MutableList<addresslistinfoitem>
) : baseBean() {
    // Keeps baseBean's representation instead of the generated one
    override fun toString(): String {
        return super.toString()
    }
}
