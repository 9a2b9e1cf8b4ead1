/*
 * Holds one address entry: area, door, contact name and phone, a def value, and latitude and
 * longitude kept as strings.
 */
package jt.driver.model.bean

/**
 * Generated equals, hashCode and copy cover all ten constructor properties, so changing any field
 * changes equality.
 */
data class addresslistinfoitem(
        var addr: String,
        var area_id: Int,
        var areaname: String,
        var door: String,
        var id: Int,
        var latitude: String,
        var longitude: String,
        var name: String,
        var tel: String,
        var def: Int
) : baseBean() {
    // Keeps baseBean's representation instead of the generated one
    override fun toString(): String {
        return super.toString()
    }
}
