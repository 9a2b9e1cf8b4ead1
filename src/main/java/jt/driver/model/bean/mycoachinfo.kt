/*
 * Groups two coach records, each a nested data class with eight string fields; both classes extend
 * baseBean.
 */
package jt.driver.model.bean

data class mycoachinfo(
    var coach2:coach,
    var coach3:coach

):baseBean(){
    override fun toString(): String {
        return super.toString()
    }

    data class coach(
        var address:String,
        var place:String,
        var cf_name:String,
        var evaluate:String,
        var headimg:String,
        var level:String,
        var name:String,
        var orderNum:String
    ):baseBean(){
        /**
         * Calling super here replaces the generated data-class toString with baseBean's.
         */
        override fun toString(): String {
            return super.toString()
        }
    }
}
