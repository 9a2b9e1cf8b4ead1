package jt.driver.presenter

import jt.driver.model.bean.moongradesininfo
import jt.driver.model.bussinessImpl.fragment21ModeinterfaceImpl
import jt.driver.model.modeInterface.fragment21ModeInterface
import jt.driver.utils.Sp
import jt.driver.view.viewInterface.fragment21Moon1Interface

class fragment21moonPresenter(fragment21Moon1Interface: fragment21Moon1Interface) {

    var fragment21Modeinterface:fragment21ModeInterface?= fragment21ModeinterfaceImpl()
    var fragment21Moon1Interface: fragment21Moon1Interface?=fragment21Moon1Interface

    fun get_Gradesmoon(type: Int, areaid: Int){

        // type and areaid are passed unchanged after the credentials. A null view field means the
        // result is discarded without error.
        fragment21Modeinterface?.Get_Gradesmoon(Sp.userid,Sp.token,type,areaid,object :callback_moon{
            override fun onSuccess(event: moongradesininfo) {
                fragment21Moon1Interface?.onSuceess_getMoon1(event)
            }

            override fun onFail(str: MutableList<String>) {
                fragment21Moon1Interface?.onFail_getMoon1(str)
            }

        })

    }

    interface callback_moon{

        fun onSuccess(event: moongradesininfo)

        fun onFail(str: MutableList<String>)

    }

}
