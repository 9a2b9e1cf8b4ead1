/*
 * Pairs an area id with its name, printed as JSON through baseBean.
 */
package jt.driver.model.bean

/**
 * areaid : 区编号
 */
data class areaidinfo(var areaid : Int,var areaname : String): baseBean() {
    override fun toString(): String {
        return super.toString()
    }
}
