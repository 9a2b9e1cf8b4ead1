/*
 * Submits an order payment and reports the outcome to a payment view. Orderpay puts the Sp user id
 * and token ahead of its six arguments and passes them unchanged to
 * fragment1ModeinterfaceImpl.Order_pay. It then forwards either a data<orderpayitem> success or a
 * failure list to orderpayInterface.
 */
package jt.driver.presenter

import jt.driver.model.bean.data
import jt.driver.model.bean.orderpayitem
import jt.driver.model.bussinessImpl.fragment1ModeinterfaceImpl
import jt.driver.utils.Sp
import jt.driver.view.viewInterface.orderpayInterface

class orderpayPresenter(orderpayInterface: orderpayInterface) {

    var fragment1ModeinterfaceImpl: fragment1ModeinterfaceImpl? = fragment1ModeinterfaceImpl()
    var orderpayInterface: orderpayInterface? = orderpayInterface

    /**
     * No argument is validated here; couponId and the integer flags reach the model exactly as
     * given.
     */
    fun Orderpay(
        orderId: Int,
        childId: Int,
        couponId: String,
        isGlod: Int,
        payment: Int,
        end: Int
    ) {
        fragment1ModeinterfaceImpl?.Order_pay(
            Sp.userid,
            Sp.token,
            orderId,
            childId,
            couponId,
            isGlod,
            payment,
            end,
            object : CallBack_orderpay {
                override fun onSuccess(event: data<orderpayitem>) {
                    orderpayInterface?.onSuccess_orderpay(event)
                }

                override fun onFail(str: MutableList<String>) {
                    orderpayInterface?.onFail_orderpay(str)
                }
            })
    }

    interface CallBack_orderpay {
        fun onFail(str: MutableList<String>)
        fun onSuccess(event: data<orderpayitem>)
    }
}
