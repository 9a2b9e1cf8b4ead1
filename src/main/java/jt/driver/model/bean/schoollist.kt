/*
 * Carries a list of schools, each an Int id paired with its name.
 */
package jt.driver.model.bean

/**
 * 学校id bean
 */
data class schoollist(var list: List<schoollistitem>) : baseBean() {

    override fun toString(): String {
        return super.toString()
    }

    /**
     * Each school entry; its toString also goes to baseBean.
     */
    data class schoollistitem(var id: Int, var name: String) : baseBean() {
        override fun toString(): String {
            return super.toString()
        }
    }
}
