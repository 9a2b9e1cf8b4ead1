/*
 * Shows one coach's details and the time slots for a day given by the launching Intent, and lets
 * the user pick one slot and carry it to affirmappointment. onCreate builds two fixed sets of
 * twelve slot views and reads the day. It then asks onlinecartimePresente for the slot list and
 * the coach info. The slot-list callback fills the views, wires their click handlers and calls
 * GetCoachinfotime. onSuccess_coachtime reads listevent to colour and tag ended or booked slots,
 * and a tag of "true" keeps a slot from being picked or reset. The picked slot lives in stp_id,
 * hour, intent_price, time_start and time_finish until the next button sends them on.
 */
package jt.driver.view.fragment.fragment2_box.fragment22_case.Olinercar

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.nostra13.universalimageloader.core.ImageLoader

import jt.driver.R
import jt.driver.model.bean.Coachinfo
import jt.driver.model.bean.coachservicetimelistinfo
import jt.driver.model.bean.coachtimelistinfo
import jt.driver.presenter.onlinecartimePresenter
import jt.driver.utils.Show_toast
import jt.driver.utils.Sp
import jt.driver.view.activity.BaseActivity
import jt.driver.view.activity.LoginActivity
import jt.driver.view.viewInterface.olinertimeInterface

import kotlinx.android.synthetic.main.onlinercartime.*

class olinercartime : BaseActivity(), olinertimeInterface {
    // The twelve views item1 to item12, filled from the slot list's list entries; view i shows
    // entry i.
    var list_view: ArrayList<LinearLayout>? = null
    // The twelve views flag1 to flag12 inside the othertime section, filled from the other entries
    // in the same way.
    var list_view_flag: ArrayList<LinearLayout>? = null
    // Last slot list received; onSuccess_coachtime indexes into it with !!, so it must be set
    // before that callback runs.
    var listevent: coachservicetimelistinfo? = null
    var intent_price = ""
    // Fixed subject, sent with both slot requests and passed on to the next screen.
    var subject = 2
    var coach = ""
    var day = ""
    // Id of the selected slot; -1 means nothing has been picked and makes the next button stop
    // with a toast.
    var stp_id = -1
    var hour = 0
    var time_start = ""
    var time_finish = ""
    var onlinecartimePresente = onlinecartimePresenter(this)

    //得到教练信息
    override fun onSuccess_getcoachinfo(event: Coachinfo) {
        coach_name.text = event.name
        coach_areaname.text = event.areaname
        coach_census.text = event.place
        // level is turned into a string because passing an Int to TextView.setText would be read
        // as a string resource id.
        coach_level.text = event.level.toString()
        coach_areaname.text = event.areaname
        coach_phone.text = event.phone
        // Kept so the next screen receives the coach name.
        coach = event.name
        ImageLoader.getInstance().displayImage(event.headimg, image1)
    }

    override fun onFail_getcoachinfo(event: List<String>) {
        // event[0] is a status code and event[1] a message, so the list needs at least two items;
        // a 401 opens the login screen and closes this one.
        showToast(event[1])
        if (event[0] == "401") {
            var LoginActivity_Intent = Intent(this, LoginActivity::class.java)
            startActivity(LoginActivity_Intent)
            finish()
        }
    }

