/*
 * Declares the model calls for the talent board: reading posts and replies, uploading a
 * java.io.File and publishing content. Every method takes user_id and token and returns nothing,
 * passing its outcome to a callback nested in one of five imported presenters.
 */
package jt.driver.model.modeInterface

import java.io.File
import jt.driver.presenter.fragment31Presenter
import jt.driver.presenter.fragment3Presenter
import jt.driver.presenter.replylistPresenter
import jt.driver.presenter.uploadPresenter
import jt.driver.presenter.userpostPresenter

/**
 * upload and pushto both report to uploadPresenter callbacks, and pushto takes img as a String
 * rather than a File. GetBbsList and GetListById page their results with limit_page and
 * limit_count.
 */
interface fragment3ModeInterface {
    /**
     * 人才广场
     */
    fun Get_gettalent(user_id:String,token:String,callback: fragment3Presenter.CallBack_gettalent)

    /**
     * 上传文件
     */
    fun upload(user_id: String, token: String, file: File,callback: uploadPresenter.CallBack_upload)

    /**
     * 发布内容
     */
    fun  pushto(user_id: String, token: String, group_id: Int, content: String, img: String,type: Int,pid: Int,callback: uploadPresenter.CallBack_pushto)
    /**
     * 人才圈列表
     */
    fun  GetBbsList(user_id: String, token: String, type: Int, group_id: Int,limit_page:Int,limit_count: Int,callback: fragment31Presenter.CallBack_gettalentlist)

    /**
     * 获取用户帖子列表
     */
    fun  GetListById(user_id: String, token: String,uid: Int, group_id: Int,limit_page:Int,limit_count: Int,callback: userpostPresenter.CallBack_getpostbyid)
    /**
     * 获取评论
     */

    fun  GetBbsreplylist(user_id: String, token: String,b_id: Int, group_id: Int,callback: replylistPresenter.CallBack_followlist)
    /**
     * 评论回复
     */
    fun  Bbsreply(user_id: String, token: String,b_id: Int, group_id: Int,remark: String,callback: replylistPresenter.CallBack_followlistreply)

}
