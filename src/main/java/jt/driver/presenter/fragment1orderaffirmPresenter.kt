/*
 * Backs an order confirmation screen with four independent requests to the fragment1 model:
 * divingschoolpro data for an item, an addresslistinfoitem from GetDef, the school list, and order
 * creation. Each method passes Sp.userid and Sp.token ahead of its own arguments, supplies an
 * anonymous callback of the matching nested interface, and forwards the success object or failure
 * message list to fragment1OrderAffirmInterface. Nothing from earlier responses is stored here, so
 * the caller must pass every order field into OrderAdd itself.
 */
package jt.driver.presenter

import jt.driver.model.bean.addresslistinfoitem
import jt.driver.model.bean.divingschoolpro
import jt.driver.model.bean.orderinfo
import jt.driver.model.bean.schoollist
import jt.driver.model.bussinessImpl.fragment1ModeinterfaceImpl
import jt.driver.utils.Sp
import jt.driver.view.viewInterface.fragment1OrderAffirmInterface

class fragment1orderaffirmPresenter(fragment1OrderAffirmInterface: fragment1OrderAffirmInterface)
{
    var fragment1OrderAffirmInterface:fragment1OrderAffirmInterface?=null
    var fragment1Modeinterface: fragment1ModeinterfaceImpl? = fragment1ModeinterfaceImpl()
    init { this.fragment1OrderAffirmInterface = fragment1OrderAffirmInterface }
    /**
     * Each nested interface fixes the success payload type for one request; all four report
     * failure as a list of strings.
     */
    interface CallBack_orderAffirm{
        fun onSuccess(event:divingschoolpro)
        fun onFail(str:List<String>)
    }
    interface CallBack_orderAffirm_orderadd{
        fun onSuccess(event:orderinfo)
        fun onFail(str:List<String>)
    }
    interface CallBack_orderAffirm_getdrf{
        fun onSuccess(event:addresslistinfoitem)
        fun onFail(str:List<String>)
    }
    interface CallBack_orderAffirm_school{
        fun onSuccess(event:schoollist)
        fun onFail(str:List<String>)
    }
    fun get_divingschoolbymid(m_id:Int){
        fragment1Modeinterface?.Get_divingschoolbyMid(Sp.userid,Sp.token,m_id,object :CallBack_orderAffirm{
            override fun onSuccess(event: divingschoolpro) {
                fragment1OrderAffirmInterface?.onSuccess_getdivingschool(event)
            }

            override fun onFail(str: List<String>) {
                fragment1OrderAffirmInterface?.onFail_getdivingschool(str)
            }

        })
    }
    /**
     * Parameters are passed positionally, right after Sp.userid and Sp.token, in the order
     * declared here, so the model's OrderAdd must accept them in exactly that order.
     */
    fun OrderAdd(contacts:String,phone:String,areaid:Int,
                 address:String,latitude:String,longitude:String,
                 num:Int,cf_id:Int,co_id:Int,m_id:Int,school:Int){
        fragment1Modeinterface?.OrderAdd(Sp.userid,Sp.token,contacts, phone, areaid,
                address, latitude, longitude, num, cf_id, co_id,
                m_id, school,object :CallBack_orderAffirm_orderadd{
            override fun onSuccess(event: orderinfo) {
                fragment1OrderAffirmInterface?.onSuccess_orderadd(event)
            }

            override fun onFail(str: List<String>) {
                fragment1OrderAffirmInterface?.onFail_orderadd(str)
            }

        })
    }
    fun getdef(){
        // Sends only the session values, so the result depends on the logged-in user alone.
        fragment1Modeinterface?.GetDef(Sp.userid,Sp.token,object : CallBack_orderAffirm_getdrf{
            override fun onSuccess(event: addresslistinfoitem) {
                fragment1OrderAffirmInterface?.onSuccess_requestdefaultadress(event)
            }

            override fun onFail(str: List<String>) {
                fragment1OrderAffirmInterface?.onFail_requestdefaultadress(str)
            }

        })
    }
    /**
     * Needs no item or area argument; only the session values are sent.
     */
    fun getschool(){
        fragment1Modeinterface?.Get_schoollist(Sp.userid,Sp.token,object :CallBack_orderAffirm_school{
            override fun onSuccess(event: schoollist) {
                fragment1OrderAffirmInterface?.onSuccess_school(event)
            }

            override fun onFail(str: List<String>) {
                fragment1OrderAffirmInterface?.onFail_school(str)
            }

        })
    }
}
