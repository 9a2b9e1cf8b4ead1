/*
 * Holds one merchandise list entry: area, image, id, name and a Float price.
 */
package jt.driver.model.bean

data class merchandiselistinfoitem(
        var area_id:Int,
        var big_img:String,
        var id:Int,
        var name:String,
        var price:Float
):baseBean() {
    /**
     * Overriding toString replaces the data class's generated field listing with baseBean's text.
     */
    override fun toString(): String {
        return super.toString()
    }
}
