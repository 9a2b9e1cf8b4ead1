/*
 * Drives a discussion-thread view: it loads the replies for one post, adds a new post and posts a
 * reply. Each method sends the Sp user id and token with its own arguments through one
 * fragment3ModeinterfaceImpl instance. Each anonymous callback forwards success or failure to its
 * own pair of followInterface methods. Results are dropped if followInterface is null when they
 * arrive.
 */
package jt.driver.presenter

import jt.driver.model.bean.replyitem
import jt.driver.model.bussinessImpl.fragment3ModeinterfaceImpl
import jt.driver.utils.Sp
import jt.driver.view.viewInterface.followInterface

class replylistPresenter(followInterface: followInterface) {
    var fragment3ModeinterfaceImpl: fragment3ModeinterfaceImpl? =
        fragment3ModeinterfaceImpl()
    var followInterface: followInterface? = followInterface

    /**
     * Here group_id comes from the caller, while bbsadd and bbsreply always use Sp.group_id.
     */
    fun getfollowlist(b_id: Int, group_id: Int) {
        fragment3ModeinterfaceImpl?.GetBbsreplylist(
            Sp.userid,
            Sp.token,
            b_id,
            group_id,
            object : CallBack_followlist {
                override fun onSuccess(event: replyitem) {
                    followInterface?.onSuccess_getreplylist(event)
                }

                override fun onFail(str: MutableList<String>) {
                    followInterface?.onFail_getreplylist(str)
                }


            })
    }

    fun bbsadd(content: String, type: Int, pid: Int) {
        // Takes its callback type from uploadPresenter, so this method depends on that interface's
        // shape; success delivers a plain string.
        fragment3ModeinterfaceImpl?.pushto(
            Sp.userid,
            Sp.token,
            Sp.group_id,
            content,
            "",
            type,
            pid,
            object : uploadPresenter.CallBack_pushto {
                override fun onFail(str: MutableList<String>) {
                    followInterface?.onFail_getbbsadd(str)
                }

                override fun onSuccess(event: String) {
                    followInterface?.onSuccess_getbbsadd(event)
                }
            })
    }

    /**
     * Uses Sp.group_id rather than an argument, so the reply goes to whatever group is stored in
     * Sp at call time.
     */
    fun bbsreply(b_id: Int, remark: String) {
        fragment3ModeinterfaceImpl?.Bbsreply(
            Sp.userid,
            Sp.token,
            b_id,
            Sp.group_id,
            remark,
            object : CallBack_followlistreply {
                override fun onSuccess(event: String) {
                    followInterface?.onSuccess_getbbsreply(event)
                }

                override fun onFail(str: MutableList<String>) {
                    followInterface?.onFail_getbbsreply(str)
                }
            })
    }

    interface CallBack_followlist {
        fun onFail(str: MutableList<String>)
        fun onSuccess(event: replyitem)
    }

    interface CallBack_followlistreply {
        fun onFail(str: MutableList<String>)
        fun onSuccess(event: String)
    }
}
