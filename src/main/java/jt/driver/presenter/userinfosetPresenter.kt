/*
 * Backs a user settings screen: logout, loading and saving the profile, and uploading a file.
 * Logout and profile calls go through the fragment4 model, and upload goes through the fragment3
 * model, each with Sp's user id and token. Every method sends failure message lists and success
 * results to the matching userinfosetinterface method, and does nothing if its model field is
 * null.
 */
package jt.driver.presenter

import java.io.File
import jt.driver.model.bean.userinfo
import jt.driver.model.bussinessImpl.fragment3ModeinterfaceImpl
import jt.driver.model.bussinessImpl.fragment4ModeinterfaceImpl
import jt.driver.model.modeInterface.fragment3ModeInterface
import jt.driver.model.modeInterface.fragment4ModeInterface
import jt.driver.utils.Sp
import jt.driver.view.viewInterface.userinfosetinterface

class userinfosetPresenter(userinfosetinterface: userinfosetinterface) {

    var fragment4ModeInterface: fragment4ModeInterface? = fragment4ModeinterfaceImpl()
    var  fragment3ModeInterface: fragment3ModeInterface? = fragment3ModeinterfaceImpl()
    var userinfosetinterface: userinfosetinterface? = userinfosetinterface

    fun  get_logout(){
        fragment4ModeInterface?.run {

            // Besides the user id and token, logout sends the client value and the group id from
            // Sp.
            Get_logout(Sp.userid,Sp.token,Sp.client,Sp.group_id,object:CallBack_logout{
                override fun onFail(str: MutableList<String>) {
                    userinfosetinterface?.onFail_logout(str)
                }

                override fun onSuccess(event: String) {

                    userinfosetinterface?.onSuccess_logout(event)
                }

            })
        }
    }

    fun getinfo(){
        fragment4ModeInterface?.run {
            GetGetInfo(Sp.userid,Sp.token,object:CallBack_getinfo{

                override fun onFail(str: MutableList<String>) {

                    userinfosetinterface?.onFail_info(str)
                }

                override fun onSuccess(event: userinfo) {

                    userinfosetinterface?.onSuccess_info(event)
                }

            })
        }
    }

    /**
     * Each argument is passed through unchanged after the user id and token; on success the
     * updated profile comes back as a userinfo, the same type that getinfo delivers.
     */
    fun do_save(ct_id: Int, name: String, contacts: String, phone: String,
                       areaid: String, address: String, headimg: String){
        fragment4ModeInterface?.run {
            GetupdataInfo(Sp.userid,Sp.token,ct_id,name,contacts,phone,areaid,address,headimg, object:CallBack_getupdatainfo{
                override fun onFail(str: MutableList<String>) {
                    userinfosetinterface?.onFail_updatainfo(str)
                }

                override fun onSuccess(event: userinfo) {
                    userinfosetinterface?.onSuccess_updatainfo(event)
                }

            })
        }
    }

    fun upload(file: File){
        fragment3ModeInterface?.run {
            // Reuses uploadPresenter.CallBack_upload instead of declaring its own interface, so
            // any change to that interface also changes this call.
            upload(Sp.userid,Sp.token,file,object:uploadPresenter.CallBack_upload{
                override fun onFail(str: MutableList<String>) {
                    userinfosetinterface?.onFail_upload(str)
                }

                override fun onSuccess(event: String) {
                    userinfosetinterface?.onSuccess_upload(event)
                }
            })
        }
    }




     /**
      * Logout success carries a string, while the two profile callbacks below carry a userinfo.
      */
     interface  CallBack_logout{
        fun  onSuccess(event:String)
        fun  onFail(str: MutableList<String>)
    }

    interface  CallBack_getinfo{
        fun  onSuccess(event:userinfo)
        fun  onFail(str: MutableList<String>)
    }

    interface  CallBack_getupdatainfo{
        fun  onSuccess(event:userinfo)
        fun  onFail(str: MutableList<String>)
    }
}
