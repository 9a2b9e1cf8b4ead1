/*
 * Pairs an integer count with a list of nested item records holding status, start and finish
 * times, price and id.
 */
package jt.driver.model.bean

data class couponlistinfo(
var count:Int ,
var list:List<couponlistiteminfo>
) : baseBean(){

    override fun toString(): String {
        return super.toString()
    }

    data class couponlistiteminfo(
            var status:Int,
            var time_start:String,
            var time_finish:String,
            var price:String,
            var id:String
    ) : baseBean() {

        /**
         * Declaring toString stops the data class from generating its own, so baseBean's version
         * is used.
         */
        override fun toString(): String {
            return super.toString()
        }
    }
}
