/*
 * Carries two Double amounts, remain and endPrice; toString uses baseBean's version.
 */
package jt.driver.model.bean

data class orderpayitem(
    var remain:Double,
    var endPrice:Double
):baseBean(){
    override fun toString(): String {
        return super.toString()
    }
}
