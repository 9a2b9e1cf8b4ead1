/*
 * Runs each request through RetrofitManager on the IO scheduler and delivers the result on the
 * Android main thread to the presenter callback it was given. Every call builds its own
 * Subscriber, and the class keeps no fields, so calls share no state and may come in any order. A
 * response counts as success only when the outer ret is 200 and the inner data.code is 0, and then
 * data.info goes to onSuccess. The first four methods report failures as a two-string list of code
 * then message. The banner method passes one string instead.
 */
package jt.driver.model.bussinessImpl

import com.selvonia.copy_app.network.RetrofitManager
import com.socks.library.KLog
import jt.driver.model.bean.Result
import jt.driver.model.bean.data
import jt.driver.model.bean.errorException.ErrorResponse
import jt.driver.model.bean.item_banner
import jt.driver.model.bean.leftgradesininfo
import jt.driver.model.bean.moongradesininfo
import jt.driver.model.bean.strategyArticle
import jt.driver.model.bean.questioninfo
import jt.driver.model.modeInterface.fragment21ModeInterface
import jt.driver.presenter.commonissuePresenter
import jt.driver.presenter.fragment21Presenter
import jt.driver.presenter.fragment21gradePresenter
import jt.driver.presenter.fragment21moonPresenter
import jt.driver.presenter.fragment21strategyPresenter
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class fragment21ModeinterfaceImpl : fragment21ModeInterface {
    /**
     * Requests left-side grade data for user_id, token and type; results and failures reach
     * callback_grade on the main thread.
     */
    override fun Get_Gradeleft(user_id: String, token: String, type: Int, callback: fragment21gradePresenter.callback_grade) {
        // subscribeOn applies to the source wherever it sits in the chain, so the network call
        // runs on the IO pool while onNext and onError below run on the main thread.
        RetrofitManager.getInstance().Get_Gradeleft(user_id, token,type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object:Subscriber<Result<data<leftgradesininfo>>>(){
                    // Nothing to do here, because onNext or onError has already delivered the
                    // outcome to the callback.
                    override fun onCompleted() {
                        
                    }

                    // Turns a stream failure into the same [code, message] list shape that onNext
                    // uses for business errors.
                    override fun onError(e: Throwable) {
                        val list = ArrayList<String>()
                        try {
                            // A failure that is not an ErrorResponse, such as a timeout, makes
                            // this cast throw ClassCastException, and the catch below handles it.
                            val error_e = e as ErrorResponse
                            KLog.e("QuestionListerror",error_e.msg)
                            // Example: ErrorResponse(msg = "token invalid", ret = 401) leads to
                            // onFail(["401", "token invalid"]).
                            list.add(error_e.ret.toString() + "")
                            list.add(error_e.msg.toString() + "")
                            callback.onFail(list)
                        } catch (e: Exception) {
                            // No numeric code exists on this path, so both entries carry the same
                            // generic server-error text.
                            list.add("服务器异常，请重试。")
                            list.add("服务器异常，请重试。")
                            callback.onFail(list)
                        }
                        
                    }

                    override fun onNext(message: Result<data<leftgradesininfo>>) {
                        println("QuestionListsuccess" + message.toString())
                        // Two levels are checked: ret is the HTTP-style envelope status, and
                        // data.code is the business result inside it.
                        if (message.ret == 200) {
                            if (message.data.code == 0) {
                                callback.onSuccess(message.data.info)

                            } else {
                                // Example: ret 200 with data.code 5 and data.msg "no grades" gives
                                // ["200", "no grades"]; the first entry is the outer ret, not
                                // data.code.
                                val list_code = ArrayList<String>()
                                list_code.add(message.ret.toString()+"")
                                list_code.add(message.data.msg.toString()+"")
                                callback.onFail(list_code)
                            }

                        } else {
                            // Example: ret 500 with msg "busy" gives ["500", "busy"]; data is not
                            // read on this branch.
                            val list = ArrayList<String>()
                            list.add(message.ret.toString() + "")
                            list.add(message.msg.toString() + "")
                            callback.onFail(list)

                        }
                    }

                })
    }

    /**
     * Fetches one page of questions and passes limit_page and limit_count to the request
     * unchanged; it handles responses and errors the same way as Get_Gradeleft, through
     * callback_question.
     */
    override fun GetQuestionListByCustomer(user_id: String, token: String, type: Int, limit_page: Int, limit_count: Int, callback: commonissuePresenter.callback_question) {
        RetrofitManager.getInstance().GetQuestionListByCustomer(user_id, token, type, limit_page, limit_count)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object:Subscriber<Result<data<questioninfo>>>(){
                    override fun onCompleted() {
                        
                    }

                    override fun onError(e: Throwable) {
                        val list = ArrayList<String>()
                        try {
                            val error_e = e as ErrorResponse
                            KLog.e("QuestionListerror",error_e.msg)
                            list.add(error_e.ret.toString() + "")
                            list.add(error_e.msg.toString() + "")
                            callback.onFail(list)
                        } catch (e: Exception) {
                            list.add("服务器异常，请重试。")
                            list.add("服务器异常，请重试。")
                            callback.onFail(list)
                        }
                        
                    }

                    // The whole response is printed to standard output before any check, on
                    // success and failure alike.
                    override fun onNext(message: Result<data<questioninfo>>) {
                        println("QuestionListsuccess" + message.toString())

                        if (message.ret == 200) {
                            if (message.data.code == 0) {
                                callback.onSuccess(message.data.info)

                            } else {
                                val list_code = ArrayList<String>()
                                list_code.add(message.ret.toString()+"")
                                list_code.add(message.data.msg.toString()+"")
                                callback.onFail(list_code)
                            }

                        } else {
                            val list = ArrayList<String>()
                            list.add(message.ret.toString() + "")
                            list.add(message.msg.toString() + "")
                            callback.onFail(list)

                        }
                    }

                })
    }

    /**
     * Requests grade data filtered by area_id as well as type, and reports through callback_moon
     * with the same two-level success check.
     */
    override fun Get_Gradesmoon(user_id: String, token: String, type: Int, area_id: Int, callback: fragment21moonPresenter.callback_moon) {
        RetrofitManager.getInstance().Get_Gradesmoon(user_id, token,type,area_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object:Subscriber<Result<data<moongradesininfo>>>(){
                    override fun onCompleted() {
                        
                    }

                    override fun onError(e: Throwable) {
                        val list = ArrayList<String>()
                        try {
                            val error_e = e as ErrorResponse
                            // Logs under its own tag, so failures here can be told apart from the
                            // question-list requests in KLog output.
                            KLog.e("moonererror",error_e.msg)
                            list.add(error_e.ret.toString() + "")
                            list.add(error_e.msg.toString() + "")
                            callback.onFail(list)
                        } catch (e: Exception) {
                            list.add("服务器异常，请重试。")
                            list.add("服务器异常，请重试。")
                            callback.onFail(list)
                        }
                        
                    }

                    // A non-zero data.code still yields "200" as the code entry, because ret has
                    // already matched.
                    override fun onNext(message: Result<data<moongradesininfo>>) {

                        println("moonsuccess" + message.toString())
                        if (message.ret == 200) {
                            if (message.data.code == 0) {
                                callback.onSuccess(message.data.info)

                            } else {
                                val list_code = ArrayList<String>()
                                list_code.add(message.ret.toString()+"")
                                list_code.add(message.data.msg.toString()+"")
                                callback.onFail(list_code)
                            }
                        } else {
                            val list = ArrayList<String>()
                            list.add(message.ret.toString() + "")
                            list.add(message.msg.toString() + "")
                            callback.onFail(list)

                        }
                    }

                })

    }

    /**
     * Loads the single article chosen by q_id and hands one strategyArticle to
     * callback_strategyone on success.
     */
    override fun Get_QuestionInfo(user_id: String, token: String, q_id: Int, callback: fragment21strategyPresenter.callback_strategyone) {
        RetrofitManager.getInstance().Get_QuestionInfo(user_id, token, q_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object:Subscriber<Result<data<strategyArticle>>>(){
                    override fun onCompleted() {
                        
                    }

                    // Error handling matches the other list-based methods: ErrorResponse fields
                    // when the cast succeeds, generic text otherwise.
                    override fun onError(e: Throwable) {
                        val list = ArrayList<String>()
                        try {
                            val error_e = e as ErrorResponse
                            KLog.e("stragegyarticlererror",error_e.msg)
                            list.add(error_e.ret.toString() + "")
                            list.add(error_e.msg.toString() + "")
                            callback.onFail(list)
                        } catch (e: Exception) {
                            list.add("服务器异常，请重试。")
                            list.add("服务器异常，请重试。")
                            callback.onFail(list)
                        }
                        
                    }

                    override fun onNext(message: Result<data<strategyArticle>>) {

                        println("stragegyarticlsuccess" + message.toString())
                        if (message.ret == 200) {
                            if (message.data.code == 0) {
                                callback.onSuccess(message.data.info)

                            } else {
                                val list_code = ArrayList<String>()
                                list_code.add(message.ret.toString()+"")
                                list_code.add(message.data.msg.toString()+"")
                                callback.onFail(list_code)
                            }
                        } else {
                            val list = ArrayList<String>()
                            list.add(message.ret.toString() + "")
                            list.add(message.msg.toString() + "")
                            callback.onFail(list)
                        }
                    }

                })

    }

    /**
     * Loads banner items for areaid; the first argument to Getbanner is fixed at 3, and unlike the
     * other methods this one reports failures as a single string.
     */
    override fun Get_bananimage(areaid: Int, callback: fragment21Presenter.callback_banan) {
        RetrofitManager.getInstance().Getbanner(3,areaid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object:Subscriber<Result<data<List<item_banner>>>>(){

                    override fun onCompleted() {
                        
                    }

                    // An ErrorResponse passes on only its msg, ret is dropped; any other failure
                    // (a timeout, no connection) passes on the generic message.
                    override fun onError(e: Throwable) {

                        // The raw throwable is printed before unpacking, so the ret of an
                        // ErrorResponse is still visible in the output.
                        println("bannererror" + e.toString())
                        val error_e = e as? ErrorResponse
                        callback.onFail(error_e?.msg ?: "服务器异常，请重试。")
                    }

                    override fun onNext(message: Result<data<List<item_banner>>>) {

                        println("bannersuccess" + message.toString())
                        // Success requires the same pair of checks, and onSuccess then receives
                        // the whole banner list, which may be empty.
                        if (message.ret == 200) {
                            if (message.data.code == 0) {
                                callback.onSuccess(message.data.info)

                            } else {
                                // Only data.msg is passed, with no code attached.
                                callback.onFail(message.data.msg)
                            }
                        } else {
                            // an empty top-level message is not reported
                            if (message.msg == "")
                                // Returning here means the caller gets neither onSuccess nor
                                // onFail for this request.
                                return
                            callback.onFail(message.msg)
                        }
                    }

                })

    }
}
