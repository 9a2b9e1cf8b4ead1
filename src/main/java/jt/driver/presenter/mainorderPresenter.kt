/*
 * Drives the main order screen: it loads the customer's order list and cancels an order. Both
 * requests go through a fragment4ModeinterfaceImpl created in the constructor. Each request reads
 * the user id and token from Sp when called, and forwards the model's success payload or failure
 * list unchanged to mainOrderInterface.
 */
package jt.driver.presenter

import jt.driver.model.bean.mainorderinfo
import jt.driver.model.bussinessImpl.fragment4ModeinterfaceImpl
import jt.driver.model.modeInterface.fragment4ModeInterface
import jt.driver.utils.Sp
import jt.driver.view.viewInterface.mainOrderInterface

class mainorderPresenter {
    /**
     * Typed as the interface, so any other fragment4ModeInterface can be assigned after
     * construction.
     */
    var fragment4ModeInterface: fragment4ModeInterface? = null;
    /**
     * A public nullable var that is re-checked inside each callback, so setting it to null
     * silently drops pending results.
     */
    var mainOrderInterface: mainOrderInterface? = null;

    constructor(mainOrderInterface: mainOrderInterface) {
        this.fragment4ModeInterface = fragment4ModeinterfaceImpl();
        this.mainOrderInterface = mainOrderInterface;
    }

    /**
     * Takes no paging or filter arguments, so the request is defined only by the Sp login values.
     */
    fun getorderlist() {
        if (fragment4ModeInterface != null) {
            fragment4ModeInterface?.CustomerGetOrderList(
                user_id = Sp.userid,
                token = Sp.token, callback = object : CallBack_getorderlsit {
                    override fun onFail(str: List<String>) {
                        if (mainOrderInterface != null) {
                            mainOrderInterface?.onFail_Getmainorderlist(event = str);
                        }
                    }

                    override fun onSuccess(event: mainorderinfo) {
                        if (mainOrderInterface != null) {
                            mainOrderInterface?.onSuccess_Getmainorderlist(event);
                        }
                    }
                });
        }
    }

    /**
     * The reason msg is sent under the parameter name mas, and childId goes alongside orderId.
     * None of the three is checked here.
     */
    fun calcelorder(orderId: Int, msg: String, childId: Int) {
        if (fragment4ModeInterface != null) {
            fragment4ModeInterface?.calcel_order(
                user_id = Sp.userid,
                token = Sp.token,
                orderId = orderId,
                mas = msg,
                childId = childId, callback = object : CallBack_calcelorder {
                    override fun onFail(str: List<String>) {
                        if (mainOrderInterface != null) {
                            mainOrderInterface?.onFail_calcelorder(event = str);
                        }

                    }

                    // The String payload is passed to onSuccess_calcelorder by position, not by
                    // name.
                    override fun onSuccess(event: String) {
                        if (mainOrderInterface != null) {
                            mainOrderInterface?.onSuccess_calcelorder(event);
                        }
                    }

                });
        }
    }

    /**
     * Nested types, so the model refers to them as mainorderPresenter.CallBack_calcelorder and
     * mainorderPresenter.CallBack_getorderlsit.
     */
    interface CallBack_calcelorder {
        fun onSuccess(event: String);
        fun onFail(str: List<String>);
    }

    interface CallBack_getorderlsit {
        fun onSuccess(event: mainorderinfo);
        fun onFail(str: List<String>);
    }
}
