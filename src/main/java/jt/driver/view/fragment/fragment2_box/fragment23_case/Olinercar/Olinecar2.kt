/*
 * Shows a coach's profile and a month-paging calendar of days open for booking, and sends the
 * chosen day on to olinercartime2. onCreate wires the back button, starts both presenter requests
 * and sets up the next-step button. The calendar is built only when onSuccess_getcoachlist
 * delivers the schedule. Tapping a day stores a zero-padded year-month-day string in date_str,
 * which the next-step handler checks against Sp.time before it opens the next screen.
 */
package jt.driver.view.fragment.fragment2_box.fragment23_case.Olinercar

import android.content.Context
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

import java.util.ArrayList
import java.util.HashMap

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

class Olinecar2 : BaseActivity(), olinerInterface, OnSelectDateListener {
    // Month and day below 10 get a leading zero, so month 3 and day 7 give "-03-07" in date_str.
    override fun onSelectDate(date: CalendarDate?) {
        if (date == null) throw NullPointerException()
        refreshClickDate(date)
        var m = ""
        var d = ""
        if (date.month < 10) {
            m = "0"
        }
        if (date.day < 10) {
            d = "0"
        }
        date_str = "${date.year}-$m${date.month}-$d${date.day}"
        println("点击了$date_str")
    }

    // Passes the offset to calendar_view, which pages to that month.
    override fun onSelectOtherMonth(offset: Int) {
        showToast("选择了其他$offset")
        calendar_view.selectOtherMonth(offset)
    }

    // Holds the month shown in the header; set at setup, on each page change and on each tap.
    var currentDate: CalendarDate? = null
    // Stays empty until a day is tapped, and init_next refuses to continue while it is empty.
    var date_str = ""

    var subject = 3   //科目 不写默认科目三

    // Created with this activity as its view, so its replies arrive in the onSuccess and onFail
    // methods below.
    var onlinecarPresente = onlinecarPresenter(this)
    override fun onSuccess_getcoachlist(event: List<coachlistinfo.coachlistiteminfo>) {
        initCalendarView(event)
    }

    // Index 0 holds a status code and index 1 a message; code "401" sends the user to
    // LoginActivity and closes this screen.
    override fun onFail_getcoachlist(event: List<String>) {
        showToast(event[1])
        if (event[0] == "401") {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }

    override fun showToast(a: String) {
        Show_toast.showText(this, a)
    }

    // Each successful reply sets a new call_img listener, which replaces the one before it.
    override fun onSuccess_getcoachinfo(event: Coachinfo) {
        coach_name.text = event.name
        coach_areaname.text = event.areaname
        coach_census.text = event.place
        coach_level.text = event.level.toString()
        coach_areaname.text = event.areaname
        coach_phone.text = event.phone
        //设置教练头像
        ImageLoader.getInstance().displayImage(event.headimg, image1)

        call_img.setOnClickListener {
            //跳转到手机拨号界面，同时传递电话号码
            val dialIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + event.phone))
            startActivity(dialIntent)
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
        setContentView(R.layout.olinecar)
        init_view()
        init_data()
        init_next()
    }

    private fun init_view() {
        init_top()
    }

    private fun init_top() {
        top.findViewById<View>(R.id.top_left_btn).setOnClickListener {
            onBackPressed()
        }
    }

