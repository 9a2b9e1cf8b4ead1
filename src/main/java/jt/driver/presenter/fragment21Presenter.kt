/*
 * Loads the banner images for the area stored in Sp.areaid through the model layer and routes the
 * outcome back to the view: the list goes to onSuccess_banan, a failure message to showToast.
 */
package jt.driver.presenter

import jt.driver.model.bean.item_banner
import jt.driver.model.bussinessImpl.fragment21ModeinterfaceImpl
import jt.driver.model.modeInterface.fragment21ModeInterface
import jt.driver.utils.Sp
import jt.driver.view.viewInterface.fragment21Interface

class fragment21Presenter(fragment21interface: fragment21Interface)
{
    var fragment21interface: fragment21Interface ?= null
    var fragment21Modeinterface: fragment21ModeInterface?= fragment21ModeinterfaceImpl()
    init { this.fragment21interface = fragment21interface }
    interface callback_banan{
        fun onSuccess(event:List<item_banner>)
        fun onFail(str:String)
    }
    fun get_bananimage(){
        // Sp.areaid is read at each call, so a changed area applies from the next call on.
        fragment21Modeinterface?.Get_bananimage(Sp.areaid,object :callback_banan{
            override fun onSuccess(event: List<item_banner>) {
                fragment21interface?.onSuccess_banan(event)
            }

            override fun onFail(str: String) {
                fragment21interface?.showToast(str)
            }
        })
    }
}
