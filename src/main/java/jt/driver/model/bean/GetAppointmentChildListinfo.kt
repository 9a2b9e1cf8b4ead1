/*
 * Wraps a list of addresslistinfoitem values; toString is baseBean's, not generated.
 */
package jt.driver.model.bean

data class GetAppointmentChildListinfo(
        var list: List<addresslistinfoitem>) : baseBean() {
    override fun toString(): String {
        return super.toString()
    }

}