    // Replaced with the adapter's pagers on every page selection.
    private var currentCalendars = ArrayList<Calendar>()
    /**
     * 初始化CalendarView
     */
    private fun initCalendarView(event: List<coachlistinfo.coachlistiteminfo>) {
        // Gathers only the days whose is_appointment equals 1.
        val list = ArrayList<String>()
        //标记集合
        val map = HashMap<String, String>()
        //遍历并获取到有练车计划的时间
        for (v in event) {
            //判断是否可以练车
            if (v.is_appointment == 1) {
                list.add(v.day)
            }
        }
        //对比时间大小 可以精确到哪一天  获取精确到毫秒级的时间戳  根据此时间戳并转化
        list.forEach {
            // Keeps a day only when comparedate accepts it against Sp.time formatted as
            // yyyy-MM-dd. The key is rewritten without padding in "yyyy-M-d" form, so "-03-07"
            // becomes "-3-7", and gets the mark value "0".
            if (Timestampshift.comparedate(it, Timestampshift.getTime(Sp.time, "yyyy-MM-dd"))) {
                map[Timestampshift.getTime("" + Timestampshift.date2TimeStamp(it, "yyyy-MM-dd"), "yyyy-M-d")] = "0"
            }
        }


        val context: Context = this
        val myCalendarAdapter: CalendarViewAdapter
        val myCalendarRender: CustomDayView
        myCalendarRender = CustomDayView(context, R.layout.custom_day);
        myCalendarAdapter = CalendarViewAdapter(
                context,
                this,
                CalendarAttr.WeekArrayType.Monday,
                myCalendarRender
        );
        // Uses the unpadded keys built above to mark the bookable days.
        myCalendarAdapter.setMarkData(map)


//        获取布局
        val mVpCalendar = calendar_view
        // 270 dp is turned into pixels for the current screen density.
        mVpCalendar.setViewHeight(
                Utils.dpi2px(
                        context, 270f
                )
        )

//        设置适配器
        mVpCalendar.adapter = myCalendarAdapter

//        设置当前显示的位置
        mVpCalendar.currentItem = MonthPager.CURRENT_DAY_INDEX

//    +-| 添加页切换监听器，用于修改显示的年月信息
        mVpCalendar.addOnPageChangeListener(object : MonthPager.OnPageChangeListener {
            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                currentCalendars = myCalendarAdapter.pagers
                // Maps the pager position onto the adapter's page list, so with 3 pagers position
                // 5 reads index 2.
                if (currentCalendars[(position % currentCalendars.size)] != null) {
                    val targetDate: CalendarDate =
                            currentCalendars[(position % currentCalendars.size)]
                                    .seedDate

                    currentDate = targetDate
                    show_year_view.text = targetDate.year.toString() + "年"
                    show_month_view.text = targetDate.month.toString() + "月"
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

//        +-| 初始化currentDate
        initCurrentDate()
        // Moves one page forward from the current position, and the next line moves one page back;
        // each change reaches onPageSelected and updates the header.
        nextMonthBtn.setOnClickListener { mVpCalendar.setCurrentItem(mVpCalendar.getCurrentPosition() + 1) }
        lastMonthBtn.setOnClickListener { mVpCalendar.setCurrentItem(mVpCalendar.getCurrentPosition() - 1) }
    }

    /**
     * 初始化currentDate
     */
    private fun initCurrentDate() {
        // Starts the header from a CalendarDate made by its no-argument constructor.
        currentDate = CalendarDate()
        show_year_view.text = (currentDate?.year).toString() + "年"
        show_month_view.text = (currentDate?.month).toString() + "月"
    }


    // Puts the tapped day's year and month in the header.
    private fun refreshClickDate(date: CalendarDate) {
        currentDate = date
        show_year_view.text = date.year.toString() + "年"
        show_month_view.text = date.month.toString() + "月"
    }


    /**
     * 下一步
     */
    private fun init_next() {
        // Blocks the step when no day is chosen or comparedate rejects the day against Sp.time.
        // Otherwise it passes date_str as the "day" extra.
        click_next.setOnClickListener {
            if (date_str == "" || !Timestampshift.comparedate(
                            date_str,
                            Timestampshift.getTime(Sp.time, "yyyy-MM-dd")
                    )
            ) {
                showToast("请选择合适日期")
            } else {
                val intent = Intent(this, olinercartime2::class.java)
                intent.putExtra("day", date_str)
                startActivity(intent)
            }
        }
    }

    // Sends both requests at once, the schedule for subject 3 by default, and each reply is
    // handled on its own.
    private fun init_data() {
        onlinecarPresente?.GetCoachinfo()
        onlinecarPresente?.Getcoachlist(subject)
    }
}
