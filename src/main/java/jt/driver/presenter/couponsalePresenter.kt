/*
 * Relays coupon requests from a view to the fragment4 model and routes each outcome back. The
 * caller supplies paging values or a code, the presenter adds session values read from Sp, and an
 * anonymous callback maps the model's success or failure onto the matching couponInterface method.
 * The view reference and the model object are the only shared state, and neither call depends on
 * the other having run first.
 */
package jt.driver.presenter

import jt.driver.model.bean.couponlistinfo
import jt.driver.model.bussinessImpl.fragment4ModeinterfaceImpl
import jt.driver.model.modeInterface.fragment4ModeInterface
import jt.driver.utils.Sp
import jt.driver.view.viewInterface.couponInterface

class couponsalePresenter (couponInterface: couponInterface)
{
    /**
     * Nullable so the view can be detached; every forward uses a safe call, so results that arrive
     * after it is cleared are dropped.
     */
    var couponInterface:couponInterface?=null
    var fragment4ModeInterface:fragment4ModeInterface?=fragment4ModeinterfaceImpl()
    init { this.couponInterface = couponInterface }
    interface CallBack_couponsale{
        fun onSuccess(event:couponlistinfo)
        fun onFail(str:List<String>)
    }
    interface CallBack_getcouponsale{
        fun onSuccess(event:String)
        fun onFail(str:List<String>)
    }

    /**
     * Sp.userid, Sp.token and Sp.group_id are read when this runs, so a session change made
     * earlier is reflected in the request.
     */
    fun getcouponsale(type2:Int,limit_page:Int,limit_count:Int){
        fragment4ModeInterface?.CouponGetList(Sp.userid,Sp.token,Sp.group_id,type2,limit_page,limit_count,object :CallBack_couponsale{
            override fun onSuccess(event: couponlistinfo) {
             couponInterface?.onSuccess_getcouponsale(event)
            }

            override fun onFail(str: List<String>) {
                couponInterface?.onFail_getcouponsale(str)
            }

        })
    }
    fun getaddcoupon(cg_code:String){
        // A successful creation yields a String, which goes to onSuccess_getitem; a failure
        // arrives as a list of messages for onFail_getitem.
        fragment4ModeInterface?.CouponCreatecoupon(Sp.userid,Sp.token,cg_code,object :CallBack_getcouponsale{
            override fun onSuccess(event: String) {
                couponInterface?.onSuccess_getitem(event)
            }

            override fun onFail(str: List<String>) {
                couponInterface?.onFail_getitem(str)
            }

        })
    }
}
