/*
 * Carries out address-book requests (delete, set default, paged list, create, and province and
 * child-area lookups) by calling RetrofitManager's shared instance and turning each reply into a
 * presenter callback. Every method builds an RxJava chain that runs the request on the IO
 * scheduler and delivers onNext and onError on the Android main thread, so all callbacks run on
 * the UI thread. Replies are judged in up to two layers: the outer ret must be 200 and, for
 * replies wrapped in data, the inner code must be 0. Every failure reaches onFail as a two-entry
 * list of a code string and a message string.
 */
package jt.driver.model.bussinessImpl

import com.selvonia.copy_app.network.RetrofitManager
import com.socks.library.KLog
import jt.driver.model.bean.Result
import jt.driver.model.bean.addressprovince
import jt.driver.model.bean.addresslistinfo
import jt.driver.model.bean.data
import jt.driver.model.bean.errorException.ErrorResponse
import jt.driver.model.modeInterface.newaddressModeInterface
import jt.driver.presenter.addressPresenter
import jt.driver.presenter.newaddressPresenter
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Holds no state; each call starts its own request, and nothing orders calls against each other,
 * so replies to overlapping calls may arrive in any order.
 */
class newaddressModeinterfaceImpl : newaddressModeInterface {
    /**
     * Deletes address ad_id for the given user and token. Success reports data.msg. For example,
     * with ret 200, data.code 1 and data.msg "x", onFail receives ["200", "x"].
     */
    override fun delete_address(user_id: String,token: String,ad_id: Int, callback: addressPresenter.CallBack_deleteaddr) {
        // Putting observeOn before subscribeOn still works. subscribeOn moves the request to the
        // IO pool wherever it sits in the chain, while observeOn moves everything below it,
        // including this Subscriber, to the main thread.
        RetrofitManager.getInstance()
                .delete_addre(user_id,token,ad_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Subscriber<Result<data<String>>>() {
                    // Left empty because the whole outcome is handled in onNext or onError, so
                    // completion triggers no extra callback.
                    override fun onCompleted() {
                    }

                    override fun onNext(message: Result<data<String>>) {
                        KLog.e("deltetaddresssuccess", message.toString())
                        // ret is the status of the outer Result wrapper. Any value other than 200
                        // skips the inner data and reports the outer msg instead.
                        if (message.ret == 200) {
                            // Only code 0 counts as success. Any other code is reported with the
                            // inner data.msg, while the first entry stays the outer ret, which is
                            // always "200" on this branch.
                            if (message.data.code == 0) {
                                callback.onSuccess(message.data.msg)
                            } else {
                                // Code first and message second is the layout of every failure
                                // list in this class, so presenters read index 0 and 1 whichever
                                // path produced them. The + "" makes each entry a String.
                                var list = ArrayList<String>()
                                list.add(message.ret.toString() + "")
                                list.add(message.data.msg + "")
                                callback.onFail(list)
                            }
                        } else {
                            var list = ArrayList<String>()
                            list.add(message.ret.toString() + "")
                            list.add(message.msg + "")
                            callback.onFail(list)
                        }
                    }

                    // subscribe wraps this object in RxJava's SafeSubscriber. Because of that, an
                    // exception thrown from onNext, including one from callback.onSuccess, also
                    // lands here alongside request errors.
                    override fun onError(e: Throwable) {
                        var list = ArrayList<String>()
                        try {
                            // The cast succeeds only when the error is an ErrorResponse. Any other
                            // Throwable, such as a network failure, throws ClassCastException,
                            // which the catch below turns into a fixed message.
                            var message = e as ErrorResponse
                            KLog.e("getmerchandiselisterror", message.msg)
                            list.add(message.ret.toString() + "")
                            list.add(message.msg + "")
                            callback.onFail(list)
                        } catch (ex: Exception) {
                            // Both entries hold the same fixed Chinese server-error-and-retry
                            // text, so on this path index 0 is not a number. Presenters must not
                            // assume the code entry is numeric.
                            list.add("服务器异常，请重试。")
                            list.add("服务器异常，请重试。")
                            callback.onFail(list)
                        }
                    }
                })
    }

