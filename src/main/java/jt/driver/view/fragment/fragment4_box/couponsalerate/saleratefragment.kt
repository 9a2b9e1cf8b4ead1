package jt.driver.view.fragment.fragment4_box.couponsalerate

import android.support.v7.widget.RecyclerView
import jt.driver.adapter.salerateAdapter
import jt.driver.model.bean.couponlistinfo
import jt.driver.utils.Sp

/**
 * Page 1 of couponsaleactivity: the learner's discount coupons (type2 = 2), shown and picked like
 * the cash coupons of couponfragment.
 */
class saleratefragment : couponfragment() {
    override val type2 = 2 // 2 折扣券

    override fun adapter(list: ArrayList<couponlistinfo.couponlistiteminfo>): RecyclerView.Adapter<*> =
            salerateAdapter(activity, list).apply { setOnItemClickListener { _, position -> pick(position) } }

    override fun keep(item: couponlistinfo.couponlistiteminfo) {
        Sp.coupon_one = ""
        Sp.coupon_two = item.price // the rate, e.g. "0.8"
    }
}
