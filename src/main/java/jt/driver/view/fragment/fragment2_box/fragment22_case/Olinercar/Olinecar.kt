/*
 * Lets a learner pick a practice day for a coach. onCreate asks onlinecarPresenter for the coach
 * profile and the subject schedule, and the presenter answers through the olinerInterface
 * callbacks. The schedule callback builds a month calendar that marks appointable days. A calendar
 * tap records date_str and updates the year and month header. The next button forwards date_str to
 * olinercartime only after it passes the check against Sp.time. date_str and currentDate are the
 * state shared between the calendar callbacks and the next-button handler.
 */
package jt.driver.view.fragment.fragment2_box.fragment22_case.Olinercar

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.ldf.calendar.Utils
import com.ldf.calendar.component.CalendarAttr
import com.ldf.calendar.component.CalendarViewAdapter
import com.ldf.calendar.interf.OnSelectDateListener
import com.ldf.calendar.model.CalendarDate
import com.ldf.calendar.view.Calendar
import com.ldf.calendar.view.MonthPager
import com.nostra13.universalimageloader.core.ImageLoader
import jt.driver.R
import jt.driver.customview.CustomDayView
import jt.driver.model.bean.Coachinfo
import jt.driver.model.bean.coachlistinfo
import jt.driver.presenter.onlinecarPresenter
import jt.driver.utils.Show_toast
import jt.driver.utils.Sp
import jt.driver.utils.Timestampshift
import jt.driver.view.activity.BaseActivity
import jt.driver.view.activity.LoginActivity
import jt.driver.view.viewInterface.olinerInterface
import kotlinx.android.synthetic.main.olinecar.*
import java.util.ArrayList
import java.util.HashMap

class Olinecar : BaseActivity(), olinerInterface, OnSelectDateListener {
    override fun onSelectDate(date: CalendarDate?) {
        date?.let {
            refreshClickDate(it)
            var year = it.getYear()
            var month = it.getMonth()
            var day = it.getDay()
            // Month and day are padded to two digits, so month 3 and day 5 end in -03-05; this
            // matches the yyyy-MM-dd form that init_next compares against the server date.
            date_str = year.toString() + "-" + (if (month < 10) "0" else "") + month + "-" + (if (day < 10) "0" else "") + day
            println("点击了" + date_str)
        }
        // A null date changes no state and then throws NullPointerException.
        if (date == null) throw NullPointerException()
    }

    override fun onSelectOtherMonth(offset: Int) {
        showToast("选择了其他$offset")
        // The pager moves by the offset the calendar reports, after that offset is shown in a
        // toast.
        calendar_view.selectOtherMonth(offset)
    }

    var subject: Int = 2
    var onlinecarPresente = onlinecarPresenter(this)
    var currentDate: CalendarDate? = null
    /**
     * Empty means no day has been tapped yet, and init_next refuses to continue while it stays
     * empty.
     */
    var date_str: String = ""
    override fun onSuccess_getcoachlist(event: List<coachlistinfo.coachlistiteminfo>) {
        initCalendarView(event)
    }

