/*
 * Loads the two data sets a fragment1 screen uses, banner images and a merchandise list, from two
 * separate model objects. Each request reads its user, token or area values from Sp at the moment
 * it is made and hands the result to fragment1Interface through an anonymous callback. The two
 * calls share no state beyond the view reference and may run in any order.
 */
package jt.driver.presenter

import jt.driver.model.bean.item_banner
import jt.driver.model.bean.merchandiselistinfo
import jt.driver.model.bussinessImpl.fragment1ModeinterfaceImpl
import jt.driver.model.bussinessImpl.fragment21ModeinterfaceImpl
import jt.driver.model.modeInterface.fragment1ModeInterface
import jt.driver.model.modeInterface.fragment21ModeInterface
import jt.driver.utils.Sp
import jt.driver.view.viewInterface.fragment1Interface

class fragment1Presenter(fragment1interface: fragment1Interface)
{
    /**
     * Nullable with safe-call forwarding, so clearing it makes later results vanish without error.
     */
    var fragment1interface: fragment1Interface ?= null
    var fragment21Modeinterface:fragment21ModeInterface?= fragment21ModeinterfaceImpl()
    var fragment1Modeinterface:fragment1ModeInterface?= fragment1ModeinterfaceImpl()
    init { this.fragment1interface = fragment1interface }
    interface CallBack_banan{
        fun onSuccess(event:List<item_banner>)
        fun onFail(str:String)
    }
    interface CallBack_merchandiselist{
        fun onSuccess(event: merchandiselistinfo)
        fun onFail(str:List<String>)
    }
    fun get_bananimage(){
        // the banner request takes the callback type declared by fragment21Presenter
        fragment21Modeinterface?.Get_bananimage(Sp.areaid,object :fragment21Presenter.callback_banan{
            override fun onSuccess(event: List<item_banner>) {
                fragment1interface?.onSuccess_banan(event)
            }

            // Banner failures carry a single String, which is shown directly as a toast rather
            // than sent to a separate failure method.
            override fun onFail(str: String) {
                fragment1interface?.showToast(str)
            }

        })
    }
    fun get_merchandise(){
        // The arguments 1 and 10 are fixed, so repeated calls with an unchanged session and area
        // send identical requests.
        fragment1Modeinterface?.Get_merchandise(Sp.userid,Sp.token,1,10,Sp.areaid,object :CallBack_merchandiselist{
            override fun onSuccess(event: merchandiselistinfo) {
                fragment1interface?.onSuccess_merchandise(event)
            }

            override fun onFail(str: List<String>) {
                fragment1interface?.onFail_merchandise(str)
            }

        })
    }
}
