/*
 * Holds a count, a ranking String and the list of grade entries.
 */
package jt.driver.model.bean

data class moongradesininfo(
        var count:Int,
        var list:List<moongradesininfoitem>,
        var ranking:String
):baseBean() {
    override fun toString(): String {
        return super.toString()
    }
}
