/*
 * Shows a talent screen with three parts: a row of up to six talent avatars fetched through
 * fragment3Presenter, an upload button, and a three-page ViewPager whose header labels follow the
 * page. onViewCreated first wires the pager and buttons through init_view, then asks the presenter
 * for talents. The presenter answers through onSuccess_gettalent or onFail_gettalent.
 * currentIndex, set by onPageSelected, and the scroll position together decide which of the three
 * labels is red.
 */
package jt.driver.view.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.nostra13.universalimageloader.core.ImageLoader

import java.util.ArrayList

import jt.driver.R
import jt.driver.customview.RoundImageView
import jt.driver.customview.dialog.MyprogressDialog
import jt.driver.model.bean.talentinfo
import jt.driver.presenter.fragment3Presenter
import jt.driver.utils.Show_toast
import jt.driver.utils.Sp
import jt.driver.view.activity.LoginActivity
import jt.driver.view.fragment.fragment3_box.talentfragment31
import jt.driver.view.fragment.fragment3_box.talentfragment32
import jt.driver.view.fragment.fragment3_box.talentfragment33
import jt.driver.view.fragment.fragment3_box.uploading
import jt.driver.view.fragment.fragment3_box.userpostactivirt
import jt.driver.view.viewInterface.fragment3Interface

