/*
 * Declares the address model calls. Province and city lookups and newAddress report to
 * newaddressPresenter callbacks, while listing, deleting and setting a default report to
 * addressPresenter callbacks. Each call takes user_id and token.
 */
package jt.driver.model.modeInterface

import jt.driver.presenter.addressPresenter
import jt.driver.presenter.newaddressPresenter

interface newaddressModeInterface {

    fun getprovince(user_id: String, token: String,callback: newaddressPresenter.CallBack_getprovince)

    /**
     * Besides the credentials, this takes only a parentId Int, whereas getprovince takes no key at
     * all.
     */
    fun Get_aboutcity(user_id: String, token: String,parentId: Int,callback: newaddressPresenter.CallBack_getcity)
/**
 * 设置默认地址
 */
    fun setdefault(user_id: String, token: String,ad_id: Int,callback: addressPresenter.CallBack_setdefault)
    //获取所有的收货地址
    fun Getaddlist(user_id: String, token: String, limit_page: Int, limit_count: Int, callback: addressPresenter.CallBack_getaddlist)

    //新增收货地址
    fun  newAddress(user_id: String, token: String, name: String, tel: String, addr: String, latitude: String, longitude: String, areaname: String, area_id: Int,callback: newaddressPresenter.CallBack_newaddress)

/**
 * 删除收货地址
 */
    fun delete_address(user_id: String, token: String,ad_id: Int,callback: addressPresenter.CallBack_deleteaddr)
}
