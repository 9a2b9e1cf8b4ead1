/*
 * Mutable data holder for one coach's id, name, contact and location details, and an integer
 * level.
 */
package jt.driver.model.bean

data class Coachinfo(
        var id: Int,
        var name: String,
        var headimg: String,
        var phone: String,
        var place: String,
        var areaname: String,
        var level: Int) : baseBean() {
    /**
     * Calling super means baseBean's toString replaces the generated field listing.
     */
    override fun toString(): String {
        return super.toString()
    }

}
