package jt.driver.model.bean

/**
 * count is stored as given; nothing here keeps it equal to list.size.
 */
data class leftgradesininfo(
    /*count	年级	number	T	-*/
    var count: Int,
    /*list	列表	array	T	-*/
    var list: List<leftgradesiniteminfo>
) : baseBean() {
    // Use the base bean's text instead of the generated data class form
    override fun toString(): String {
        return super.toString()
    }

    /**
     * Nested, not inner: instances hold no outer reference and are created as
     * leftgradesininfo.leftgradesiniteminfo.
     */
    data class leftgradesiniteminfo(
        var desc: String,       /*desc	连七天课程实例对象	string	T	-*/
        var grades: String,     /*grades	金额	string	T	-*/
        var headimg: String,    /*headimg	头像地址	string	T	-*/
        var name: String,       /*name	用户名称	string	T	-*/
        var tim: String,        /*tim	本周课时	string	T	-*/
        var timestamp: String   /*timestamp	连七天课程列表	string	T	-*/
    ) : baseBean() {
        // Use the base bean's text instead of the generated data class form
        override fun toString(): String {
            return super.toString()
        }
    }
}
