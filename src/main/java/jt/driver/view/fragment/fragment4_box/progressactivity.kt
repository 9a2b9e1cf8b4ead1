/*
 * Shows the driver's progress as six styled steps. onCreate sets the layout, wires the back button
 * and asks progressPresenter for the progress. The presenter is built with this activity as its
 * progressInterface, and results arrive through onSuccess_getprogress or onFail_getProgress. On
 * success the whole view becomes visible, and each of the values a to f styles one step through
 * judge.
 */
package jt.driver.view.fragment.fragment4_box

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import jt.driver.R
import jt.driver.model.bean.getprogressinfo
import jt.driver.presenter.progressPresenter
import jt.driver.utils.Show_toast
import jt.driver.view.activity.BaseActivity
import jt.driver.view.activity.LoginActivity
import jt.driver.view.viewInterface.progressInterface
import kotlinx.android.synthetic.main.ptogressview.*

class progressactivity :BaseActivity(),progressInterface {
    // Created during construction with this activity, before onCreate runs. It is only used in
    // init_data, after the layout exists.
    var progressPresente:progressPresenter= progressPresenter(this)
    override fun showToast(event: String) {
        Show_toast.showText(this, event)
    }



    override fun onSuccess_getprogress(event: getprogressinfo) {
        // allview is made visible only here, so after a failure it keeps the visibility set in the
        // layout.
        allview.visibility=View.VISIBLE
        // Each call pairs one value with a label, a status text, a step background and two
        // indicator images. For example, event.b styles textid3, textid4, group2, image3 and
        // image4.
        judge(event.a,textid1,group1,textid2,image1,image2)

        judge(event.b,textid3,group2,textid4,image3,image4)
        judge(event.c,textid5,group3,textid6,image5,image6)
        judge(event.d,textid7,group4,textid8,image7,image8)
        judge(event.e,textid9,group5,textid10,image9,image10)
        judge(event.f,textid11,group6,textid12,image11,image12)

    }
    // Styles one progress step: 0 not started, 1 in progress, 2 done
    private fun  judge(num:Int,text:TextView,group:RelativeLayout,text2:TextView,image1:ImageView,image2:ImageView)
    {
        // These are separate ifs on distinct values, so at most one branch runs. Any value outside
        // 0 to 2 leaves the views unchanged.
        if(num==0)
        {
            text.setTextColor(resources.getColor(R.color.default_textColor))
            // A step that has not started hides its status text and leaves both images as they
            // were.
            text2.visibility=View.GONE
            group.background=resources.getDrawable(R.mipmap.nostart)
        }
        if(num==1)
        {
            text.setTextColor(resources.getColor(R.color.white))
            text2.text=resources.getString(R.string.fragment4_2_14)
            text2.setTextColor(resources.getColor(R.color.default_textColor))
            image1.setBackgroundColor(resources.getColor(R.color.fragment_learncar_licheng2))
            image2.background=resources.getDrawable(R.drawable.point_progress3)
            group.background=resources.getDrawable(R.mipmap.loadding)
        }
        if(num==2)
        {
            text.setTextColor(resources.getColor(R.color.white))
            text2.text=resources.getString(R.string.fragment4_2_13)
            text2.setTextColor(resources.getColor(R.color.fragment_learncar_licheng))
            image1.setBackgroundColor(resources.getColor(R.color.mainColor))
            image2.background=resources.getDrawable(R.drawable.point_progress2)
            group.background=resources.getDrawable(R.mipmap.nowiok)

        }
    }
    // event[0] is read as a status code and event[1] as the message, so the list needs at least
    // two entries.
    override fun onFail_getProgress(event: List<String>) {
        showToast(event[1])
        if(event[0]=="401")
        {
            // Login is started on top of this activity, which stays on the back stack.
            startActivity(Intent(this, LoginActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ptogressview)
        init_view()
        init_data()
    }

    private fun init_view() {
        init_top()
    }
    private fun init_top() {
        top.findViewById<View>(R.id.title_left_imgbtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
    }
    private fun init_data() {
        progressPresente.getprogress()
    }
}
