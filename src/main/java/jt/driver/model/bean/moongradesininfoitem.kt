/*
 * Holds one grade entry: ids, name, head image, Int grades and a time String.
 */
package jt.driver.model.bean

data class moongradesininfoitem(
        var area_id:Int,
        var grades:Int,
        var headimg:String,
        var id:Int,
        var name:String,
        var tim:String
):baseBean() {
    override fun toString(): String {
        return super.toString()
    }
}
