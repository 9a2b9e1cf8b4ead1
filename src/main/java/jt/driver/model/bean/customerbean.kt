/*
 * Holds one record of customer fields; toString defers to baseBean instead of the generated form.
 */
package jt.driver.model.bean

data class customerbean(
var appointmentHours:String ,
var effectiveHours:Int,
var name:String,
var status:String,
var user_id:String,
var child:Int,
var headimg:String
): baseBean() {

    override fun toString(): String {
        return super.toString()
    }
}
