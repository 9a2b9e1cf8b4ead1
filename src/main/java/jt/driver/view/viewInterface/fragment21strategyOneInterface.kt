/*
 * Success delivers a strategyArticle for getQuestionInfo; failure delivers a list of strings
 * instead.
 */
package jt.driver.view.viewInterface

import jt.driver.model.bean.strategyArticle

interface fragment21strategyOneInterface{
    fun onFail_getQuestionInfo(event: List<String>)
    fun onSuceess_getQuestionInfo(event: strategyArticle)
    fun showToast(event:String)
}