class fragment3:baseFragment(), fragment3Interface {
    /**
     * Index of the last selected page; starts at 0, the page the pager shows first.
     */
    var currentIndex = 0
    var dialog: MyprogressDialog?=null
    override fun showToast(message: String) {
        Show_toast.showText(activity,message)
    }
    /**
     * Built in init_adapter; its pages come from mFragments.
     */
    var mAdapter: FragmentPagerAdapter?=null
    var mFragments=ArrayList<Fragment>()
    public companion object{
        var main_view: View?=null
        fun newInstance():fragment3{
            return fragment3()
        }
    }
    /**
     * Created with the fragment itself, so the presenter reports back through the
     * fragment3Interface methods here.
     */
    var fragment3Presenter= fragment3Presenter(this)
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreate(savedInstanceState)
        main_view= inflater?.inflate(R.layout.fragment3,null)
        dialog= MyprogressDialog(activity)
        return main_view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init_view()
        init_talent()
    }
    private fun init_talent(){
        // Only starts the request; results arrive later in onSuccess_gettalent or
        // onFail_gettalent.
        fragment3Presenter.Get_gettalent()
    }
    override fun onSuccess_gettalent(event: talentinfo) {
        // An answer that arrives after the view is gone has nowhere to go.
        val view = view ?: return
        // At most the first six talents are shown. Each call appends to talentlistimage without
        // clearing it.
        for(ii in 0 until minOf(6, event.list.size)){
            val itemview=LayoutInflater.from(context).inflate(R.layout.fragment3talentimg,null)
            var imagefield=itemview.findViewById<RoundImageView>(R.id.image1)
            var textfield=itemview.findViewById<TextView>(R.id.name1)

            // A talent with a null or empty headimg shows the Sp.headimg image instead.
            val image= if(event.list[ii].headimg!=null&&event.list[ii].headimg!="")event.list[ii].headimg else Sp.headimg
            ImageLoader.getInstance().displayImage(image,imagefield)
            textfield.text=event.list[ii].name
            itemview.setPadding(10,10,10,10)

            // Each click uses the uid of the talent at ii, passed to userpostactivirt as "u_id".
            itemview.setOnClickListener {
                val intent=Intent(context, userpostactivirt::class.java)
                intent.putExtra("u_id",event.list[ii].uid)
                startActivity(intent)
            }
            view.findViewById<LinearLayout>(R.id.talentlistimage).addView(itemview)
        }
    }
    /**
     * event[0] is a status code and event[1] the message shown, so the list must hold at least two
     * items. A "401" code opens LoginActivity and finishes the host activity.
     */
    override fun onFail_gettalent(event: List<String>) {
        showToast(event[1])
        if (event[0] == "401") {
            startActivity(Intent(activity, LoginActivity::class.java))
            activity.finish()

        }

    }
    /**
     * The page list must exist before the adapter reads its size. Each step reads view!!, so this
     * runs only once the view has been made.
     */
    override fun init_view() {
        getfragment()
        init_adapter()
        init_upload()
    }
    private fun init_upload() {
        view!!.findViewById<ImageView>(R.id.click_uploading).setOnClickListener {
            val intent= Intent(activity, uploading::class.java)
            startActivity(intent)
        }
    }
    fun getfragment(){
        // The pages are made once: when the view is made again, they are still in
        // childFragmentManager and the adapter finds them there.
        if (mFragments.isNotEmpty()) return
        mFragments.add(talentfragment31())
        mFragments.add(talentfragment32())
        mFragments.add(talentfragment33())
    }
    private fun init_adapter(){
        // A new adapter is made each time the view is, bound to childFragmentManager so the pages
        // live with this fragment.
        mAdapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount(): Int {
                return mFragments.size
            }

            override fun getItem(position: Int): Fragment {
                return mFragments[position]
            }
        }
        val viewPage1=view!!.findViewById<ViewPager>(R.id.id_viewpager)
        viewPage1.adapter = mAdapter
        viewPage1.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            // Colours change only in these four currentIndex/position pairs; any other pair leaves
            // them as they are. Position is the page on the left of the scroll. From page 1, a
            // drag toward page 0 gives position 0 and a drag toward page 2 gives position 1, and
            // both keep hotest red. From page 2, a drag back gives position 1 and keeps nicest
            // red.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                when {
                    currentIndex == 0 && position == 0 -> {
                        view!!.findViewById<TextView>(R.id.newest).setTextColor(this@fragment3.resources.getColor(R.color.threered))
                        view!!.findViewById<TextView>(R.id.hotest).setTextColor(this@fragment3.resources.getColor(R.color.default_textColor))
                        view!!.findViewById<TextView>(R.id.nicest).setTextColor(this@fragment3.resources.getColor(R.color.default_textColor))
                    }
                    currentIndex == 1 && position == 0 -> {
                        view!!.findViewById<TextView>(R.id.newest).setTextColor(this@fragment3.resources.getColor(R.color.default_textColor))
                        view!!.findViewById<TextView>(R.id.hotest).setTextColor(this@fragment3.resources.getColor(R.color.threered))
                        view!!.findViewById<TextView>(R.id.nicest).setTextColor(this@fragment3.resources.getColor(R.color.default_textColor))
                    }
                    currentIndex == 1 && position == 1 -> {
                        view!!.findViewById<TextView>(R.id.newest).setTextColor(this@fragment3.resources.getColor(R.color.default_textColor))
                        view!!.findViewById<TextView>(R.id.hotest).setTextColor(this@fragment3.resources.getColor(R.color.threered))
                        view!!.findViewById<TextView>(R.id.nicest).setTextColor(this@fragment3.resources.getColor(R.color.default_textColor))
                    }
                    currentIndex == 2 && position == 1 -> {
                        view!!.findViewById<TextView>(R.id.newest).setTextColor(this@fragment3.resources.getColor(R.color.default_textColor))
                        view!!.findViewById<TextView>(R.id.hotest).setTextColor(this@fragment3.resources.getColor(R.color.default_textColor))
                        view!!.findViewById<TextView>(R.id.nicest).setTextColor(this@fragment3.resources.getColor(R.color.threered))
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                // currentIndex is set only here, so onPageScrolled compares each scroll with the
                // page last chosen.
                currentIndex = position
            }
        })

        // Each header area sets the page directly; the pager then scrolls and onPageSelected
        // updates currentIndex.
        view!!.findViewById<RelativeLayout>(R.id.newest_big).setOnClickListener { view!!.findViewById<ViewPager>(R.id.id_viewpager).currentItem=0 }
        view!!.findViewById<RelativeLayout>(R.id.hotest_big).setOnClickListener { view!!.findViewById<ViewPager>(R.id.id_viewpager).currentItem=1 }
        view!!.findViewById<RelativeLayout>(R.id.nicest_big).setOnClickListener { view!!.findViewById<ViewPager>(R.id.id_viewpager).currentItem=2 }

    }
}
