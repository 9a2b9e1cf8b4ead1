/*
 * Shows a screen with an image banner and a wheel menu, and turns each tap into a call to
 * startActivity. A presenter is created with the fragment and asked for banner data once the view
 * exists. The banner list comes back through onSuccess_banan, which fills the banner and links
 * each item to a web page. The wheel reports taps through the MenuListener callbacks, and each
 * callback opens a fixed screen, web page or video.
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
import jt.driver.customview.wheelView
import jt.driver.model.bean.item_banner
import jt.driver.presenter.fragment21Presenter
import jt.driver.utils.Show_toast
import jt.driver.utils.Sp
import jt.driver.view.fragment.baseFragment
import jt.driver.view.fragment.fragment2_box.fragment21_case.FAQ.commonIssue
import jt.driver.view.fragment.fragment2_box.fragment21_case.GradePkbox.GradePk
import jt.driver.view.fragment.fragment2_box.fragment21_case.examination.examination
import jt.driver.view.fragment.fragment2_box.fragment21_case.examination.guodu
import jt.driver.view.fragment.fragment2_box.fragment21_case.stragy.strategyOne
import jt.driver.view.viewInterface.fragment21Interface
import kotlinx.android.synthetic.main.fragment21.*

class fragment21() : baseFragment(), wheelView.MenuListener ,fragment21Interface{
    // Built when the fragment is constructed, with this fragment as its fragment21Interface, so
    // its results come back through showToast and onSuccess_banan.
    var fragment21Presenter= fragment21Presenter(this)
    override fun showToast(a: String) {
        Show_toast.showText(activity, a)
    }

    // The click listener reads from the same list that was handed to view_pager, so a position
    // always matches the item shown; the ?. calls do nothing if the synthetic view_pager lookup
    // finds no view.
    override fun onSuccess_banan(event: List<item_banner>) {
        this.view_pager?.setViewUrls(event);
        this.view_pager?.setOnBannerItemClickListener(object : BannerLayout.OnBannerItemClickListener{
            override fun onItemClick(position: Int) {
                // An item with an empty link ignores clicks; any other link opens WebViewActivity
                // with the item's url and title extras.
                if(event[position]?.link!=""){
                    var mintent = Intent(activity, WebViewActivity::class.java)
                    mintent.putExtra("url",event[position]?.link)
                    mintent.putExtra("title",event[position]?.title)
                    activity.startActivity(mintent)
                }
            }

        })
    }

    companion object {
          /**
           * Shared by every instance; each onCreateView overwrites it, and this class never clears
           * it.
           */
          var main_view:View?=null
        fun newInstance():fragment21{
            return fragment21()
        }
    }
    override fun onCenterCliched() {
         startActivity(Intent(activity,guodu::class.java))
    }
    override fun onOneCliched() {
        var mintent= Intent(activity,examination::class.java)
        mintent.putExtra("url","http://app.example/client/exam_error.html?subject=1&tag=1")
        startActivity(mintent)
    }

    override fun onTwoCliched() {
        var url = Uri.parse(Sp.arturl)
        var intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(url, "video/*")
        startActivity(intent)
    }

    override fun onThreeCliched() {
        var mintent = Intent(activity,commonIssue::class.java)
        mintent.putExtra("type",1)
        activity.startActivity(mintent)
    }
    override fun onFourCliched() {
        println("four")
        var mintent= Intent(activity, GradePk::class.java)
        activity.startActivity(mintent)
    }

    override fun onFiveCliched() {
        println("five")
        var mintent = Intent(activity, strategyOne::class.java)
        mintent.putExtra("str",18)
        activity.startActivity(mintent)
    }

    override fun onSixCliched() {
        var mintent= Intent(activity,examination::class.java)
        mintent.putExtra("url","http://app.example/client/exam_sx.html?subject=1&tag=1")
        startActivity(mintent)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreate(savedInstanceState)
        main_view=inflater?.inflate(R.layout.fragment21,null)
        return main_view

    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The synthetic wheelview exists only once the view is inflated, so the listener and the
        // banner request both wait until here.
        wheelview?.setListener(this)
        fragment21Presenter.get_bananimage()
    }
}