    /**
     * event[0] is the status code and event[1] the message shown; on a 401 the login screen opens
     * and this activity finishes.
     */
    override fun onFail_getcoachlist(event: List<String>) {
        showToast(event[1])
        if (event[0] == "401") {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }

    override fun showToast(message: String) {
        Show_toast.showText(this, message)
    }

    override fun onSuccess_getcoachinfo(event: Coachinfo) {
        coach_name.setText(event.name)
        coach_areaname.setText(event.areaname)
        coach_census.setText(event.place)
        coach_level.setText(event.level.toString())
        coach_areaname.setText(event.areaname)
        coach_phone.setText(event.phone)
        ImageLoader.getInstance().displayImage(event.headimg, image1)
        // The listener is installed again on each successful load, so it dials the latest phone
        // number; ACTION_DIAL only opens the dialer with the number filled in.
        call_img.setOnClickListener {
            val uri = Uri.parse("tel:" + event.phone)
            val intent = Intent(Intent.ACTION_DIAL, uri)
            startActivity(intent)
        }
    }

    override fun onFail_getcoachinfo(event: List<String>) {
        showToast(event[1])
        if (event[0] == "401") {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.olinecar)
        init_view()
        init_data()
        init_next()
    }

    private fun init_view() {
        init_top()
    }

    private fun init_top() {
        this.top.findViewById<View>(R.id.Title_left_bacl).setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Replaced by the adapter's pager list on each page change and indexed by position modulo its
     * size.
     */
    private var currentCalendars: ArrayList<Calendar> = ArrayList()
    private fun initCalendarView(event: List<coachlistinfo.coachlistiteminfo>) {
        val days_cha = ArrayList<String>()
        val days_cha_hashmap = HashMap<String, String>()
        for (i in event) {
            // is_appointment is converted with toInt, and only entries equal to 1 are kept as
            // candidate days.
            if (i.`is_appointment`.toInt() == 1) {
                days_cha.add(i.day)
            }
        }
        // Mark bookable days that are not before the current server date
        for (i in days_cha) {
            if (Timestampshift.comparedate(i, Timestampshift.getTime(Sp.time, "yyyy-MM-dd"))) {
                // The day is converted to a timestamp and back to rewrite it as yyyy-M-d, so month
                // 03 and day 05 become 3 and 5 in the key; each mark value is the string 0.
                days_cha_hashmap.put(Timestampshift.getTime("" + Timestampshift.date2TimeStamp(i, "yyyy-MM-dd"), "yyyy-M-d"), "0")
            }
        }
        var customDayView = CustomDayView(this, R.layout.custom_day)
        var calendarAdapter: CalendarViewAdapter? = null
        calendarAdapter = CalendarViewAdapter(
                this,
                this,
                CalendarAttr.WeekArrayType.Monday,
                customDayView)

        calendarAdapter.setMarkData(days_cha_hashmap)
        // The pager height is fixed at 270 dp, converted to pixels.
        calendar_view.setViewHeight(
                Utils.dpi2px(this, 270f)
        )
        calendar_view.setAdapter(calendarAdapter)
        calendar_view.setCurrentItem(MonthPager.CURRENT_DAY_INDEX)
        calendar_view.addOnPageChangeListener(object : MonthPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                currentCalendars = calendarAdapter.getPagers()
                // The position is folded into the pager list with modulo, and the seed date of the
                // page shown then sets currentDate and the year and month header.
                if (currentCalendars[position % currentCalendars.size] != null) {
                    var seedDate = currentCalendars[position % currentCalendars.size].getSeedDate()
                    currentDate = seedDate
                    show_year_view.text = seedDate.getYear().toString() + "年"
                    show_month_view.text = seedDate.getMonth().toString() + "月"
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // currentDate and the header start from a freshly constructed CalendarDate until a page
        // change or a tap replaces them.
        initCurrentDate()
        // The month buttons step the pager one position forward or back from currentPosition.
        nextMonthBtn.setOnClickListener {
            calendar_view.setCurrentItem(calendar_view.currentPosition + 1)
        }
        lastMonthBtn.setOnClickListener {
            calendar_view.setCurrentItem(calendar_view.currentPosition - 1)

        }
    }

    private fun initCurrentDate() {
        currentDate = CalendarDate()
        show_year_view.text = "${currentDate?.getYear()}年"
        show_month_view.text = "${currentDate?.getMonth()}月"
    }

    private fun refreshClickDate(date: CalendarDate) {
        currentDate = date
        show_year_view.text = date.getYear().toString() + "年"
        show_month_view.text = date.getMonth().toString() + "月"
    }

    private fun init_next() {
        click_next.setOnClickListener {
            if (date_str == "") {
                showToast("请选择合适日期")
                return@setOnClickListener
            }
            // This repeats the server-date test used when marking days, so a tapped day that fails
            // it gets the same toast as an empty selection.
            if (!Timestampshift.comparedate(date_str, Timestampshift.getTime(Sp.time, "yyyy-MM-dd"))) {
                showToast("请选择合适日期")
                return@setOnClickListener
            }
            val intent = Intent(this@Olinecar, olinercartime::class.java)
            // olinercartime receives the padded yyyy-MM-dd string under the "day" extra.
            intent.putExtra("day", date_str)
            this@Olinecar.startActivity(intent)
        }
    }

    /**
     * Both requests are issued from onCreate, and coach details and the calendar are filled by
     * separate callbacks, so neither depends on the other.
     */
    private fun init_data() {
        onlinecarPresente.GetCoachinfo()
        onlinecarPresente.Getcoachlist(subject)
    }
}
