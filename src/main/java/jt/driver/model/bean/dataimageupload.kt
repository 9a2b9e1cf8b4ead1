/*
 * Pairs an integer code with a url string, both mutable.
 */
package jt.driver.model.bean

data class dataimageupload(
        var code:Int,
        var url:String
) : baseBean() {

    override fun toString(): String {
        return super.toString()
    }
}
