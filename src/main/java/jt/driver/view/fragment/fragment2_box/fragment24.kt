/*
 * Shows a banner carousel and a wheel menu. Once the view exists, fragment21Presenter is asked for
 * banner images, and onSuccess_banan fills the BannerLayout and makes each banner open its link in
 * WebViewActivity. Each wheelView2 MenuListener callback opens its own screen directly, with no
 * presenter involved. The inflated view is kept in a companion field shared by all instances,
 * which holds the latest one.
 */
package jt.driver.view.fragment.fragment2_box

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import jt.driver.R
import jt.driver.customview.WebViewActivity
import jt.driver.customview.banner.BannerLayout
import jt.driver.customview.wheelView2
import jt.driver.model.bean.item_banner
import jt.driver.presenter.fragment21Presenter
import jt.driver.utils.Show_toast
import jt.driver.utils.Sp
import jt.driver.view.fragment.baseFragment
import jt.driver.view.fragment.fragment2_box.fragment21_case.FAQ.commonIssue
import jt.driver.view.fragment.fragment2_box.fragment21_case.GradePkbox.GradePk
import jt.driver.view.fragment.fragment2_box.fragment21_case.examination.examination
import jt.driver.view.fragment.fragment2_box.fragment21_case.examination.guodu2
import jt.driver.view.fragment.fragment2_box.fragment21_case.stragy.strategyOne
import jt.driver.view.viewInterface.fragment21Interface

class fragment24 : baseFragment(), wheelView2.MenuListener, fragment21Interface {


    var fragment21Presenter: fragment21Presenter = fragment21Presenter(this)

    companion object {
        fun newInstance(): fragment24 {
            return fragment24()
        }

        private var main_view: View? = null

        fun getMain_view(): View? {
            return main_view
        }

        fun setMain_view(main_view: View?) {
            Companion.main_view = main_view
        }
    }

    override fun showToast(message: String) {
        Show_toast.showText(activity, message)
    }

    /**
     * The click handler captures this event list, so positions index the banners just shown. A
     * banner with an empty link does nothing; any other opens WebViewActivity with its url and
     * title.
     */
    override fun onSuccess_banan(event: List<item_banner>) {
        (view!!.findViewById<BannerLayout>(R.id.view_pager))?.setViewUrls(event)
        view!!.findViewById<BannerLayout>(R.id.view_pager)?.setOnBannerItemClickListener(object : BannerLayout.OnBannerItemClickListener {
            override fun onItemClick(position: Int) {
                if (!event[position]?.link.equals("")) {
                    val intent = Intent(activity, WebViewActivity::class.java)
                    intent.putExtra("url", event[position]?.link)
                    intent.putExtra("title", event[position]?.title)
                    activity!!.startActivity(intent)
                }
            }
        })
    }

    /**
     * Opens guodu2 without extras.
     */
    override fun onCenterCliched() {
        var intent = Intent(activity, guodu2::class.java)
        startActivity(intent)
    }

    /**
     * onOneCliched and onSixCliched both open examination and differ only in the page passed as
     * "url".
     */
    override fun onOneCliched() {
        var intent = Intent(activity, examination::class.java)
        intent.putExtra("url", "http://www.exam-portal.example/client/exam_error.html?subject=4&tag=1")
        startActivity(intent)
    }

    /**
     * Plays the address stored in Sp.arturl in an external video app.
     */
    override fun onTwoCliched() {
        val uri = Uri.parse(Sp.arturl)
        val intent = Intent(android.content.Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "video/*")
        startActivity(intent)
    }

    /**
     * Opens the same FAQ screen as fragment23, but with type 4 instead of 3.
     */
    override fun onThreeCliched() {
        var intent = Intent(activity, commonIssue::class.java)
        intent.putExtra("type", 4)
        activity!!.startActivity(intent)
    }

    override fun onFourCliched() {
        System.out.println("four")
        var intent = Intent(activity, GradePk::class.java)
        activity!!.startActivity(intent)
    }

    /**
     * Opens strategyOne with the extra "str" set to 20.
     */
    override fun onFiveCliched() {
        var intent = Intent(activity, strategyOne::class.java)
        intent.putExtra("str", 20)
        activity!!.startActivity(intent)
    }

    override fun onSixCliched() {
        var intent = Intent(activity, examination::class.java)
        intent.putExtra("url", "http://www.exam-portal.example/client/exam_sx.html?subject=4&tag=1")
        startActivity(intent)
    }

    /**
     * The layout is inflated with no parent and kept in the shared companion view before it is
     * returned.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreate(savedInstanceState)
        Companion.setMain_view(inflater?.inflate(R.layout.fragment24, null))
        return getMain_view()
    }

    /**
     * The wheel listener is registered and the banner request is sent each time the view is
     * created, so a recreated view loads banners again.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.findViewById<wheelView2>(R.id.wheelview2)?.setListener(this)
        fragment21Presenter?.get_bananimage()
    }
}
