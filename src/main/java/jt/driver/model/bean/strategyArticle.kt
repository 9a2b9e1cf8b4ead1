/*
 * Mutable record of an article's title, timestamp, operator, id and content.
 */
package jt.driver.model.bean

data class strategyArticle(var title: String,var timestamp: String,var operator: String,var id: Int,var content: String): baseBean() {
    override fun toString(): String {
        return super.toString()
    }
}
