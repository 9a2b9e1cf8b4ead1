/*
 * Declares the login-screen model calls. They take no user_id or token and report to callbacks
 * nested in LoginPresenter.
 */
package jt.driver.model.modeInterface

import jt.driver.presenter.LoginPresenter

interface loginactivityModeInterface {
    fun getareaid(latitude: String, longitude: String, callback: LoginPresenter.CallBack_areaid)
    fun verification(username: String, callback: LoginPresenter.CallBack_verification)
    fun login(username: String, verification: String,callback: LoginPresenter.CallBack_login)
}
