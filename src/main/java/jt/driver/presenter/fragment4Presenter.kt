/*
 * Connects one screen's view to two model implementations, and runs four requests: it loads the
 * user's base info, reads the sign status, adds a sign record and fetches an order id. Each
 * request reads the user id and token from Sp at the moment it is called, so it always uses the
 * current stored login. Each method passes an anonymous callback that forwards the success payload
 * or failure list unchanged to the matching pair of methods on fragment4interface. Both models are
 * built in the constructor, and nothing here requires the four requests to run in any order.
 */
package jt.driver.presenter

import jt.driver.model.bean.my_info
import jt.driver.model.bean.signinfo
import jt.driver.model.bussinessImpl.fragment22ModeinterfaceImpl
import jt.driver.model.bussinessImpl.fragment4ModeinterfaceImpl
import jt.driver.model.modeInterface.fragment22ModeInterface
import jt.driver.model.modeInterface.fragment4ModeInterface
import jt.driver.utils.Sp
import jt.driver.view.viewInterface.fragment4interface

class fragment4Presenter {
    /**
     * Receives every result. It is a public nullable var, so a caller may set it to null, and any
     * callback that fires afterwards drops its result without error.
     */
    var fragment4interface: fragment4interface? = null;
    var fragment4ModeInterface: fragment4ModeInterface? = null;
    /**
     * The second model, used only by getorderid. It is a fragment22ModeInterface, not the
     * fragment4 model that the other three requests use.
     */
    var fragment22Modeinterfac: fragment22ModeInterface? = null;

    /**
     * Both models are assigned here, so the null checks in the request methods only matter if a
     * caller later sets these public fields to null.
     */
    constructor(fragment4interface: fragment4interface) {
        this.fragment4ModeInterface = fragment4ModeinterfaceImpl();
        this.fragment22Modeinterfac = fragment22ModeinterfaceImpl();
        this.fragment4interface = fragment4interface;
    }

    /**
     * Returns nothing itself. The info reaches the view only through the callback's
     * onSuccess_getuserbaseinfo or onFail_getuserbaseinfo.
     */
    fun getbaseinfo() {
        if (fragment4ModeInterface != null) {
            fragment4ModeInterface?.CustomerGetInfo(
                user_id = Sp.userid,
                token = Sp.token, callback = object : CallBack_baseinfo {
                    // The failure list of strings is passed on as the model gives it. The
                    // presenter neither inspects nor joins it.
                    override fun onFail(str: List<String>) {
                        // The view field is checked when the callback runs, not when the request
                        // starts, so a view cleared in between receives nothing.
                        if (fragment4interface != null) {
                            fragment4interface?.onFail_getuserbaseinfo(event = str);
                        }
                    }

                    override fun onSuccess(event: my_info) {
                        if (fragment4interface != null) {
                            fragment4interface?.onSuccess_getuserbaseinfo(event = event);
                        }
                    }

                })

        }
    }

    /**
     * Sp.group_id is sent as the type argument, so which status is queried follows the group
     * stored for the current user.
     */
    fun GetStatus() {
        if (fragment4ModeInterface != null) {
            fragment4ModeInterface?.GEtReportsstatus(
                user_id = Sp.userid,
                token = Sp.token,
                type = Sp.group_id, callback = object : CallBack_singstatus {
                    override fun onFail(str: List<String>) {
                        if (fragment4interface != null) {
                            fragment4interface?.onFail_getsignstatus(event = str);
                        }
                    }

                    override fun onSuccess(event: signinfo) {
                        if (fragment4interface != null) {
                            fragment4interface?.onSuccess_getsignstatus(event = event);
                        }
                    }

                })
        }
    }

    /**
     * Takes the same three Sp values as GetStatus but calls GEtReportsadd, and its success payload
     * is a plain String rather than a signinfo.
     */
    fun Getsiginadd() {
        if (fragment4ModeInterface != null) {
            fragment4ModeInterface?.GEtReportsadd(
                user_id = Sp.userid,
                token = Sp.token,
                type = Sp.group_id, callback = object : CallBack_signadd {
                    override fun onFail(str: List<String>) {
                        if (fragment4interface != null) {
                            fragment4interface?.onFail_getsignadd(event = str);
                        }
                    }

                    override fun onSuccess(event: String) {
                        if (fragment4interface != null) {
                            fragment4interface?.onSuccess_getsignadd(event = event);
                        }
                    }
                })
        }
    }

    /**
     * Borrows the callback type declared in fragment22Presenter, whose onFail takes a
     * MutableList<String>. That list goes to onFail_getorderid unchanged, and the id arrives as an
     * Int.
     */
    fun getorderid() {
        if (fragment22Modeinterfac != null) {
            fragment22Modeinterfac?.GetOrderid(
                user_id = Sp.userid,
                token = Sp.token, callback = object : fragment22Presenter.CallBack_getorderid {
                    override fun onFail(str: MutableList<String>) {
                        if (fragment4interface != null) {
                            fragment4interface?.onFail_getorderid(event = str);
                        }
                    }

                    override fun onSuccess(event: Int) {
                        if (fragment4interface != null) {
                            fragment4interface?.onSuccess_getorderid(event = event);
                        }
                    }
                });
        }
    }


    /**
     * Declared inside this class, so the model implementation must refer to them by qualified
     * name, such as fragment4Presenter.CallBack_baseinfo.
     */
    interface CallBack_baseinfo {
        fun onSuccess(event: my_info);
        fun onFail(str: List<String>);
    }

    interface CallBack_singstatus {
        fun onSuccess(event: signinfo);
        fun onFail(str: List<String>);
    }

    interface CallBack_signadd {
        fun onSuccess(event: String);
        fun onFail(str: List<String>);
    }
}
