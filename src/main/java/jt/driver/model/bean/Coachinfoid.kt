/*
 * Wraps a single integer id; toString comes from baseBean, not the data class.
 */
package jt.driver.model.bean

data class Coachinfoid(
        var id: Int) : baseBean() {
    override fun toString(): String {
        return super.toString()
    }

}
