/*
 * Holds a pair of time-slot lists, main and other, each slot carrying an id, an hour count, start
 * and finish text, a description and a unit price.
 */
package jt.driver.model.bean

data class coachservicetimelistinfo (
    var list: List<coachservicetimelistiteminfo>,
    var other: List<coachservicetimeotheriteminfo>
):baseBean()
{
    // Keeps baseBean's string form instead of the data class one
    override fun toString(): String {
        return super.toString()
    }

    data class coachservicetimelistiteminfo(
        var id: Int,
        var hour: Int,
        var time_start: String,
        var time_finish: String,
        var desp: String,
        var unitPrice: Double
    ):baseBean()
    {
        override fun toString(): String {
            return super.toString()
        }
    }


    /**
     * Same fields as the main item type yet a separate class, so its values never equal a main
     * item and need conversion to move between lists.
     */
    data class coachservicetimeotheriteminfo(
        var id: Int,
        var hour: Int,
        var time_start: String,
        var time_finish: String,
        var desp: String,
        var unitPrice: Double
    ):baseBean()
    {
        override fun toString(): String {
            return super.toString()
        }
    }

}
