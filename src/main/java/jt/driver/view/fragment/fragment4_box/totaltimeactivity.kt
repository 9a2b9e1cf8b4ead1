/*
 * Shows two sets of study-hour progress (rate, completed and effective hours) that
 * totaltimePresenter fetches through the totaltimeInterface callbacks. onCreate issues
 * totaltime(2) and totaltime2(3). Each success callback fills one set of views and enables its
 * circle view, which calls yuyue with the same number. Any failure shows the message and closes
 * the screen, and a "401" code opens LoginActivity first.
 */
package jt.driver.view.fragment.fragment4_box

import android.content.Intent
import android.os.Bundle
import android.view.View

import jt.driver.R
import jt.driver.customview.CustomTitlebar
import jt.driver.model.bean.Stsinfo
import jt.driver.presenter.totaltimePresenter
import jt.driver.utils.Show_toast
import jt.driver.utils.Sp
import jt.driver.view.activity.BaseActivity
import jt.driver.view.activity.LoginActivity
import jt.driver.view.viewInterface.totaltimeInterface
import kotlinx.android.synthetic.main.totaltimeview.*

class totaltimeactivity : BaseActivity(), totaltimeInterface {
    override fun onSuccess_yuyue(event: String) {
        showToast(event)
    }

    override fun onFail_yuyue(event: List<String>) {
        showToast(event[1])
    }

    override fun onSuccess_totaltime2(event: Stsinfo) {
        // The rate is scaled and floored, so 0.876 becomes 87.6, then 87, then "87%". It is never
        // rounded up.
        rate2.text = Math.floor(100 * event.rate).toInt().toString() + "%"
        totaltime_guiding2.text = Sp.doubleToString(event.completedHours.toDouble()) + "H"
        totaltime_youxiao2.text = event.effectiveHours + "H"
        // Met or exceeded hours color the circle and set the congratulation text. Both success
        // callbacks write the same tishi1, so the last one to arrive decides its text.
        if (event.completedHours.toDouble() >= event.effectiveHours.toDouble()) {
            yuyun3.setBackgroundResource(R.drawable.total_circle_view_maincolor)
            tishi1.text = "恭喜您！已通过全部学时，加油！"
            tishi1.setTextColor(resources.getColor(R.color.main_green))
        }

        // The click listener is attached only after data arrives, so the circle does nothing
        // before a successful load.
        yuyun3.setOnClickListener {

            totaltimePresente?.yuyue(3)
        }

    }

    override fun onFail_totaltime2(event: List<String>) {
        showToast(event[1])
        // event[0] holds the code and event[1] the message. finish runs in every branch, so the
        // screen never stays open after a failure.
        if (event[0] == "401") {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
        finish()
    }

    override fun showToast(text: String) {
        Show_toast.showText(this, text)
    }

    override fun onSuccess_totaltime(event: Stsinfo) {
        rate1.text = Math.floor(100 * event.rate).toInt().toString() + "%"
        totaltime_guiding1.text = Sp.doubleToString(event.completedHours.toDouble()) + "H"
        totaltime_youxiao1.text = event.effectiveHours + "H"
        if (event.completedHours.toDouble() >= event.effectiveHours.toDouble()) {
            yuyun2.setBackgroundResource(R.drawable.total_circle_view_maincolor)
            tishi1.text = "恭喜您！已通过全部学时，加油！"
            tishi1.setTextColor(resources.getColor(R.color.main_green))
        }

        yuyun2.setOnClickListener {
            totaltimePresente?.yuyue(2)
        }
    }

    // Built when the activity is constructed, passing this as the view that receives the
    // callbacks.
    var totaltimePresente: totaltimePresenter = totaltimePresenter(this)
    private fun init_top() {
        findViewById<CustomTitlebar>(R.id.top).findViewById<View>(R.id.actionbar_back).setOnClickListener {
            onBackPressed()
        }
    }

    override fun onFail_totaltime(event: List<String>) {
        showToast(event[1])
        if (event[0] == "401") {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.totaltimeview)
        init_view()
        init_data()
    }

    private fun init_view() {
        init_top()
    }

    private fun init_data() {
        // The arguments 2 and 3 match the yuyue numbers used by yuyun2 and yuyun3, whose listeners
        // are set in onSuccess_totaltime and onSuccess_totaltime2.
        totaltimePresente?.totaltime(2)
        totaltimePresente?.totaltime2(3)
    }
}
