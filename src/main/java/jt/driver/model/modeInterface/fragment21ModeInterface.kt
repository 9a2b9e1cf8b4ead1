/*
 * Declares five model calls for the fragment21 presenters. None returns a value; each result goes
 * to a callback nested in the presenter whose import it uses.
 */
package jt.driver.model.modeInterface

import jt.driver.presenter.commonissuePresenter
import jt.driver.presenter.fragment21Presenter
import jt.driver.presenter.fragment21gradePresenter
import jt.driver.presenter.fragment21moonPresenter
import jt.driver.presenter.fragment21strategyPresenter

interface fragment21ModeInterface {
    fun Get_Gradeleft(user_id: String, token: String, type: Int, callback: fragment21gradePresenter.callback_grade)
    /**
     * Takes the same user_id, token and type as Get_Gradeleft, plus an area_id, and has its own
     * callback type.
     */
    fun Get_Gradesmoon(user_id: String, token: String, type: Int, area_id: Int, callback: fragment21moonPresenter.callback_moon)
    /**
     * Unlike fragment1ModeInterface.Get_bananimage, this takes areaid as an Int and needs no
     * user_id or token.
     */
    fun Get_bananimage(areaid: Int,callback: fragment21Presenter.callback_banan)
    fun Get_QuestionInfo( user_id: String,  token: String, q_id: Int ,callback: fragment21strategyPresenter.callback_strategyone)
    fun GetQuestionListByCustomer( user_id: String,  token: String, type: Int ,limit_page: Int ,limit_count: Int ,callback: commonissuePresenter.callback_question)
}
