/*
 * Groups six integer fields, a through f, in one baseBean record.
 */
package jt.driver.model.bean

data class getprogressinfo(
var a:Int,
var b:Int,
var c:Int,
var d:Int,
var e:Int,
var f:Int
) : baseBean() {

    override fun toString(): String {
        return super.toString()
    }
}
