/*
 * Fetches schedule data for the learnricheng view: a paged list for a subject, and the detail for
 * one subject. Both calls go to a fragment22ModeinterfaceImpl created in the constructor, with the
 * user id and token read from Sp on each call. The model's success payload or failure list is
 * forwarded to the view unchanged. The view field is checked again when each callback fires, so
 * clearing it drops any late result.
 */
package jt.driver.presenter

import jt.driver.model.bean.GetScheduleListinfo
import jt.driver.model.bean.getscheduledetailinfo
import jt.driver.model.bussinessImpl.fragment22ModeinterfaceImpl
import jt.driver.utils.Sp
import jt.driver.view.viewInterface.learnrichengInterface

class getschedulePresenter {
    /**
     * Held as the concrete implementation class rather than an interface type, so only that class
     * can be assigned here.
     */
    var fragment22ModeinterfaceImpl: fragment22ModeinterfaceImpl? = null;
    var learnrichengInterface: learnrichengInterface? = null;

    constructor(learnrichengInterface: learnrichengInterface) {
        this.fragment22ModeinterfaceImpl = fragment22ModeinterfaceImpl();
        this.learnrichengInterface = learnrichengInterface;
    }

    /**
     * The subject, limit_page and limit_count values are passed through without checks. Paging
     * conventions, such as whether the first page is 0 or 1, are not decided in this presenter.
     */
    fun getschedulelist(subject: Int, limit_page: Int, limit_count: Int) {
        if (fragment22ModeinterfaceImpl != null) {
            fragment22ModeinterfaceImpl?.GetScheduleList(
                user_id = Sp.userid,
                token = Sp.token,
                subject = subject,
                limit_page = limit_page,
                limit_count = limit_count, callback = object : CallBack_schedulelist {
                    override fun onFail(str: List<String>) {
                        if (learnrichengInterface != null) {
                            learnrichengInterface?.onFail_scheulelistevent(event = str);
                        }
                    }

                    override fun onSuccess(event: GetScheduleListinfo) {
                        if (learnrichengInterface != null) {
                            learnrichengInterface?.onSuccess_scheulelistevent(event = event);
                        }
                    }
                })
        }
    }

    /**
     * subject is the only request-specific input. Failure and success are forwarded to the view's
     * getscheduledetail methods.
     */
    fun GetScheduleDetali(subject: Int) {
        // The same null check as getschedulelist. It only skips the request if a caller has set
        // the public field to null.
        if (fragment22ModeinterfaceImpl != null) {
            fragment22ModeinterfaceImpl?.GetScheduleDetali(
                user_id = Sp.userid,
                token = Sp.token,
                subject = subject, callback = object : CallBack_getsched {
                    override fun onFail(str: List<String>) {
                        if (learnrichengInterface != null) {
                            learnrichengInterface?.onFail_getscheduledetail(event = str);
                        }
                    }

                    override fun onSuccess(event: getscheduledetailinfo) {
                        if (learnrichengInterface != null) {
                            learnrichengInterface?.onSuccess_getscheduledetail(event = event);
                        }
                    }

                })
        }
    }

    /**
     * Nested in the presenter, so the model must name them getschedulePresenter.CallBack_getsched
     * and getschedulePresenter.CallBack_schedulelist. Their member order has no effect on
     * implementers.
     */
    interface CallBack_getsched {
        fun onFail(str: List<String>);
        fun onSuccess(event: getscheduledetailinfo);
    }

    interface CallBack_schedulelist {
        fun onFail(str: List<String>);
        fun onSuccess(event: GetScheduleListinfo);
    }



}
