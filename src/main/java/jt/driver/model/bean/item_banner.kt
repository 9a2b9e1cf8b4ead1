package jt.driver.model.bean

/**
 * app首页轮转图
 */
data class item_banner  (
    /**
     * url	图片路径	string	T	-
     */
    var url:String,

    /**
     * link	相关链接	string	F	-
     */
    var link:String,

    /**
     * title	标题	string	F	-
     */
    var title:String,

    /**
     * id	id	number	F	-
     */
    var id:Int

) : baseBean() {

    // Use the base bean's text instead of the generated data class form
    override fun toString(): String {
        // equals and hashCode still use url, link, title and id; only toString is replaced.
        return super.toString()
    }
}
