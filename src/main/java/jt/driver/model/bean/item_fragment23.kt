package jt.driver.model.bean

/**
 * Changing a var field changes hashCode, which breaks lookup in hashed collections.
 */
data class item_fragment23(
    /*image	头像地址	string	T	-*/
    var image: String,
    /*title	xxx收益排行充至	string	T	-*/
    var title: String
) : baseBean() {
    // Use the base bean's text instead of the generated data class form
    override fun toString(): String {
        return super.toString()
    }
}
