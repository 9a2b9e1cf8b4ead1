package jt.driver.presenter

import jt.driver.model.bean.Coachinfoid
import jt.driver.model.bean.videolistinfo
import jt.driver.model.bussinessImpl.fragment22ModeinterfaceImpl
import jt.driver.utils.Sp
import jt.driver.view.viewInterface.fragment22Interface

/*
 課程
 */
class fragment22Presenter(fragment22Interface:fragment22Interface) {
    /**
     * Typed as the concrete implementation rather than an interface.
     */
    var fragment22Modeinterface: fragment22ModeinterfaceImpl?= fragment22ModeinterfaceImpl()
    var fragment22interface: fragment22Interface?=fragment22Interface

    fun getVideoList(subject:String){
        // subject is a String here, while getcoachid takes an Int subject.
        fragment22Modeinterface?.GetvideoList(Sp.userid,Sp.token,subject,object :CallBack_videolist{
            override fun onSuccess(event: videolistinfo) {

                fragment22interface?.onSuccess_videolist(event)

            }

            override fun onFail(str: MutableList<String>) {

                fragment22interface?.onFail_video(str)

            }

        })

    }

    fun getorderid(){

        fragment22Modeinterface?.GetOrderid(Sp.userid,Sp.token,object : CallBack_getorderid{
            // The order id arrives as a plain Int and goes only to the view. Nothing in this
            // presenter stores it.
            override fun onSuccess(event: Int) {
                fragment22interface?.onSuccess_getorderid(event)
            }

            override fun onFail(str: MutableList<String>) {
                fragment22interface?.onFail_getorderid(str)
            }

        })

    }

    fun getcoachid(subject:Int){
        // Sp.orderId is read as it stands when this runs. Whatever sets it must do so before
        // getcoachid is called, or the coach lookup uses the old value.
        fragment22Modeinterface?.GetCoach(Sp.userid,Sp.token,Sp.orderId,subject,object :CallBack_getcoachid{
            override fun onSuccess(event: Coachinfoid) {

                fragment22interface?.onSuccess_getcoachid(event)

            }

            override fun onFail(str: MutableList<String>) {

                fragment22interface?.onFail_getcoachid(str)

            }

        })

    }

    interface CallBack_videolist{
        fun onSuccess(event: videolistinfo)

        fun onFail(str: MutableList<String>)

    }

    interface CallBack_getorderid{

        fun onSuccess(event:Int)

        fun onFail(str: MutableList<String>)

    }

    interface CallBack_getcoachid{

        fun onSuccess(event: Coachinfoid)

        fun onFail(str: MutableList<String>)

    }

}
