/*
 * Wraps the backend calls behind fragment22ModeInterface (schedule lists and detail, appointment
 * booking, coach service days and times, coach info and matching, order id lookup, video list),
 * each fetched from RetrofitManager's shared instance and reported to a presenter callback. Every
 * method runs the same chain: the request executes on the RxJava io scheduler and its result is
 * observed on the Android main thread. A two-level status check then selects onSuccess or onFail:
 * the outer Result.ret must be 200 and the inner code must be 0. Every failure reaches the
 * callback as a two-string list, status first and message second. No state is shared between
 * methods or kept between calls.
 */
package jt.driver.model.bussinessImpl

import com.selvonia.copy_app.network.RetrofitManager
import com.socks.library.KLog
import jt.driver.model.bean.Coachinfo
import jt.driver.model.bean.Coachinfoid
import jt.driver.model.bean.GetScheduleListinfo
import jt.driver.model.bean.Result
import jt.driver.model.bean.appointmentorderinfo
import jt.driver.model.bean.coachlistinfo
import jt.driver.model.bean.coachservicetimelistinfo
import jt.driver.model.bean.coachtimelistinfo
import jt.driver.model.bean.data
import jt.driver.model.bean.errorException.ErrorResponse
import jt.driver.model.bean.getscheduledetailinfo
import jt.driver.model.bean.orderiditem
import jt.driver.model.bean.videolist
import jt.driver.model.modeInterface.fragment22ModeInterface
import jt.driver.presenter.appointmentorderPresenter
import jt.driver.presenter.fragment22Presenter
import jt.driver.presenter.getschedulePresenter
import jt.driver.presenter.onlinecarPresenter
import jt.driver.presenter.onlinecartimePresenter
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Has no fields, so every call builds its own anonymous Subscriber and nothing carries over from
 * one request to the next.
 */
