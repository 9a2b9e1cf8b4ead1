/*
 * Confirms a booked practice slot before payment. onCreate reads the slot details from the
 * launching Intent, fills the summary views and then arms the next button, so init_intent must run
 * before init_view formats the fields. Tapping next sends the slot to the presenter. Its reply
 * arrives through onSuccess_appointment, which opens the payment screen with the order data, or
 * through onFail_appointment.
 */
package jt.driver.view.fragment.fragment2_box.fragment22_case.Olinercar

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import jt.driver.R
import jt.driver.customview.CustomTitlebar
import jt.driver.model.bean.appointmentorderinfo
import jt.driver.presenter.appointmentorderPresenter
import jt.driver.utils.Show_toast
import jt.driver.view.activity.BaseActivity
import jt.driver.view.activity.LoginActivity
import jt.driver.view.fragment.fragment1_box.Orderchild_pay
import jt.driver.view.viewInterface.appointmentInterface

class affirmappointment :BaseActivity() ,appointmentInterface{
    var subject:String = ""
    var day:String=""
    var yearn:String=""
    var monthn:String=""
    var dayn:String=""
    var stp_id :Int=0
    var hour:Int=0
    var coach :String=""
    var price:String = ""
    var time_start :String =""
    var time_finish :String= ""
    /**
     * Created with this activity as its view, so the presenter's results come back through the
     * overriding callbacks below.
     */
    var appointmentorderPresente = appointmentorderPresenter(this)
    override fun onSuccess_appointment(event: appointmentorderinfo) {
            var intent = Intent(this,Orderchild_pay::class.java)
        intent.putExtra("ordernum",event.ordernum)
        intent.putExtra("pricetotal",event.pricetotal)
        intent.putExtra("childId",event.childId)
        intent.putExtra("childnum",event.childnum)
       startActivity(intent)

    }

    override fun showToast(text: String) {
        Show_toast.showText(this,text)
    }

    /**
     * The list holds a status code at index 0 and a message at index 1. A "401" code opens the
     * login screen and finishes this one, so Back does not return to the confirmation.
     */
    override fun onFail_appointment(event: List<String>) {
        showToast(event.get(1))
        if(event.get(0).equals("401")) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.affirmappointmentview)
        init_intent()
        init_view()
        init_next()
    }

    private fun init_view() {
        init_top()
        findViewById<TextView>(R.id.coach_name).text = coach
        findViewById<TextView>(R.id.item2pro).text = subject
        findViewById<TextView>(R.id.datee).text = yearn+"年"+monthn+"月"+dayn+"日"
        findViewById<TextView>(R.id.price_text).text = price+"/H"
        findViewById<TextView>(R.id.total_time).text = hour.toString()+"H"
        findViewById<TextView>(R.id.total_price).text = (price.toDouble()*hour).toString()+"元"
    }

    private fun init_top() {
        var top = findViewById<CustomTitlebar>(R.id.top)
        top.findViewById<View>(R.id.top_share).setOnClickListener {
            onBackPressed()
        }
    }
    private fun init_intent() {
        // day must have at least three dash-separated parts, such as year-month-day, because the
        // split results are read at indexes 0 to 2. With fewer parts, get(2) throws.
        day = intent.getStringExtra("day")
        yearn = day.split("-").get(0)
        monthn =  day.split("-").get(1)
        dayn =  day.split("-").get(2)
        stp_id = intent.getIntExtra("stp_id",0)
        hour = intent.getIntExtra("hour",0)
        coach = intent.getStringExtra("coach")
        price = intent.getStringExtra("price")
        // The extra defaults to 2. Only the value 2 picks the first label, and any other value
        // picks the second.
        subject = if (intent.getIntExtra("subject",2) == 2) "科目二" else "科目三"
        time_start = intent.getStringExtra("time_start")
        time_finish = intent.getStringExtra("time_finish")
    }
    private fun init_next() {
        findViewById<Button>(R.id.click_next).setOnClickListener {
            // The unsplit day string is sent, not the year, month and day parts. hour goes as
            // text, while stp_id stays an Int.
            appointmentorderPresente.appomentorder(day,stp_id,hour.toString(),time_start,time_finish)
        }
    }

}
