/*
 * Holds an integer cf_id and its cf_name string as one record.
 */
package jt.driver.model.bean

data class divingschool(
var cf_id:Int,
var cf_name:String
) : baseBean() {

    override fun toString(): String {
        return super.toString()
    }
}
