/*
 * Wraps one list of entries, each tying co_id, cu_id and stp_id to two status strings and a
 * remainingTime count; both classes return baseBean's string form.
 */
package jt.driver.model.bean

data class coachtimelistinfo (
    var list: List<coachtimelistiteminfo>
):baseBean()
{
    // Keeps baseBean's string form instead of the data class one
    override fun toString(): String {
        return super.toString()
    }

    data class coachtimelistiteminfo(
        var co_id: Int,
        var cu_id: String,
        var stp_id: Int,
        var is_end: String,
        var is_appointment: String,
        var remainingTime: Int
    ):baseBean()
    {
        override fun toString(): String {
            return super.toString()
        }
    }
}
