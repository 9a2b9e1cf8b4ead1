/*
 * Mutable fields for one list entry; only img, headimg and name accept null.
 */
package jt.driver.model.bean

data class talentlistinfoitem(var id:Int, var uid:Int, var content:String, var status:Int,
                              var top:Int, var recommend:Int, var bulletin:Int, var timestamp:String,
                              var img:String?, var applaud:String, var headimg:String?, var name:String?,
                              var hot:String, var aStatus:Int): baseBean() {
    /**
     * Overriding here replaces the data-class toString, so baseBean's toString is used instead.
     */
    override fun toString(): String {
        return super.toString()
    }
}
