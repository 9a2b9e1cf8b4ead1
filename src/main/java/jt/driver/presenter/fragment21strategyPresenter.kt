package jt.driver.presenter

import jt.driver.model.bean.strategyArticle
import jt.driver.model.bussinessImpl.fragment21ModeinterfaceImpl
import jt.driver.model.modeInterface.fragment21ModeInterface
import jt.driver.utils.Sp
import jt.driver.view.viewInterface.fragment21strategyOneInterface

class fragment21strategyPresenter(fragment21strategyOneInterface:fragment21strategyOneInterface) {

    var fragment21Modeinterface:fragment21ModeInterface?= fragment21ModeinterfaceImpl()
    var fragment21strategyOneInterface: fragment21strategyOneInterface?=fragment21strategyOneInterface

    fun get_QuestionInfo(q_id:Int) {

        // Credentials come from Sp at the moment of the call, not when the presenter was built. A
        // later change to Sp applies to the next request.
        fragment21Modeinterface?.Get_QuestionInfo(Sp.userid,Sp.token,q_id,object : callback_strategyone{
            override fun onSuccess(event: strategyArticle) {

                fragment21strategyOneInterface?.onSuceess_getQuestionInfo(event)

            }

            override fun onFail(str: MutableList<String>) {

                fragment21strategyOneInterface?.onFail_getQuestionInfo(str)

            }

        })

    }

    interface callback_strategyone{

        fun onSuccess(event: strategyArticle)

        fun onFail(str: MutableList<String>)

    }

}
