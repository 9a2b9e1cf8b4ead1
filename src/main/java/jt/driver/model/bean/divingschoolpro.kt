/*
 * Wraps a list of divingschool records in one baseBean object.
 */
package jt.driver.model.bean

data class divingschoolpro(
var list: List<divingschool>
) : baseBean() {

    override fun toString(): String {
        return super.toString()
    }
}
