/*
 * Callbacks for login, the verification code and the area; only the area has a failure callback,
 * and it takes no arguments, as does ondisshow.
 */
package jt.driver.view.viewInterface

import jt.driver.model.bean.areaidinfo
import jt.driver.model.bean.userlogin
import jt.driver.model.bean.verificationcoderesult

interface loginInterface{
    fun onSuccess_login(event:userlogin)

    fun onSuccess_verification(event:verificationcoderesult)
    fun onSuccess_area(event: areaidinfo)
    fun onFail_area()
    fun showToast(event:String)
    fun ondisshow()
}
