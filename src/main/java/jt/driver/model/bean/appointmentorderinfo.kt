/*
 * Holds one appointment order with contact, price and child id and number fields; toString defers
 * to baseBean, replacing data-class output with Gson JSON.
 */
package jt.driver.model.bean

data class appointmentorderinfo(
    var orderId: Int,
    var ordernum: String,
    var contacts: String,
    var phone: String,
    var address: String,
    var pricetotal: String,
    var orderInfo: String,
    var childId: Int,
    var childnum: String
) : baseBean() {
    override fun toString(): String {
        return super.toString()
    }
}
