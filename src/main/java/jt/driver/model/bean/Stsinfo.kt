package jt.driver.model.bean

/**
 * Equality and hashing cover only these three properties, so changing one changes the hash.
 */
data class Stsinfo(
        var completedHours: String,
        var effectiveHours: String,
        var rate: Double
) : baseBean() {
    // Keeps baseBean's representation instead of the generated one
    override fun toString(): String {
        return super.toString()
    }
}
