/*
 * Lets a user pick one of a coach's time slots for a day and a duration of one or two hours, then
 * hands the choice to affirmappointment. onCreate gathers two rows of three slot layouts, reads
 * the day from the launching intent and asks the presenter for the slot list and the coach
 * details; results come back through the olinertimeInterface callbacks. onSuccess_coachtimelist
 * fills and wires both rows from listevent and then calls GetCoachinfotime. onSuccess_coachtime
 * matches status items to slots by stp_id, locks ended or booked slots through the string view tag
 * and stores remaining hours. The selection fields stp_id, hour, intent_price, time_start and
 * time_finish are written by the click handlers and read by the next button.
 */
package jt.driver.view.fragment.fragment2_box.fragment23_case.Olinercar

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.nostra13.universalimageloader.core.ImageLoader

import java.util.ArrayList

import jt.driver.R
import jt.driver.customview.CustomTitlebar
import jt.driver.customview.RoundImageView
import jt.driver.model.bean.Coachinfo
import jt.driver.model.bean.coachservicetimelistinfo
import jt.driver.model.bean.coachtimelistinfo
import jt.driver.presenter.onlinecartimePresenter
import jt.driver.utils.Show_toast
import jt.driver.view.activity.BaseActivity
import jt.driver.view.activity.LoginActivity
import jt.driver.view.fragment.fragment2_box.fragment22_case.Olinercar.affirmappointment
import jt.driver.view.viewInterface.olinertimeInterface

/**
 * Acts as its own olinertimeInterface view, so the presenter built in the field initializer below
 * reports back to this activity.
 */
class olinercartime2 :BaseActivity(), olinertimeInterface {
    /**
     * Fixed subject value sent with both presenter requests and forwarded to affirmappointment.
     */
    var subject = 3
    var coach = ""
    var day = ""
    /**
     * Id of the selected slot, with -1 meaning nothing is selected; init_next rejects -1, and the
     * duration dialog then finds no slot and treats remaining hours as 0.
     */
    var stp_id = -1
    /**
     * Chosen duration in hours: 0 until the dialog sets 1 or 2, and init_next refuses 0.
     */
    var hour = 0
    var time_start = ""
    var time_finish = ""

    var onlinecartimePresente = onlinecartimePresenter(this)
    /**
     * Main slot row, item1 to item3 in order; index i pairs with listevent.list[i].
     */
    var list_view: ArrayList<LinearLayout>? = null
    /**
     * Second slot row, flag1 to flag3 in order; index i pairs with listevent.other[i].
     */
    var list_view_flag: ArrayList<LinearLayout>? = null
    /**
     * Unit price of the selected slot as text, without the "/H" suffix shown on screen; it is sent
     * as the "price" extra.
     */
    var intent_price = ""
    /**
     * Last slot list received; onSuccess_coachtime writes remaining hours into its items and the
     * duration dialog reads them back by slot id.
     */
    var listevent: coachservicetimelistinfo? = null

    /**
     * Fills the coach header and keeps the coach name for the next screen's extras; the numeric
     * level is shown through toString.
     */
    override fun onSuccess_getcoachinfo(event: Coachinfo) {
        findViewById<TextView>(R.id.coach_name).text = event.name
        findViewById<TextView>(R.id.coach_areaname).text = event.areaname
        findViewById<TextView>(R.id.coach_census).text = event.place
        findViewById<TextView>(R.id.coach_level).text = event.level.toString()
        findViewById<TextView>(R.id.coach_areaname).text = event.areaname
        findViewById<TextView>(R.id.coach_phone).text = event.phone
        coach = event.name
        ImageLoader.getInstance().displayImage(event.headimg, findViewById<RoundImageView>(R.id.image1))
    }

