/*
 * Fetches one page of common questions of a given type and passes either the result or the failure
 * messages to the question view.
 */
package jt.driver.presenter

import jt.driver.model.bean.questioninfo
import jt.driver.model.bussinessImpl.fragment21ModeinterfaceImpl
import jt.driver.model.modeInterface.fragment21ModeInterface
import jt.driver.utils.Sp
import jt.driver.view.viewInterface.questionInterface

//常见问题的Presenter
class commonissuePresenter(questionInterface: questionInterface){
    /**
     * Declared as the model interface, so another fragment21ModeInterface implementation could be
     * used here.
     */
    var fragment21Modeinterface:fragment21ModeInterface?= fragment21ModeinterfaceImpl()
    var questionInterface:questionInterface?=questionInterface
//按类型获取常见问题列表
    fun get_question(type:Int,limit_page:Int,limit_count:Int)
    {
        // Type and paging values go through unchanged, with user and token read from Sp.
        fragment21Modeinterface?.GetQuestionListByCustomer(Sp.userid,Sp.token,type,limit_page,limit_count,object : callback_question{
            override fun onFail(str : List<String>) {
                questionInterface?.onFail_question(str)
            }

            override fun onSuccess(event : questioninfo) {
                questionInterface?.onSuccess_question(event)
            }

        })
    }
    //常见问题请求的回调
interface callback_question{
    fun onSuccess(event : questioninfo)
    fun onFail(str : List<String>)
}
}
