/*
 * Carries one merchandise item: images, id, name, Float price and text details.
 */
package jt.driver.model.bean

data class merchandiselistdetail(var big_img:String,var small_img:String,var id:Int,var name:String,var price:Float
                                 ,var spec:String,var flagtext:String,var detail:String):baseBean(){
    /**
     * Uses baseBean's toString, not the generated one.
     */
    override fun toString(): String {
        return super.toString()
    }
}
