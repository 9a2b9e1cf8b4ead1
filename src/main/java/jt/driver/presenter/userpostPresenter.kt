/*
 * Loads one page of posts for a given user id and reports it to a user-post view. Get_getpostbyid
 * passes the session credentials and group id from Sp along with the requested uid, page and
 * count. The callback forwards either the failure messages or the talentlistinfo result.
 */
package jt.driver.presenter

import jt.driver.model.bean.talentlistinfo
import jt.driver.model.bussinessImpl.fragment3ModeinterfaceImpl
import jt.driver.model.modeInterface.fragment3ModeInterface
import jt.driver.utils.Sp
import jt.driver.view.viewInterface.userpostactivityInterface

class userpostPresenter(   userpostactivityInterface: userpostactivityInterface){

    var fragment3ModeInterface: fragment3ModeInterface? = fragment3ModeinterfaceImpl()
    var userpostactivityInterface: userpostactivityInterface? = userpostactivityInterface

    fun Get_getpostbyid( uid: Int, limit_page: Int, limit_count: Int){
        fragment3ModeInterface?.run {
        // uid is sent alongside Sp.userid, so the listed user can differ from the signed-in one.
        GetListById(Sp.userid,Sp.token,uid,Sp.group_id,limit_page,limit_count,object:CallBack_getpostbyid{
            override fun onFail(str: MutableList<String>) {
                userpostactivityInterface?.onFail_getpostbyid(str)
            }

            override fun onSuccess(event: talentlistinfo) {              userpostactivityInterface?.onSuccess_getpostbyid(event)
            }

        })
        }
    }

     interface CallBack_getpostbyid {
         fun onFail(str:MutableList<String>)
         fun onSuccess(event: talentlistinfo)
     }
}
