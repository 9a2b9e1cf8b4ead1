/*
 * Wraps a list of questionnaire entries, each carrying title, url, id and content strings.
 */
package jt.driver.model.bean

/**
 * 问卷调查列表
 */
data class questioninfo(var list: List<questioniteminfo>) : baseBean() {

    /**
     * Defers to baseBean's toString instead of the data-class field listing.
     */
    override fun toString(): String {
        return super.toString()
    }

    /**
     * questioniteminfo 具体的问卷信息
     */
    data class questioniteminfo(var title: String ,var url: String,var id: String, var content: String) : baseBean() {
        override fun toString(): String {
            return super.toString()
        }
    }

}
