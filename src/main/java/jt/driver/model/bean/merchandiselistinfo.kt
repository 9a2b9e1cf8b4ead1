/*
 * Pairs a count with a list of merchandiselistinfoitem entries; toString comes from baseBean.
 */
package jt.driver.model.bean

data class merchandiselistinfo(var count:Int,var list: List<merchandiselistinfoitem>) :baseBean(){
    override fun toString(): String {
        return super.toString()
    }
}
