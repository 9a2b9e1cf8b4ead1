/*
 * Declares the model-side calls that the merchandise and order presenters rely on. Every method
 * returns Unit and hands its outcome to a callback nested in one of the four imported presenters,
 * so results come back through those callbacks. Most calls take a user_id and token pair, but
 * Get_bananimage takes only an area id. That id is a String there, while Get_merchandise and
 * OrderAdd take areaid as an Int.
 */
package jt.driver.model.modeInterface

import jt.driver.presenter.fragment1Presenter
import jt.driver.presenter.fragment1merchandisedetailPresenter
import jt.driver.presenter.fragment1orderaffirmPresenter
import jt.driver.presenter.orderpayPresenter

interface fragment1ModeInterface {
    /**
     * 获取加盟商轮播图
     */
    fun Get_bananimage(areaid: String, callback: fragment1Presenter.CallBack_banan)
    /**
     * 加盟商产品详情
     */
    fun Get_merchaaindisedetail (user_id: String, token: String, m_id: Int, callback: fragment1merchandisedetailPresenter.CallBack_merchandisedetail)
    /**
     * 加盟商商品列表
     */
    fun  Get_merchandise(user_id: String, token: String, limit_page: Int, limit_count: Int, areaid:Int,callback: fragment1Presenter.CallBack_merchandiselist)

    /**
     * 优惠券抵扣
     */
    fun GetDef (user_id: String, token: String,callback: fragment1orderaffirmPresenter.CallBack_orderAffirm_getdrf)

    /**
     *订单支付
     */
    fun Order_pay(user_id: String, token: String, orderId: Int, childId: Int, couponId: String, isGlod: Int, payment: Int, end: Int, callback: orderpayPresenter.CallBack_orderpay)

    /**
     * 所属驾校数据
     */
    fun Get_schoollist(user_id: String, token: String,callback: fragment1orderaffirmPresenter.CallBack_orderAffirm_school)
    /**
     * 下订单
     */
    fun OrderAdd(user_id: String, token: String, contacts: String, phone: String, areaid: Int, address: String, latitude: String, longitude: String, num: Int, cf_id: Int, co_id: Int, m_id: Int, school: Int,callback: fragment1orderaffirmPresenter.CallBack_orderAffirm_orderadd)

    /**
     * Takes the same m_id as Get_merchaaindisedetail, but reports to
     * fragment1orderaffirmPresenter.CallBack_orderAffirm, apart from the callback types used by
     * Get_schoollist and OrderAdd.
     */
    fun Get_divingschoolbyMid(user_id: String, token: String, m_id: Int,callback: fragment1orderaffirmPresenter.CallBack_orderAffirm)

}