    //得到教练空闲时间
    override fun onSuccess_coachtimelist(event: coachservicetimelistinfo) {
        // Stored for onSuccess_coachtime, which matches these slot ids against its records.
        listevent = event
        (0..event.other.size - 1).forEach {
            // Entry it goes to view it, so each list must hold at most twelve entries; views past
            // the last entry keep their layout visibility.
            list_view_flag?.get(it)?.visibility = View.VISIBLE
            var view_one = list_view_flag?.get(it)?.getChildAt(0) as TextView
            var view_two = list_view_flag?.get(it)?.getChildAt(1) as TextView
            view_one.text = event.other[it].desp
            // A unitPrice of 120 reads 120/H; the price stays hidden until the slot is picked.
            view_two.text = event.other[it].unitPrice.toString() + "/H"
            view_two.visibility = View.INVISIBLE
            list_view_flag?.get(it)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Slots tagged "true" ignore clicks, while untagged or "false" slots can be
                    // picked.
                    if (v.tag != "true") {
                        // Clears the previous pick in both groups so only one slot is selected
                        // across them; taken slots keep their colour because they are skipped.
                        list_view?.forEach {
                            if(it.tag == "true"){
                            }else{
                                it.background = resources.getDrawable(R.drawable.select_rili2)
                                it.getChildAt(1).visibility = View.INVISIBLE
                            }
                        }
                        list_view_flag?.forEach {
                            if(it.tag == "true"){
                            }else{
                                it.background = resources.getDrawable(R.drawable.select_rili2)
                                it.getChildAt(1).visibility = View.INVISIBLE
                            }
                        }
                        // Here it is again the slot index captured by the outer loop, since the
                        // inner forEach lambdas have ended.
                        stp_id = event.other[it].id
                        hour = event.other[it].hour
                        v.background = resources.getDrawable(R.drawable.select_rili)
                        (v as LinearLayout).getChildAt(1).visibility = View.VISIBLE
                        intent_price = event.other[it].unitPrice.toString()
                        time_start = event.other[it].time_start
                        time_finish = event.other[it].time_finish
                    }
                }
            })
        }
        (0..event.list.size - 1).forEach {
            // Same filling and click wiring as the loop above, for the list entries and their item
            // views.
            list_view?.get(it)?.visibility = View.VISIBLE
            var view_one = list_view?.get(it)?.getChildAt(0) as TextView
            var view_two = list_view?.get(it)?.getChildAt(1) as TextView
            view_one.text = event.list[it].desp
            view_two.text = event.list[it].unitPrice.toString() + "/H"
            view_two.visibility = View.INVISIBLE
            list_view?.get(it)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (v.tag != "true") {
                        list_view?.forEach {
                            if(it.tag == "true"){
                            }else{
                                it.background = resources.getDrawable(R.drawable.select_rili2)
                                it.getChildAt(1).visibility = View.INVISIBLE
                            }
                        }
                        list_view_flag?.forEach {
                            if(it.tag == "true"){
                            }else{
                                it.background = resources.getDrawable(R.drawable.select_rili2)
                                it.getChildAt(1).visibility = View.INVISIBLE
                            }
                        }
                        stp_id = event.list[it].id
                        hour = event.list[it].hour
                        v.background = resources.getDrawable(R.drawable.select_rili)
                        (v as LinearLayout).getChildAt(1).visibility = View.VISIBLE
                        intent_price = event.list[it].unitPrice.toString()
                        time_start = event.list[it].time_start
                        time_finish = event.list[it].time_finish
                    }
                }
            })
        }
        // Called only after listevent is set and both groups are filled, which onSuccess_coachtime
        // relies on.
        onlinecartimePresente.GetCoachinfotime(subject,day)
    }

    override fun onFail_coachtimelist(event: List<String>) {
        showToast(event[1])
        if (event[0] == "401") {
            var LoginActivity_Intent = Intent(this, LoginActivity::class.java)
            startActivity(LoginActivity_Intent)
            finish()
        }
    }

    override fun showToast(event: String) {
        Show_toast.showText(this@olinercartime,event)
    }

    //得到教练预约时间冲突时间
    override fun onSuccess_coachtime(event: List<coachtimelistinfo.coachtimelistiteminfo>) {
        // With records, each slot is compared with every record by id. An ended match turns orange
        // and a booked match turns green, and both set the tag to "true". Example: slot id 7 with
        // the record stp_id 7, is_end "0", is_appointment "1" ends green and tagged "true".
        if (event.size != 0) {
            (0..listevent?.list!!.size - 1).forEach {
                for (a in 0..event.size - 1) {
                    if(listevent?.list?.get(it)?.id == event.get(a).stp_id){
                        if(event.get(a).is_end.equals("1")){
                            (list_view!![it].getChildAt(0) as TextView).setTextColor(resources.getColor(R.color.white))
                            list_view!![it].setBackgroundResource(R.drawable.select_rili_orgin)
                            list_view!![it].tag = "true"
                        }else{
                            // Only fills a missing tag, so a "true" set by an earlier record for
                            // the same slot is kept.
                            if(list_view!![it].tag==null){
                                list_view!![it].tag="false"
                            }
                        }
                        // Checked after is_end, so a slot that is both ended and booked ends up
                        // green.
                        if(event.get(a).is_appointment.equals("1")){
                            list_view!![it].setBackgroundResource(R.drawable.select_rili_green)
                            list_view!![it].tag = "true"
                            (list_view!![it].getChildAt(0) as TextView).setTextColor(resources.getColor(R.color.white))
                            println("---text---" + (list_view!![it].getChildAt(0) as TextView).text.toString())
                        }else{
                            if(list_view!![it].tag==null){
                                list_view!![it].tag="false"
                            }
                        }
                    }else{
                        // A record for another slot only gives this view a default tag if it has
                        // none.
                        if(list_view!![it].tag==null){
                            list_view!![it].tag="false"
                        }
                    }
                }
            }
            (0..listevent?.other!!.size - 1).forEach {
                // Same marking for the other entries and the flag views.
                for (a in 0..event.size - 1) {
                    if(listevent?.other?.get(it)?.id == event.get(a).stp_id){
                        if(event.get(a).is_end.equals("1")){
                            (list_view_flag!![it].getChildAt(0) as TextView).setTextColor(resources.getColor(R.color.white))
                            list_view_flag!![it].setBackgroundResource(R.drawable.select_rili_orgin)
                            list_view_flag!![it].tag = "true"
                        }else{
                            if(list_view_flag!![it].tag==null){
                                list_view_flag!![it].tag="false"
                            }
                        }
                        if(event.get(a).is_appointment.equals("1")){
                            (list_view_flag!![it].getChildAt(0) as TextView).setTextColor(resources.getColor(R.color.white))
                            list_view_flag!![it].setBackgroundResource(R.drawable.select_rili_green)
                            list_view_flag!![it].tag = "true"
                        }else{
                            if(list_view_flag!![it].tag==null){
                                list_view_flag!![it].tag="false"
                            }
                        }
                    }else{
                        if(list_view_flag!![it].tag==null){
                            list_view_flag!![it].tag="false"
                        }
                    }
                }
            }
        }else{
            (1..list_view!!.size).forEach {
                // With no records, every view is tagged "false", which also clears any "true" left
                // from an earlier result.
                list_view!![it-1].tag = "false"
            }
            (1..list_view_flag!!.size).forEach {
                list_view_flag!![it-1].tag = "false"
            }
        }
        (0..this.list_view_flag!!.size-1).forEach {
            // Views past the received entries were not touched above, so these loops give every
            // view a non-null tag.
            if(list_view_flag?.get(it)?.tag==null){
                list_view_flag?.get(it)?.tag = "false"
            }
        }
        (0..this.list_view!!.size-1).forEach {
            if(list_view?.get(it)?.tag==null){
                list_view?.get(it)?.tag = "false"
            }
        }
    }

    override fun onFail_coachtime(event: List<String>) {
        showToast(event[1])
        if (event[0] == "401") {
            var LoginActivity_Intent = Intent(this, LoginActivity::class.java)
            startActivity(LoginActivity_Intent)
            finish()
        }
    }

    private fun init_view() {
        this.init_top()
        // Shows or hides the othertime section and swaps the icon between the add and delete
        // images.
        this.othertimeclick.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (othertime.visibility == View.VISIBLE) {
                    othertime.visibility = View.GONE
                    othertimeclick_image.setImageResource(R.mipmap.other_add)
                } else {
                    othertime.visibility = View.VISIBLE
                    othertimeclick_image.setImageResource(R.mipmap.other_delete)
                }
            }
        })
        this.click_duration.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

            }
        })
    }

    private fun init_top() {
        // The back arrow in the top bar acts like the system back key.
        top.findViewById<View>(R.id.top_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })
    }

    private fun init_next() {
        click_next.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                println("----------" + day+","+stp_id+","+hour+","+time_start+","+time_finish)
                // Stops here until a slot has been picked.
                if(stp_id == -1){
                    showToast("请选择时间段")
                    return
                }
                var affirmappointment_Intent = Intent(this@olinercartime, affirmappointment::class.java)
                // The next screen receives the day, the selected slot's fields, the coach name,
                // the subject and the price as a string.
                affirmappointment_Intent.putExtra("day", day)
                affirmappointment_Intent.putExtra("stp_id",stp_id)
                affirmappointment_Intent.putExtra("hour",hour)
                affirmappointment_Intent.putExtra("coach", coach)
                affirmappointment_Intent.putExtra("subject", subject)
                affirmappointment_Intent.putExtra("price", intent_price)
                affirmappointment_Intent.putExtra("time_start", time_start)
                affirmappointment_Intent.putExtra("time_finish", time_finish)
                startActivity(affirmappointment_Intent)
            }
        })
    }

    private fun init_base() {
        // Views are added in id order, so list index i matches entry i of the slot list in
        // onSuccess_coachtime.
        list_view = ArrayList()
        setwidth(item1)
        setwidth(item2)
        setwidth(item3)
        setwidth(item4)
        setwidth(item5)
        setwidth(item6)
        setwidth(item7)
        setwidth(item8)
        setwidth(item9)
        setwidth(item10)
        setwidth(item11)
        setwidth(item12)
        list_view?.add(item1)
        list_view?.add(item2)
        list_view?.add(item3)
        list_view?.add(item4)
        list_view?.add(item5)
        list_view?.add(item6)
        list_view?.add(item7)
        list_view?.add(item8)
        list_view?.add(item9)
        list_view?.add(item10)
        list_view?.add(item11)
        list_view?.add(item12)
        list_view_flag = ArrayList()
        setwidth(flag1)
        setwidth(flag2)
        setwidth(flag3)
        setwidth(flag4)
        setwidth(flag5)
        setwidth(flag6)
        setwidth(flag7)
        setwidth(flag8)
        setwidth(flag9)
        setwidth(flag10)
        setwidth(flag11)
        setwidth(flag12)
        list_view_flag?.add(flag1)
        list_view_flag?.add(flag2)
        list_view_flag?.add(flag3)
        list_view_flag?.add(flag4)
        list_view_flag?.add(flag5)
        list_view_flag?.add(flag6)
        list_view_flag?.add(flag7)
        list_view_flag?.add(flag8)
        list_view_flag?.add(flag9)
        list_view_flag?.add(flag10)
        list_view_flag?.add(flag11)
        list_view_flag?.add(flag12)

    }

    // Width becomes a third of Sp.getsrcw() minus 20, so 1080 gives 340; Sp.getsrcw() must not be
    // null and the view must already have layout params.
    private fun setwidth(view: View) {
        (view.getLayoutParams()).width = Sp.getsrcw()!! / 3 - 20
    }

    private fun init_intent() {
        // The launching Intent must carry a "day" string; it goes into both slot requests and on
        // to the next screen.
        day = intent.getStringExtra("day")
    }

    private fun init_date() {
        // The slot list and the coach info are requested here, and the slot-list callback then
        // starts the GetCoachinfotime request.
        onlinecartimePresente.Getcoachtimelist(subject,day)
        onlinecartimePresente.GetCoachinfo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.onlinercartime)
        // init_base runs before init_date so the view lists exist when results arrive, and
        // init_intent runs before it so day is set for the request.
        init_base()
        init_intent()
        init_view()
        init_date()
        init_next()
    }
}
