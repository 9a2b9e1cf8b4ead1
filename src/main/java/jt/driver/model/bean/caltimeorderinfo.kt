package jt.driver.model.bean

data class caltimeorderinfo(

    var list :List<caltimeorderiteminfo>
): baseBean() {

    /**
     * Declaring toString here stops Kotlin from generating the data-class version, so printing
     * shows baseBean's output instead of the list contents.
     */
    override fun toString(): String {
        return super.toString()
    }

    data class caltimeorderiteminfo(

            var oid :Int,

            var id :Int,

            var ordernum :String,

            var hour :String,

            var co_name :String,

            var ActualHour :String,

            var time_start :String,

            var time_finish :String,

            //开课日期
            var date :String,

            //科目
            var subject :Int,

            //是否支付 1是 0否
            var payed :Int,

            //交车状态 1交车 0未交车
            var trainStatus :Int,

            //学员状态 0 未开始 1报名完成 2科目一 3访道 4科目二(由于是5科目 所以科目3是自定义的 测试用) 5科目二 6科目四 7拿证 8科目三 9科目一 10点火 11 对号 12巡游转考 13科目一巡游 14自主练车 15科目二巡游 16科目三巡游 17归档 18退款,19封档,20延时，21免考
            var status :Int,

            //订单金额
            var price :String,

            //子订单列表  有是二级订单  没有是一级订单
            var childordernum: String,

            var cs_id: String
    ): baseBean() {

        /**
         * Same override, so an item prints through baseBean rather than its constructor fields.
         */
        override fun toString(): String {
            return super.toString()
        }
    }
}