    /**
     * Loads the child areas under parentId as addressprovince items, the same type as the province
     * list.
     */
    override fun Get_aboutcity(user_id: String,token: String,parentId: Int, callback: newaddressPresenter.CallBack_getcity) {
        RetrofitManager.getInstance()
                .Get_aboutcity(user_id,token,parentId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Subscriber<Result<List<addressprovince>>>() {
                    override fun onCompleted() {
                    }

                    // This reply has no inner data wrapper, so the outer ret alone decides the
                    // outcome. Any ret 200 reply hands message.data to onSuccess, even when the
                    // list is empty.
                    override fun onNext(message: Result<List<addressprovince>>) {
                        KLog.e("aboutcitysuccess", message.toString())
                        if (message.ret == 200) {
                            callback.onSuccess(message.data)
                        } else {
                            var list = ArrayList<String>()
                            list.add(message.ret.toString() + "")
                            list.add(message.msg + "")
                            callback.onFail(list)
                        }
                    }

                    override fun onError(e: Throwable) {
                        var list = ArrayList<String>()
                        try {
                            var message = e as ErrorResponse
                            KLog.e("aboutcityerror", message.msg)
                            list.add(message.ret.toString() + "")
                            list.add(message.msg + "")
                            callback.onFail(list)
                        } catch (ex: Exception) {
                            list.add("服务器异常，请重试。")
                            list.add("服务器异常，请重试。")
                            callback.onFail(list)
                        }
                    }
                })
    }

    /**
     * Marks address ad_id as the default. The payload is typed data<Int>, but only its code and
     * msg are read, so the Int-typed content is not passed to the callback.
     */
    override fun setdefault(user_id: String, token: String,ad_id: Int, callback: addressPresenter.CallBack_setdefault) {
        RetrofitManager.getInstance()
                .setdefault(user_id,token,ad_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Subscriber<Result<data<Int>>>() {
                    override fun onCompleted() {
                    }

                    override fun onNext(message: Result<data<Int>>) {
                        KLog.e("setdefauladdresssuccess", message.toString())
                        if (message.ret == 200) {
                            // Uses the same two-level check as delete_address. ret 200 with code 0
                            // is success, and the success callback gets a message string rather
                            // than any address data.
                            if (message.data.code == 0) {
                                callback.onSuccess(message.data.msg)
                            } else {
                                var list = ArrayList<String>()
                                list.add(message.ret.toString() + "")
                                list.add(message.data.msg + "")
                                callback.onFail(list)
                            }
                        } else {
                            var list = ArrayList<String>()
                            list.add(message.ret.toString() + "")
                            list.add(message.msg + "")
                            callback.onFail(list)
                        }
                    }

                    override fun onError(e: Throwable) {
                        var list = ArrayList<String>()
                        try {
                            var message = e as ErrorResponse
                            KLog.e("setdefauladdresserror", message.msg)
                            list.add(message.ret.toString() + "")
                            list.add(message.msg + "")
                            callback.onFail(list)
                        } catch (ex: Exception) {
                            list.add("服务器异常，请重试。")
                            list.add("服务器异常，请重试。")
                            callback.onFail(list)
                        }
                    }
                })
    }

