/*
 * Uploads a file and publishes a post through the fragment3 model, and reports each outcome to an
 * uploadingInterface view. Both calls add the session user id and token from Sp, and each wraps
 * the view's fail and success methods in its own callback interface. The string that upload
 * returns goes to the view and is not fed into pushto here.
 */
package jt.driver.presenter

import java.io.File
import jt.driver.model.bussinessImpl.fragment3ModeinterfaceImpl
import jt.driver.utils.Sp
import jt.driver.view.viewInterface.uploadingInterface

class uploadPresenter(uploadingInterface:uploadingInterface){

    var uploadingInterface:uploadingInterface? = uploadingInterface
    var  fragment3ModeinterfaceImpl: fragment3ModeinterfaceImpl? = fragment3ModeinterfaceImpl()

    fun upload(file:File){
        fragment3ModeinterfaceImpl?.run{
            upload(Sp.userid,Sp.token,file,object:CallBack_upload{
                override fun onFail(str: MutableList<String>) {
                    uploadingInterface?.onFail_upload(str)
                }

                override fun onSuccess(event: String) {
                    uploadingInterface?.onSuccess_upload(event)
                }
            })
        }

    }

    fun  pushto (content: String, img: String,type:Int){
        fragment3ModeinterfaceImpl?.run {
            // The group id comes from Sp, and a fixed -1 goes in the slot after type; content, img
            // and type pass through unchanged.
            pushto(Sp.userid,Sp.token,Sp.group_id,content,img,type,-1,object:CallBack_pushto{
                override fun onFail(str: MutableList<String>) {
                    uploadingInterface?.onFail_push(str)
                }

                override fun onSuccess(event: String) {
                    uploadingInterface?.onSuccess_push(event)
                }
            })
        }
    }

    interface  CallBack_pushto{
        fun onSuccess(event:String)
        fun onFail(str: MutableList<String>)
    }

    interface CallBack_upload {
        fun onSuccess(event: String)
        fun onFail(str: MutableList<String>)
    }
}
