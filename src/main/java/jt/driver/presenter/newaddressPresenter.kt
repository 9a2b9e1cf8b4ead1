/*
 * Backs the new-address screen: it saves an address and loads the province and city lists used to
 * pick an area. All four requests go to a newaddressModeinterfaceImpl built in the constructor,
 * with the user id and token read from Sp on each call. getcity and getcity2 send the identical
 * Get_aboutcity request. They differ only in which pair of view methods receives the result, so
 * two city lookups can be told apart at the view. Each callback checks the view field when it
 * fires, so a cleared view receives nothing.
 */
package jt.driver.presenter

import jt.driver.model.bean.addressprovince
import jt.driver.model.bussinessImpl.newaddressModeinterfaceImpl
import jt.driver.utils.Sp
import jt.driver.view.viewInterface.newaddressInterface

class newaddressPresenter {
    /**
     * Held as the concrete class, not an interface type.
     */
    var newaddressModeinterfaceImpl: newaddressModeinterfaceImpl? = null;
    var newaddressInterface: newaddressInterface? = null;

    constructor(newaddressInterface: newaddressInterface) {
        this.newaddressModeinterfaceImpl = newaddressModeinterfaceImpl();
        this.newaddressInterface = newaddressInterface;
    }

    /**
     * The coordinates are not parameters: latitude and longitude are read from Sp at call time, so
     * the saved address carries the last stored position, whatever addr says. areaid is sent as
     * area_id, and keeping it consistent with areaname is left to the caller.
     */
    fun newaddress(name: String, tel: String, addr: String, areaname: String, areaid: Int) {
        if (newaddressModeinterfaceImpl != null) {
            newaddressModeinterfaceImpl?.newAddress(
                user_id = Sp.userid,
                token = Sp.token,
                name = name,
                tel = tel,
                addr = addr,
                latitude = Sp.latitude,
                longitude = Sp.longitude,
                areaname = areaname,
                area_id = areaid, callback = object : CallBack_newaddress {
                    // Success delivers a plain String to onSuccess_newaddress.
                    override fun onSuccess(event: String) {
                        if (newaddressInterface != null) {
                            newaddressInterface?.onSuccess_newaddress(event = event);
                        }
                    }

                    // The failure list goes to onFail_newaddress unchanged.
                    override fun onFail(str: List<String>) {
                        if (newaddressInterface != null) {
                            newaddressInterface?.onFail_newaddress(event = str);
                        }
                    }

                });
        }
    }

    /**
     * The top-level lookup, with no parent id. getcity and getcity2 take a parentId to ask for a
     * narrower list.
     */
    fun getprovince() {
        if (newaddressModeinterfaceImpl != null) {
            newaddressModeinterfaceImpl?.getprovince(
                user_id = Sp.userid,
                token = Sp.token, callback = object : CallBack_getprovince {
                    override fun onSuccess(event: List<addressprovince>) {
                        if (newaddressInterface != null) {
                            newaddressInterface?.onSuccess_getprovince(event = event);
                        }
                    }

                    override fun onFail(str: List<String>) {
                        if (newaddressInterface != null) {
                            newaddressInterface?.onFail_getprovince(event = str);
                        }
                    }

                });
        }
    }

    /**
     * Sends parentId to Get_aboutcity and reports to the getcity view methods.
     */
    fun getcity(parentId: Int) {
        if (newaddressModeinterfaceImpl != null) {
            newaddressModeinterfaceImpl?.Get_aboutcity(
                user_id = Sp.userid,
                token = Sp.token,
                parentId = parentId, callback = object : CallBack_getcity {
                    override fun onFail(str: List<String>) {
                        if (newaddressInterface != null) {
                            newaddressInterface?.onFail_getcity(event = str);
                        }
                    }

                    override fun onSuccess(event: List<addressprovince>) {
                        if (newaddressInterface != null) {
                            newaddressInterface?.onSuccess_getcity(event = event);
                        }
                    }

                });
        }
    }

    /**
     * Sends the same request as getcity with the same callback type. Only the view targets differ,
     * onSuccess_getcity2 and onFail_getcity2, so the two lookups' results are delivered
     * separately.
     */
    fun getcity2(parentId: Int) {
        if (newaddressModeinterfaceImpl != null) {
            newaddressModeinterfaceImpl?.Get_aboutcity(
                user_id = Sp.userid,
                token = Sp.token,
                parentId = parentId, callback = object : CallBack_getcity {
                    override fun onFail(str: List<String>) {
                        if (newaddressInterface != null) {
                            newaddressInterface?.onFail_getcity2(event = str);
                        }
                    }

                    override fun onSuccess(event: List<addressprovince>) {
                        if (newaddressInterface != null) {
                            newaddressInterface?.onSuccess_getcity2(event = event);
                        }
                    }

                });
        }
    }

    /**
     * These are nested types, so the model names them with a newaddressPresenter prefix.
     * CallBack_getcity has the same shape as CallBack_getprovince but is a separate type, used by
     * both getcity and getcity2.
     */
    interface CallBack_newaddress {
        fun onSuccess(event: String);
        fun onFail(str: List<String>);
    }

    interface CallBack_getprovince {
        fun onSuccess(event: List<addressprovince>);
        fun onFail(str: List<String>);
    }

    interface CallBack_getcity {
        fun onSuccess(event: List<addressprovince>);
        fun onFail(str: List<String>);
    }
}