    /**
     * event[0] holds a status code and event[1] a message; the message is always toasted, and on
     * "401" the user is sent to LoginActivity and this screen closes.
     */
    override fun onFail_getcoachinfo(event: List<String>) {
        showToast(event[1])
        if (event[0] == "401") {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }

    /**
     * Each item of event.other and event.list is shown at the same index of list_view_flag and
     * list_view: its desp goes in child 0, and its unitPrice with a "/H" suffix goes in child 1,
     * which stays invisible until that slot is chosen.
     */
    override fun onSuccess_coachtimelist(event: coachservicetimelistinfo) {
        listevent = event
        var i: Int
        i = 0
        // Visits each index once: with two items i runs 0 then 1 and the break at the last index
        // ends the loop; with no items the body never runs.
        while (i <= event.other.size - 1) {
            if (list_view_flag != null && list_view_flag!![i] != null) {
                list_view_flag!![i].visibility = View.VISIBLE
            }

            (list_view_flag?.get(i)?.getChildAt(0) as TextView).text = event.other[i].desp
            (list_view_flag?.get(i)?.getChildAt(1) as TextView).text = event.other[i].unitPrice.toString() + "/H"
            (list_view_flag?.get(i)?.getChildAt(1) as TextView).visibility = View.INVISIBLE

            if (list_view_flag != null && list_view_flag!![i] != null) {
                // A fresh val per pass is captured, because the listener would otherwise read the
                // shared loop variable after it has moved on to its final value.
                val pos=i
                list_view_flag!![i].setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // A tag of "true", set in onSuccess_coachtime, marks an ended or booked
                        // slot that cannot be chosen.
                        if (v.tag == "true") {
                            return
                        }
                        // Clears the highlight and hides the price on every selectable slot in
                        // both rows, so the clicked slot is the only selectable one left
                        // highlighted; locked slots keep their colours.
                        for (layout2 in list_view!!) {
                            if (layout2.tag != "true") {
                                layout2.background = resources.getDrawable(R.drawable.select_rili2)
                                layout2.getChildAt(1).visibility = View.INVISIBLE
                            }
                        }
                        for (layout2 in list_view_flag!!) {
                            if (layout2.tag != "true") {
                                layout2.background = resources.getDrawable(R.drawable.select_rili2)
                                layout2.getChildAt(1).visibility = View.INVISIBLE
                            }
                        }
                        // The selection fields read later by the duration dialog and init_next are
                        // taken from the clicked item.
                        stp_id = event.other[pos].id
                        v.background = resources.getDrawable(R.drawable.select_rili)
                        (v as LinearLayout).getChildAt(1).visibility = View.VISIBLE
                        intent_price = event.other[pos].unitPrice.toString()
                        time_start = event.other[pos].time_start
                        time_finish = event.other[pos].time_finish


                    }
                })
            }
            if (i == event.other.size - 1) {
                break
            }
            i++
        }

        var j: Int
        j = 0
        // Same walk as above, for the main row and event.list.
        while (j <= event.list.size - 1) {
            if (list_view != null && list_view!![j] != null) {
                list_view!![j].visibility = View.VISIBLE
            }

            (list_view?.get(j)?.getChildAt(0) as TextView).text = event.list[j].desp
            (list_view?.get(j)?.getChildAt(1) as TextView).text = event.list[j].unitPrice.toString() + "/H"
            (list_view?.get(j)?.getChildAt(1) as TextView).visibility =View.INVISIBLE
            if (list_view != null && list_view!![j] != null) {
                val pos=j
                list_view!![j].setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (v.tag == "true") {
                            return
                        }
                        for (layout2 in list_view!!) {
                            if (layout2.tag != "true") {
                                layout2.background = resources.getDrawable(R.drawable.select_rili2)
                                (layout2.getChildAt(1)).visibility = View.INVISIBLE
                            }
                        }
                        for (layout2 in list_view_flag!!) {
                            if (layout2.tag != "true") {
                                layout2.background = resources.getDrawable(R.drawable.select_rili2)
                                (layout2.getChildAt(1)).visibility = View.INVISIBLE
                            }
                        }
                        stp_id = event.list[pos].id
                        v.background = resources.getDrawable(R.drawable.select_rili)
                        (v as LinearLayout).getChildAt(1).visibility = View.VISIBLE
                        intent_price = event.list[pos].unitPrice.toString()
                        time_start = event.list[pos].time_start
                        time_finish = event.list[pos].time_finish

                    }
                })
            }

            if (j == event.list.size - 1) {
                break
            }
            j++
        }

        // The status request goes out only after both rows are wired and listevent is set, because
        // onSuccess_coachtime dereferences listevent and indexes the rows.
        onlinecartimePresente.GetCoachinfotime(subject,day)

    }
    /**
     * Shared by the failure callbacks and the next button.
     */
    override fun showToast(text: String) {
        Show_toast.showText(this,text)
    }
    /**
     * Handles a slot-list failure the same way as onFail_getcoachinfo.
     */
    override fun onFail_coachtimelist(event: List<String>) {

        showToast(event[1])
        if (event[0] == "401") {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }

    /**
     * On a match the slot's hour takes remainingTime; is_end "1" paints the slot orange and
     * is_appointment "1" paints it green, both with white text and tag "true". Green is applied
     * second, so a slot that is both ended and booked ends up green. Unmatched or open slots get
     * tag "false" only when they have no tag yet, so an earlier lock is kept.
     */
    override fun onSuccess_coachtime(event: List<coachtimelistinfo.coachtimelistiteminfo>) {
        if (event.size != 0){
            var i: Int
            i = 0
            // Outer loop over slots, inner loop over status items; with 3 slots and 2 items there
            // are 6 id comparisons.
            while (i <= listevent?.list!!.size - 1) {
                var it = 0
                while ( it <=  event.size - 1) {
                    if (listevent?.list!![i] != null && listevent!!.list!![i].id == event[it].stp_id) {
                        listevent!!.list[i].hour = event[it].remainingTime
                        if (event[it].is_end == "1") {
                            var v = (list_view!![i].getChildAt(0)) as TextView
                            v.setTextColor(resources.getColor(R.color.white))
                            list_view!![i].setBackgroundResource(R.drawable.select_rili_orgin)
                            list_view?.get(i)!!.tag = "true"

                        } else {
                            if (list_view?.get(i)!!.tag == null) {
                                list_view?.get(i)!!.tag = "false"
                            }
                        }
                        if (event[it].is_appointment == "1") {
                            var v = (list_view!![i].getChildAt(0)) as TextView
                            v.setTextColor(resources.getColor(R.color.white))
                            list_view!![i].setBackgroundResource(R.drawable.select_rili_green)
                            list_view?.get(i)!!.tag = "true"

                        } else {
                            if (list_view?.get(i)!!.tag == null) {
                                list_view?.get(i)!!.tag = "false"
                            }
                        }
                    } else {
                        if (list_view?.get(i)!!.tag == null) {
                            list_view?.get(i)!!.tag = "false"
                        }
                    }
                    if (it == event.size - 1) {
                        break
                    }
                    it++
                }
                if (i == listevent?.list!!.size - 1) {
                    break
                }
                i++
            }

            var j: Int
            j = 0
            while (j <= listevent?.other!!.size - 1) {
                var it = 0
                while (it <= event.size - 1) {
                    // The other row is handled the same way.
                    if (listevent?.other!![j] != null && listevent!!.other!![j].id == event[it].stp_id) {
                        listevent!!.other[j].hour = event[it].remainingTime
                        if (event[it].is_end == "1") {
                            var v = (list_view_flag!![j].getChildAt(0)) as TextView
                            v.setTextColor(resources.getColor(R.color.white))
                            list_view_flag!![j].setBackgroundResource(R.drawable.select_rili_orgin)
                            list_view_flag?.get(j)!!.tag = "true"
                        } else {
                            if (list_view_flag?.get(j)!!.tag == null) {
                                list_view_flag?.get(j)!!.tag = "false"
                            }
                        }
                        if (event[it].is_appointment == "1") {
                            var v = (list_view_flag!![j].getChildAt(0)) as TextView
                            v.setTextColor(resources.getColor(R.color.white))
                            list_view_flag!![j].setBackgroundResource(R.drawable.select_rili_green)
                            list_view_flag?.get(j)!!.tag = "true"
                        } else {
                            if (list_view_flag?.get(j)!!.tag == null) {
                                list_view_flag?.get(j)!!.tag = "false"
                            }
                        }
                    } else {
                        if (list_view_flag?.get(j)!!.tag == null) {
                            list_view_flag?.get(j)!!.tag = "false"
                        }
                    }
                    if (it == event.size - 1) {
                        break
                    }
                    it++
                }

                if (j == listevent?.other!!.size - 1) {
                    break
                }
                j++
            }



        }else{
            // With no status items every slot in both rows is set to "false", including slots
            // tagged "true" before; i runs from 1 to size and indexes i-1, so a row of 3 touches
            // 0, 1 and 2.
            var i:Int
            i=1
            while(i<=list_view!!.size){
                list_view!![i-1].tag = "false"
                if (i==list_view!!.size){
                    break
                }
                i++
            }
            var j:Int
            j=1
            while(j<=list_view_flag!!.size){
                list_view_flag!![j-1].tag = "false"
                if (j==list_view_flag!!.size){
                    break
                }
                j++
            }
        }



        // Final pass gives any slot still without a tag the value "false", such as layouts past
        // the end of the slot lists that no match loop reached.
        var i:Int
        i=0
        while(i<=list_view_flag!!.size-1){
            if (list_view_flag!=null&&list_view_flag?.get(i)!!.tag==null){
                list_view_flag?.get(i)!!.tag = "false"
            }
            if (i==list_view_flag!!.size-1){
                break
            }
            i++
        }

        var j:Int
        j=0
        while(j<=list_view!!.size-1){
            if (list_view!=null&&list_view?.get(j)!!.tag==null){
                list_view?.get(j)!!.tag = "false"
            }
            if (j==list_view!!.size-1){
                break
            }
            j++
        }

    }

    /**
     * Same handling as the other failure callbacks.
     */
    override fun onFail_coachtime(event: List<String>) {
        showToast(event[1])
        if (event[0] == "401") {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }


    /**
     * Order matters: init_base must fill the rows and init_intent must set day before init_date
     * requests data for that day.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.onlinercartime2)

        init_base()
        init_intent()
        init_view()
        init_date()
        init_next()
    }

    private fun init_view() {

        init_top()


        // Toggles the othertime section and swaps the icon between the add and delete images to
        // match.
        findViewById<LinearLayout>(R.id.othertimeclick).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (findViewById<LinearLayout>(R.id.othertime).visibility == View.VISIBLE) {
                    findViewById<LinearLayout>(R.id.othertime).visibility = View.GONE
                    findViewById<ImageView>(R.id.othertimeclick_image).setImageResource(R.mipmap.other_add)
                } else {
                    findViewById<LinearLayout>(R.id.othertime).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.othertimeclick_image).setImageResource(R.mipmap.other_delete)
                }
            }
        })

        // Opens a dialog to choose one or two hours, limited by the remaining hours of the
        // selected slot.
        findViewById<RelativeLayout>(R.id.click_duration).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                var i: Int
                var h = 0
                // h ends as the hour of the slot whose id equals stp_id, searched in list and then
                // in other, so a match in other wins; with no selection or no match it stays 0.
                i = (listevent?.list?.size ?: 0) - 1
                if (i>=0){
                    var it = 0
                    while (it <= i ) {
                        if (listevent!!.list!![it] != null&&listevent!!.list!![it].id==stp_id) {
                            h=listevent!!.list[it].hour
                        }
                        if (it == i) {
                            break
                        }
                        it++
                    }
                }

                var j: Int
                j = 0
                // With other empty or null the bound is -1 and the body is skipped.
                while (j <= (listevent?.other?.size ?: 0) - 1) {

                    if (listevent!!.other!![j] != null&&listevent!!.other!![j].id==stp_id) {
                        h=listevent!!.other[j].hour
                    }
                    if (j == listevent!!.other!!.size - 1) {
                        break
                    }
                    j++
                }
                val dialog = AlertDialog.Builder(this@olinercartime2).create()
                val dialogView = LayoutInflater.from(this@olinercartime2).inflate(R.layout.durtion, null)
                var time_dur11:ImageView = dialogView.findViewById<ImageView>(R.id.time_dur11)
                var time_dur22:ImageView = dialogView.findViewById<ImageView>(R.id.time_dur22)
                // With fewer than 2 remaining hours, including 0, the 2H option is hidden, so only
                // 1H can be chosen.
                if (h<2){
                    dialogView.findViewById<View>(R.id.time_dur2).visibility=View.GONE
                }
                // Marks the duration already chosen, if any, when the dialog reopens.
                if (hour==1){
                    time_dur11.setImageResource(R.mipmap.ic_select_img)
                }
                if (hour==2){
                    time_dur22.setImageResource(R.mipmap.ic_select_img)
                }
                // Each option writes hour and the durtion label, then closes the dialog.
                dialogView.findViewById<View>(R.id.time_dur1).setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        findViewById<TextView>(R.id.durtion).text = "1H"
                        hour = 1
                        dialog.dismiss()
                    }
                })
                dialogView.findViewById<View>(R.id.time_dur2).setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        hour = 2
                        findViewById<TextView>(R.id.durtion).text = "2H"
                        dialog.dismiss()
                    }
                })
                dialog.setView(dialogView)
                dialog.show()
            }
        })
    }

    private fun init_top() {
        // The back icon in the title bar acts like the system back key.
        findViewById<CustomTitlebar>(R.id.top).findViewById<View>(R.id.image) .setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })
    }

    /**
     * Checks that a slot and a duration are chosen, showing a toast and stopping otherwise, then
     * starts affirmappointment with the day, slot id, hour, coach, subject, price and slot times
     * as extras.
     */
    private fun init_next() {
        findViewById<Button>(R.id.click_next).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Prints the current selection to standard output before the checks run.
                println("----------$day,$stp_id,$hour,$time_start,$time_finish")
                if (stp_id==-1){
                    showToast("请选择时间段")
                    return
                }
                if (hour==0){
                    showToast("请选择时长")
                    return
                }
                val intent = Intent(this@olinercartime2, affirmappointment::class.java)
                intent.putExtra("day", day)
                intent.putExtra("stp_id", stp_id)
                intent.putExtra("hour", hour)
                intent.putExtra("coach", coach)
                intent.putExtra("subject", subject)
                intent.putExtra("price", intent_price)
                intent.putExtra("time_start", time_start)
                intent.putExtra("time_finish", time_finish)
                startActivity(intent)
            }
        })
    }

    /**
     * Three fixed layouts per row; the slot loops index these lists by slot position.
     */
    private fun init_base() {
        list_view = ArrayList()
        list_view?.add(findViewById<LinearLayout>(R.id.item1))
        list_view?.add(findViewById<LinearLayout>(R.id.item2))
        list_view?.add(findViewById<LinearLayout>(R.id.item3))
        list_view_flag = ArrayList()
        list_view_flag?.add(findViewById<LinearLayout>(R.id.flag1))
        list_view_flag?.add(findViewById<LinearLayout>(R.id.flag2))
        list_view_flag?.add(findViewById<LinearLayout>(R.id.flag3))
    }

    private fun init_intent() {
        // day comes from the launching intent's "day" extra; it is used in the requests and
        // forwarded to the next screen.
        day = intent.getStringExtra("day")
    }

    private fun init_date() {
        // Both requests go out together; the slot-list success handler later triggers the status
        // request.
        onlinecartimePresente.Getcoachtimelist(subject,day)
        onlinecartimePresente.GetCoachinfo()
    }
}