    /**
     * Requests one page of the user's addresses. limit_page and limit_count are forwarded
     * unchanged, with no range check here.
     */
    override fun Getaddlist(user_id: String, token: String, limit_page: Int, limit_count: Int, callback: addressPresenter.CallBack_getaddlist) {
        RetrofitManager.getInstance()
                .Get_addlist(user_id,token,limit_page,limit_count)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Subscriber<Result<data<addresslistinfo>>>() {
                    override fun onCompleted() {
                    }

                    override fun onNext(message: Result<data<addresslistinfo>>) {
                        KLog.e("addresslistsuccess", message.toString())
                        if (message.ret == 200) {
                            if (message.data.code == 0) {
                                // Unlike the other data-wrapped calls, success passes data.info,
                                // the addresslistinfo payload, rather than data.msg.
                                callback.onSuccess(message.data.info)
                            } else {
                                var list = ArrayList<String>()
                                list.add(message.ret.toString() + "")
                                list.add(message.data.msg + "")
                                callback.onFail(list)
                            }
                        } else {
                            var list = ArrayList<String>()
                            list.add(message.ret.toString() + "")
                            list.add(message.msg + "")
                            callback.onFail(list)
                        }
                    }

                    override fun onError(e: Throwable) {
                        var list = ArrayList<String>()
                        try {
                            var message = e as ErrorResponse
                            KLog.e("addresslisterror", message.msg)
                            list.add(message.ret.toString() + "")
                            list.add(message.msg + "")
                            callback.onFail(list)
                        } catch (ex: Exception) {
                            list.add("服务器异常，请重试。")
                            list.add("服务器异常，请重试。")
                            callback.onFail(list)
                        }
                    }
                })
    }

    /**
     * Fetches the province list without any parent id. It is handled exactly like Get_aboutcity:
     * only ret is checked, and the raw list goes to onSuccess.
     */
    override fun getprovince(user_id: String, token: String, callback: newaddressPresenter.CallBack_getprovince) {
        RetrofitManager.getInstance()
                .Get_Province(user_id,token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Subscriber<Result<List<addressprovince>>>() {
                    override fun onCompleted() {
                    }

                    override fun onNext(message: Result<List<addressprovince>>) {
                        KLog.e("provincesuccess", message.toString())
                        if (message.ret == 200) {
                            callback.onSuccess(message.data)
                        } else {
                            var list = ArrayList<String>()
                            list.add(message.ret.toString() + "")
                            list.add(message.msg + "")
                            callback.onFail(list)
                        }
                    }

                    override fun onError(e: Throwable) {
                        var list = ArrayList<String>()
                        try {
                            var message = e as ErrorResponse
                            KLog.e("provinceerror", message.msg)
                            list.add(message.ret.toString() + "")
                            list.add(message.msg + "")
                            callback.onFail(list)
                        } catch (ex: Exception) {
                            list.add("服务器异常，请重试。")
                            list.add("服务器异常，请重试。")
                            callback.onFail(list)
                        }
                    }
                })
    }

    /**
     * Sends the nine request values to Get_Addre in the same order they are declared. latitude and
     * longitude travel as strings, and nothing is validated or converted here.
     */
    override fun newAddress(
            user_id: String,
            token: String,
            name: String,
            tel: String,
            addr: String,
            latitude: String,
            longitude: String,
            areaname: String,
            area_id: Int,
            callback: newaddressPresenter.CallBack_newaddress
    ) {
        RetrofitManager.getInstance()
                .Get_Addre(user_id,token,name,tel,addr,latitude,longitude,areaname,area_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Subscriber<Result<data<String>>>() {
                    override fun onCompleted() {
                    }

                    override fun onNext(message: Result<data<String>>) {
                        KLog.e("newaddresssuccess", message.toString())
                        if (message.ret == 200) {
                            // Success carries only data.msg, so no address object comes back
                            // through this callback.
                            if (message.data.code == 0) {
                                callback.onSuccess(message.data.msg)
                            } else {
                                var list = ArrayList<String>()
                                list.add(message.ret.toString() + "")
                                list.add(message.data.msg + "")
                                callback.onFail(list)
                            }
                        } else {
                            var list = ArrayList<String>()
                            list.add(message.ret.toString() + "")
                            list.add(message.msg + "")
                            callback.onFail(list)
                        }
                    }

                    // Error handling is the same as in the other methods; only the log tag
                    // differs.
                    override fun onError(e: Throwable) {
                        var list = ArrayList<String>()
                        try {
                            var message = e as ErrorResponse
                            KLog.e("newaddresserror", message.msg)
                            list.add(message.ret.toString() + "")
                            list.add(message.msg + "")
                            callback.onFail(list)
                        } catch (ex: Exception) {
                            list.add("服务器异常，请重试。")
                            list.add("服务器异常，请重试。")
                            callback.onFail(list)
                        }
                    }
                })
    }
}
