package jt.driver.model.bean

/**
 * 日程详情表
 */
data class getscheduledetailinfo (
    /**
     * arrangedNum	今日已排时间	string	T	-
     */
    var arrangedNum:String,

    /**
     * effectiveHours	今日有效单量	string	T	-
     */
    var effectiveHours:String

) : baseBean() {

    // Use the base bean's text instead of the generated data class form
    override fun toString(): String {
        // equals and hashCode are still generated from both fields; only the text form changes.
        return super.toString()
    }
}
