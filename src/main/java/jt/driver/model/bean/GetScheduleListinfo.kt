/*
 * Holds a list of schedule entries; each entry is the nested data class below, all strings except
 * is_done.
 */
package jt.driver.model.bean

data class GetScheduleListinfo(
        var list: List<GetScheduleListinfo.GetScheduleListiteminfo>) : baseBean() {
    override fun toString(): String {
        return super.toString()
    }

    /**
     * Nested, so callers name it GetScheduleListinfo.GetScheduleListiteminfo; its generated equals
     * still compares all eight constructor fields.
     */
    data class GetScheduleListiteminfo(
            var timestamp: String,
            var timeInterval: String,
            var title: String,
            var appointmentLength: String,
            var effectiveLength: String,
            var week: String,
            var is_done: Int,
            var cs_id: String) : baseBean() {
        override fun toString(): String {
            return super.toString()
        }

    }
}
