/*
 * Groups order rows into one list; each nested row holds ids, order numbers, contact names and
 * phones, price and timestamp as text, plus Int status and payed values, and extends baseBean.
 */
package jt.driver.model.bean

data class mainorderinfo(var list: List<mainorderiteminfo>) :baseBean(){
        data class mainorderiteminfo(var id: Int, var ordernum: String, var service_type: String, var areaname: String, var pricetotal: String,
                                     var co_name: String, var co_name2: String, var co_phone: String, var co_phone2: String, var timestamp: String, var status: Int, var payed:Int,
                                      var childordernum:String,var childid: Int):baseBean(){
            /**
             * Calling super replaces the data-class toString with baseBean's version.
             */
            override fun toString(): String {
                return super.toString()
            }
        }

        override fun toString(): String {
            return super.toString()
        }
    }
