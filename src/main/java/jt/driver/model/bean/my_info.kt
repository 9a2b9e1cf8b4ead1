/*
 * Holds four sums, each stored as a String rather than a number.
 */
package jt.driver.model.bean

data class my_info(
        var remainSum:String,
        var glodSum:String,
        var couponSum:String,
        var salesSum:String
):baseBean() {
    override fun toString(): String {
        return super.toString()
    }
}
