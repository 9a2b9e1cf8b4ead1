/*
 * Wraps one Int id; toString uses baseBean's version, not the data-class one.
 */
package jt.driver.model.bean

data class orderiditem(
    var id:Int
):baseBean(){
    override fun toString(): String {
        return super.toString()
    }
}
