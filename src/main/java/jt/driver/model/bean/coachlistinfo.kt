/*
 * Holds a list of coachlistiteminfo entries, each a baseBean carrying co_id, cu_id, is_appointment
 * and day.
 */
package jt.driver.model.bean

data class coachlistinfo(

    var list: List<coachlistiteminfo>

) : baseBean() {

    /**
     * Returns baseBean's string rather than the field listing a data class would generate; the
     * nested type does the same.
     */
    override fun toString(): String {
        return super.toString()
    }

    data class coachlistiteminfo(

        var co_id: Int,

        var cu_id: String,

        var is_appointment: Int,

        var day: String

    ) : baseBean() {

        override fun toString(): String {
            return super.toString()
        }
    }

}
