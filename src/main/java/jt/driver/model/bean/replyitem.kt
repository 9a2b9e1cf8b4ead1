/*
 * Models one comment with its like count, text, author and time, plus nested follow-ups that each
 * hold their own reply list, three levels deep.
 */
package jt.driver.model.bean

/**
 * 评论返回bean对象
 */
data class replyitem(
        var applaud:Int ,//点赞次数
        var aStatus:Int ,//文章点赞状态标识
        var b_id:Int ,//评论id
        var comtent:String ,//评论内容
        var follow: List<follow1>,//评论列表
        var headimg:String,//头像
        var name:String,//评论人姓名
        var img:String,//评论人头像
        var timestamp:String//评论创建时间
):baseBean(){

        /**
         * An explicit override stops Kotlin from generating the field-listing toString, so
         * baseBean's version is used.
         */
        override fun toString(): String {
                return super.toString()
        }

        /**
         * Repeats the comment id, text, author and time fields but has no like counts, and adds a
         * list of reply1 texts.
         */
        data class follow1(var b_id:Int ,//评论id
                          var comtent:String ,//评论内容
                          var headimg:String,//头像
                          var name:String,//评论人姓名
                          var timestamp:String,//评论创建时间
                          var reply: List<reply1>
        ):baseBean(){

                override fun toString(): String {
                        return super.toString()
                }

                //回复列表
                data class reply1(var content:String) :baseBean() {
                        override fun toString(): String {
                                return super.toString()
                        }
                }
        }

}
