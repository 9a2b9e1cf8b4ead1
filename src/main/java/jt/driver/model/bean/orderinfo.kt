/*
 * Holds one order's contact, price and service fields plus a child id; toString uses baseBean's,
 * not the generated one.
 */
package jt.driver.model.bean

data class orderinfo(
    var address:String,
    var contacts:String,
    var orderId:Int,
    var ordernum:String,
    var phone:String,
    var pricetotal:String,
    var service_type:String,
    var childId:Int,
    var childnum:String

):baseBean(){
    override fun toString(): String {
        return super.toString()
    }
}