class fragment22ModeinterfaceImpl:fragment22ModeInterface {
    /**
     * Fetches one page of schedule entries for a subject. limit_page and limit_count go to the
     * server unchanged, so paging bounds and empty pages are left to the server and the caller.
     */
    override fun GetScheduleList(user_id: String, token: String, subject: Int,limit_page:Int,limit_count:Int, callback: getschedulePresenter.CallBack_schedulelist) {
        // subscribeOn(io) puts the network work on a background thread wherever it sits in the
        // chain. observeOn(mainThread) makes onNext and onError run on the UI thread, so presenter
        // callbacks can update views directly.
        RetrofitManager.getInstance().GetScheduleList(user_id,token,subject,limit_page,limit_count)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Subscriber<Result<data<GetScheduleListinfo>>>() {
                    // Left empty because onNext already delivers the single result and onError
                    // handles failures; completion needs no extra signal.
                    override fun onCompleted() {
                    }

                    // Errors raised inside the stream arrive here instead of onNext. They are
                    // reduced to the same two-string list that onNext uses for rejected responses,
                    // so the presenter handles both sources the same way.
                    override fun onError(e: Throwable) {
                    var errorinfo= arrayListOf<String>()
                        try {
                            // The cast succeeds only when the error is an ErrorResponse. For any
                            // other Throwable it throws ClassCastException, which the catch below
                            // turns into the fallback message.
                            val ee = e as ErrorResponse
                            KLog.e("GetScheduleListerror", ee.msg)
                            // String concatenation converts ret to text, so index 0 holds the
                            // status and index 1 holds the message, e.g. ret 401 with msg "x"
                            // gives ["401", "x"].
                            errorinfo.add(""+ee.ret)
                            errorinfo.add(""+ee.msg)
                            callback.onFail(errorinfo)
                        } catch (e: Exception) {
                            // The fallback fills both slots with the same fixed message, so a
                            // caller that reads either index still gets text to display. Here
                            // index 0 is not a numeric status.
                            errorinfo.add("服务器异常，请重试。")
                            errorinfo.add("服务器异常，请重试。")
                            callback.onFail(errorinfo)
                        }
                    }

                    // Called once per response. The let block only scopes the checks to it;
                    // message itself is a non-null parameter.
                    override fun onNext(message: Result<data<GetScheduleListinfo>>) {
                        KLog.e("GetScheduleListsuccess", message.toString())
                        message.let {
                            // Worked cases: ret 200 with data.code 0 calls onSuccess(info). Ret
                            // 200 with code 3 calls onFail(["200", data.msg]). Ret 500 calls
                            // onFail(["500", msg]) without reading data.
                            if (it.ret == 200) {
                                if (it.data.code == 0) {
                                    callback.onSuccess(it.data.info)
                                } else {
                                    // This method uses the inner data.msg for code failures, and
                                    // so do GetScheduleDetali and addappointmentOrder. The later
                                    // methods report the outer msg instead.
                                    callback.onFail(arrayListOf<String>( it.ret.toString(),it.data.msg.toString()))
                                }
                            } else {
                                callback.onFail(arrayListOf<String>( it.ret.toString(),it.msg.toString()))
                            }
                        }
                    }
                })
    }

    /**
     * Fetches schedule detail for a subject. The success and failure routing matches
     * GetScheduleList, and the whole getscheduledetailinfo object goes to onSuccess.
     */
    override fun GetScheduleDetali(user_id: String, token: String, subject: Int, callback: getschedulePresenter.CallBack_getsched) {
        RetrofitManager.getInstance().GetScheduleDetali(user_id,token,subject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Subscriber<Result<data<getscheduledetailinfo>>>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        // The error list is built fresh on each error so the two slots always line
                        // up as status then message.
                        var errorinfo= arrayListOf<String>()
                        try {
                            val ee = e as ErrorResponse
                            KLog.e("getscheduledetailinfoerror", ee.msg)
                            errorinfo.add(""+ee.ret)
                            errorinfo.add(""+ee.msg)
                            callback.onFail(errorinfo)
                        } catch (e: Exception) {
                            errorinfo.add("服务器异常，请重试。")
                            errorinfo.add("服务器异常，请重试。")
                            callback.onFail(errorinfo)
                        }
                    }

                    override fun onNext(message: Result<data<getscheduledetailinfo>>) {
                        KLog.e("getscheduledetailinfosuccess", message.toString())
                        message.let {
                            if (it.ret == 200) {
                                // Only code 0 counts as success. Any other inner code, including a
                                // negative one, takes the failure branch even though the outer ret
                                // is 200.
                                if (it.data.code == 0) {
                                    callback.onSuccess(it.data.info)
                                } else {
                                    callback.onFail(arrayListOf<String>( it.ret.toString(),it.data.msg.toString()))
                                }
                            } else {
                                callback.onFail(arrayListOf<String>( it.ret.toString(),it.msg.toString()))
                            }
                        }
                    }
                })
    }

    /**
     * Books an appointment slot. All eight arguments are forwarded in this order to
     * RetrofitManager. The day, hour and time strings are not checked here, so any format rules
     * are enforced only by the server.
     */
    override fun addappointmentOrder(user_id: String, token: String, orderId: Int, day: String, stp_id: Int,hour:String,time_start:String,time_finish:String, callback: appointmentorderPresenter.CallBack_appointmentorder) {
        RetrofitManager.getInstance().addappointmentOrder(user_id,token,orderId,day,stp_id,hour,time_start,time_finish)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Subscriber<Result<data<appointmentorderinfo>>>() {
                    override fun onCompleted() {
                    }

                    // This booking call has no special handling for rejected bookings. Server
                    // refusals and transport errors both come back through onFail with the usual
                    // two-string list.
                    override fun onError(e: Throwable) {
                        var errorinfo= arrayListOf<String>()
                        try {
                            val ee = e as ErrorResponse
                            KLog.e("appointmentorderinfoerror", ee.msg)
                            errorinfo.add(""+ee.ret)
                            errorinfo.add(""+ee.msg)
                            callback.onFail(errorinfo)
                        } catch (e: Exception) {
                            errorinfo.add("服务器异常，请重试。")
                            errorinfo.add("服务器异常，请重试。")
                            callback.onFail(errorinfo)
                        }
                    }

                    override fun onNext(message: Result<data<appointmentorderinfo>>) {
                        KLog.e("appointmentorderinfosuccess", message.toString())
                        message.let {
                            if (it.ret == 200) {
                                if (it.data.code == 0) {
                                    // On success the appointmentorderinfo returned by the server
                                    // is passed through unchanged. No local copy of the booking is
                                    // kept.
                                    callback.onSuccess(it.data.info)
                                } else {
                                    callback.onFail(arrayListOf<String>( it.ret.toString(),it.data.msg.toString()))
                                }
                            } else {
                                callback.onFail(arrayListOf<String>( it.ret.toString(),it.msg.toString()))
                            }
                        }
                    }
                })
    }

    /**
     * Fetches the service-time list for an order on a given day. Unlike the three methods above,
     * an inner code failure here reports the outer message.
     */
    override fun Getservicetimelist(user_id: String, token: String, subject: Int, orderId: Int, day: String, callback: onlinecartimePresenter.CallBack_getcoachtimelist) {
        RetrofitManager.getInstance().Getservicetimelist(user_id,token,subject,orderId,day)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Subscriber<Result<data<coachservicetimelistinfo>>>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        var errorinfo= arrayListOf<String>()
                        try {
                            val ee = e as ErrorResponse
                            // The log tag names the response type. That makes this failure easy to
                            // tell apart from the similar GetServiceTime failure in the log.
                            KLog.e("coachservicetimelistinfoerror", ee.msg)
                            errorinfo.add(""+ee.ret)
                            errorinfo.add(""+ee.msg)
                            callback.onFail(errorinfo)
                        } catch (e: Exception) {
                            errorinfo.add("服务器异常，请重试。")
                            errorinfo.add("服务器异常，请重试。")
                            callback.onFail(errorinfo)
                        }
                    }

                    override fun onNext(message: Result<data<coachservicetimelistinfo>>) {
                        KLog.e("coachservicetimelistinfosuccess", message.toString())
                        message.let {
                            if (it.ret == 200) {
                                if (it.data.code == 0) {
                                    callback.onSuccess(it.data.info)
                                } else {
                                    // Builds the failure from it.msg, the top-level message, not
                                    // data.msg. Whatever the server put in the inner message is
                                    // not shown to the caller.
                                    callback.onFail(arrayListOf<String>( it.ret.toString(),it.msg.toString()))
                                }
                            } else {
                                callback.onFail(arrayListOf<String>( it.ret.toString(),it.msg.toString()))
                            }
                        }
                    }
                })
    }

    /**
     * Fetches a coach's available times for one subject and day. Unlike Getservicetimelist it
     * delivers only the list inside info, not the info object.
     */
    override fun GetServiceTime(user_id: String, token: String, co_id: Int, subject: Int, day: String, callback: onlinecartimePresenter.CallBack_getcoachtime) {
        RetrofitManager.getInstance().GetServiceTime(user_id,token,co_id,subject,day)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Subscriber<Result<data<coachtimelistinfo>>>() {
                    override fun onCompleted() {
                    }

                    // Same error contract as the other methods: ErrorResponse gives [ret, msg],
                    // and anything else gives the generic fallback in both slots.
                    override fun onError(e: Throwable) {
                        var errorinfo= arrayListOf<String>()
                        try {
                            val ee = e as ErrorResponse
                            KLog.e("GetcoachServicetimeDayerror", ee.msg)
                            errorinfo.add(""+ee.ret)
                            errorinfo.add(""+ee.msg)
                            callback.onFail(errorinfo)
                        } catch (e: Exception) {
                            errorinfo.add("服务器异常，请重试。")
                            errorinfo.add("服务器异常，请重试。")
                            callback.onFail(errorinfo)
                        }
                    }

                    override fun onNext(message: Result<data<coachtimelistinfo>>) {
                        KLog.e("GetcoachServicetimesuccess", message.toString())
                        message.let {
                            if (it.ret == 200) {
                                if (it.data.code == 0) {
                                    // Unwraps info.list and hands the callback a new MutableList
                                    // built by toMutableList(). Changes the presenter makes to
                                    // that list do not touch the response bean's list.
                                    callback.onSuccess(it.data.info.list.toMutableList())
                                } else {
                                    callback.onFail(arrayListOf<String>( it.ret.toString(),it.msg.toString()))
                                }
                            } else {
                                callback.onFail(arrayListOf<String>( it.ret.toString(),it.msg.toString()))
                            }
                        }
                    }
                })
    }

    /**
     * Fetches the days a coach offers service for a subject. Like GetServiceTime, it delivers only
     * the list inside info.
     */
    override fun GetcoachServiceDay(user_id: String, token: String, co_id: Int, subject: Int, callback: onlinecarPresenter.CallBack_getcoachservicelsit) {
        RetrofitManager.getInstance().GetcoachServiceDay(user_id,token,co_id,subject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Subscriber<Result<data<coachlistinfo>>>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        var errorinfo= arrayListOf<String>()
                        try {
                            val ee = e as ErrorResponse
                            // The ErrorResponse branch logs only msg, while ret still goes into
                            // slot 0 of the list passed to the callback.
                            KLog.e("GetcoachServiceDayerror", ee.msg)
                            errorinfo.add(""+ee.ret)
                            errorinfo.add(""+ee.msg)
                            callback.onFail(errorinfo)
                        } catch (e: Exception) {
                            errorinfo.add("服务器异常，请重试。")
                            errorinfo.add("服务器异常，请重试。")
                            callback.onFail(errorinfo)
                        }
                    }

                    override fun onNext(message: Result<data<coachlistinfo>>) {
                        KLog.e("GetcoachServiceDaysuccess", message.toString())
                        message.let {
                            if (it.ret == 200) {
                                if (it.data.code == 0) {
                                    // Same unwrapping as GetServiceTime: the caller gets a fresh
                                    // mutable copy of info.list, so an empty server list arrives
                                    // as an empty list, not as a failure.
                                    callback.onSuccess(it.data.info.list.toMutableList())
                                } else {
                                    callback.onFail(arrayListOf<String>( it.ret.toString(),it.msg.toString()))
                                }
                            } else {
                                callback.onFail(arrayListOf<String>( it.ret.toString(),it.msg.toString()))
                            }
                        }
                    }
                })
    }

    /**
     * Loads one coach's details. co_id and group are forwarded unchanged, and the whole Coachinfo
     * object reaches onSuccess.
     */
    override fun GetCoachinfo(user_id: String, token: String, co_id: Int, group: Int, callback: onlinecarPresenter.CallBack_getcoachinfo) {
        RetrofitManager.getInstance().GetCoachinfo(user_id,token,co_id,group)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Subscriber<Result<data<Coachinfo>>>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        var errorinfo= arrayListOf<String>()
                        try {
                            val ee = e as ErrorResponse
                            KLog.e("getcoachinfoerror", ee.msg)
                            errorinfo.add(""+ee.ret)
                            errorinfo.add(""+ee.msg)
                            callback.onFail(errorinfo)
                        } catch (e: Exception) {
                            errorinfo.add("服务器异常，请重试。")
                            errorinfo.add("服务器异常，请重试。")
                            callback.onFail(errorinfo)
                        }
                    }

                    override fun onNext(message: Result<data<Coachinfo>>) {
                        KLog.e("getcoachsinfouccess", message.toString())
                        message.let {
                            if (it.ret == 200) {
                                if (it.data.code == 0) {
                                    callback.onSuccess(it.data.info)
                                } else {
                                    // A nonzero inner code is reported with the outer ret and msg,
                                    // so slot 0 reads "200" even though the request was rejected.
                                    callback.onFail(arrayListOf<String>( it.ret.toString(),it.msg.toString()))
                                }
                            } else {
                                callback.onFail(arrayListOf<String>( it.ret.toString(),it.msg.toString()))
                            }
                        }
                    }
                })
    }

    /**
     * Asks which coach is matched to an order for a subject. The Coachinfoid result is the input
     * that coach-specific calls such as GetCoachinfo take as co_id.
     */
    override fun GetCoach(user_id: String, token: String, orderId: Int, subject: Int, callback: fragment22Presenter.CallBack_getcoachid) {
        RetrofitManager.getInstance().GetCoach(user_id,token,orderId,subject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Subscriber<Result<data<Coachinfoid>>>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        var errorinfo= arrayListOf<String>()
                        try {
                            val ee = e as ErrorResponse
                            KLog.e("getcoacherror", ee.msg)
                            errorinfo.add(""+ee.ret)
                            errorinfo.add(""+ee.msg)

                            callback.onFail(errorinfo)
                        } catch (e: Exception) {
                            // Unlike every other method, the fallback for errors that are not
                            // ErrorResponse is a fixed no-coach-matched message, not the generic
                            // server message. The caller cannot tell a transport problem from an
                            // unmatched coach on this path.
                            errorinfo.add("暂未匹配教练")
                            errorinfo.add("暂未匹配教练")
                            callback.onFail(errorinfo)
                        }

                    }

                    override fun onNext(message: Result<data<Coachinfoid>>) {
                        KLog.e("getcoachsuccess", message.toString())

                        message.let {
                            if (it.ret == 200) {
                                if (it.data.code == 0) {

                                    // info is passed through as is. An unmatched coach reported
                                    // with code 0 would still reach onSuccess, so the caller must
                                    // check the content.
                                    callback.onSuccess(it.data.info)
                                } else {
                                    callback.onFail(arrayListOf<String>( it.ret.toString(),it.msg.toString()))
                                }
                            } else {
                                callback.onFail(arrayListOf<String>( it.ret.toString(),it.msg.toString()))
                            }
                        }
                    }
                })
    }

    /**
     * Finds the user's order id. The request goes through RetrofitManager.GetOrderId, whose name
     * differs in case from this method's.
     */
    override fun GetOrderid(user_id: String, token: String, callback: fragment22Presenter.CallBack_getorderid) {
        RetrofitManager.getInstance().GetOrderId(user_id,token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Subscriber<Result<data<List<orderiditem>>>>() {
                    override fun onCompleted() {
                    }

                    // The error path is identical to the others, so callers cannot tell from the
                    // list alone which request failed.
                    override fun onError(e: Throwable) {
                        var errorinfo= arrayListOf<String>()
                        try {
                            val ee = e as ErrorResponse
                            KLog.e("getorderiderror", ee.msg)
                            errorinfo.add(""+ee.ret)
                            errorinfo.add(""+ee.msg)
                            callback.onFail(errorinfo)
                        } catch (e: Exception) {
                            errorinfo.add("服务器异常，请重试。")
                            errorinfo.add("服务器异常，请重试。")
                            callback.onFail(errorinfo)
                        }
                    }

                    override fun onNext(message: Result<data<List<orderiditem>>>) {
                        KLog.e("getordersuccess", message.toString())
                        message.let {
                            if (it.ret == 200) {
                                if (it.data.code == 0) {
                                    // Only the first order is used, e.g. info [{id 42}, {id 57}]
                                    // gives onSuccess(42). The size check stops get(0) from
                                    // throwing on an empty list.
                                    if(it.data.info.size!=0){
                                        callback.onSuccess(it.data.info.get(0).id)
                                    }else{
                                        // An empty order list becomes a failure with the same
                                        // prompt text in both slots. Slot 0 is not a status code
                                        // here, so a caller must not parse it as a number.
                                        callback.onFail(arrayListOf<String>( "未查询到您的计时学车班型报名订单，是否现在报名？","未查询到您的计时学车班型报名订单，是否现在报名？"))
                                    }

                                } else {
                                    // The inner code is checked before the list size, so a
                                    // rejected request never reaches the empty-list prompt.
                                    callback.onFail(arrayListOf<String>( it.ret.toString(),it.msg.toString()))
                                }
                            } else {
                                callback.onFail(arrayListOf<String>( it.ret.toString(),it.msg.toString()))
                            }
                        }
                    }
                })
    }

    /**
     * Fetches the video list. subject is a String here rather than the Int used elsewhere, and it
     * is passed through unchanged.
     */
    override fun GetvideoList(user_id: String, token: String, subject: String, callback: fragment22Presenter.CallBack_videolist) {
        RetrofitManager.getInstance().GetvideoList(user_id,token,subject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Subscriber<Result<videolist>>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        var errorinfo= arrayListOf<String>()
                        try {
                            val ee = e as ErrorResponse
                            // The tag is only for logging; changing it does not affect the
                            // callback contract.
                            KLog.e("getvideolistereorerror", ee.msg)
                            errorinfo.add(""+ee.ret)
                            errorinfo.add(""+ee.msg)
                            callback.onFail(errorinfo)
                        } catch (e: Exception) {
                            errorinfo.add("服务器异常，请重试。")
                            errorinfo.add("服务器异常，请重试。")
                            callback.onFail(errorinfo)
                        }
                    }

                    override fun onNext(message: Result<videolist>) {
                        KLog.e("getvideolsitsuccess", message.toString())
                        message.let {
                            if (it.ret == 200) {
                                // Same two-level check as the other methods. Here it.data is the
                                // videolist, and its info goes to onSuccess unchanged.
                                if (it.data.code == 0) {
                                    callback.onSuccess(it.data.info)
                                } else {
                                    // A failed inner code reports the outer ret and msg, just as
                                    // most of the methods above do.
                                    callback.onFail(arrayListOf<String>( it.ret.toString(),it.msg.toString()))
                                }
                            } else {
                                callback.onFail(arrayListOf<String>( it.ret.toString(),it.msg.toString()))
                            }
                        }
                    }
                })
    }
}
