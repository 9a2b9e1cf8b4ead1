/*
 * Pairs an icon Int with a nullable title for one tab.
 */
package jt.driver.model.bean

data class tabLayout(var icon: Int, var title: String?): baseBean() {
    override fun toString(): String {
        return super.toString()
    }
}
