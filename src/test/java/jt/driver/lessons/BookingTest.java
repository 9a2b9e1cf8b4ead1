/*
 * Robolectric tests that drive the learner app's lesson booking against a local backend. Subject
 * tabs 2 and 3 list training videos. Their entry button either asks the learner to enrol or opens
 * the coach calendar, which leads to a slot screen and then to a confirmation screen that creates
 * an unpaid lesson order. The tests share state through Sp.INSTANCE and the server's stored
 * lessons, so each one first logs in or enrols a new learner. Private helpers tap a calendar day
 * by touch, map catalogue slot ids to tile views, and call the booking presenter directly to read
 * the server's refusal messages.
 */
package jt.driver.lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ldf.calendar.Utils;
import com.ldf.calendar.component.State;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.Day;
import com.ldf.calendar.view.MonthPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.LocalTime;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import jt.driver.R;
import jt.driver.customview.Bottom_view;
import jt.driver.customview.CustomDayView;
import jt.driver.customview.dialog.MytextDialog;
import jt.driver.utils.Sp;
import jt.driver.view.activity.MainActivity;
import jt.driver.view.fragment.fragment1_box.Orderchild_pay;
import jt.driver.view.fragment.fragment2_box.fragment22;
import jt.driver.view.fragment.fragment2_box.fragment22_case.Olinercar.Olinecar;
import jt.driver.view.fragment.fragment2_box.fragment22_case.Olinercar.affirmappointment;
import jt.driver.view.fragment.fragment2_box.fragment22_case.Olinercar.olinercartime;
import jt.driver.view.fragment.fragment2_box.fragment23_case.Olinercar.Olinecar2;
import jt.driver.view.fragment.fragment2_box.fragment23_case.Olinercar.olinercartime2;
import jt.driver.presenter.appointmentorderPresenter;
import jt.driver.view.viewInterface.appointmentInterface;

/** Tab 1, subjects 2 and 3: training videos, finding the enrolment and coach, booking a lesson. */
public class BookingTest extends LessonTestBase {

    @Test
    public void trainingVideosOpenInAPlayer() {
        loginNewLearner();
        MainActivity main = subjectTab(2);
        RecyclerView videos = subjectView(2).findViewById(R.id.RecyclerViewId);
        // The adapter is only set once the video list has answered, so the test polls for it
        // instead of reading it at once.
        idleUntil(() -> videos.getAdapter() != null);
        assertEquals(5, videos.getAdapter().getItemCount());
        View first = itemView(videos, 0);
        assertEquals("倒车入库：三点一线找准库位", ((TextView) first.findViewById(R.id.title)).getText().toString());
        click(first);
        Intent play = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertEquals(server.baseUrl() + "/files/lesson.mp4", play.getDataString());
        // The videos fragment sits inside one of the main activity's fragments, so the stream
        // flattens each top fragment's child list; get() throws if no fragment22 is found.
        fragment22 page = (fragment22) main.getSupportFragmentManager().getFragments().stream().flatMap(f -> f.getChildFragmentManager().getFragments().stream()).filter(f -> f instanceof fragment22).findFirst().get();
        // The page is made to reload, and the row count is read while the reload is pending; 0
        // means the old rows are cleared before the new answer arrives.
        assertEquals(0, rowsWhileReloading(videos, page));   // none of the old rows left to tap
        rows(subjectView(2), 5);

        // Subject 3 has its own list and catalogue, told apart here by its first title.
        subjectTab(3);
        RecyclerView videos3 = subjectView(3).findViewById(R.id.RecyclerViewId);
        idleUntil(() -> videos3.getAdapter() != null);
        assertEquals("上车准备与灯光模拟", ((TextView) itemView(videos3, 0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void withoutEnrolmentTheLearnerIsSentToEnrol_withOneTheCoachIsFound() {
        loginNewLearner();
        // With coach id 0 the entry tap finds no enrolment, and the ask dialog is expected instead
        // of a screen start.
        Sp.INSTANCE.setCoach_id(0);
        MainActivity main = subjectTab(3);
        click(subjectView(3).findViewById(R.id.onlineCar_click));
        // The dialog appears asynchronously, so the test waits until it is both the latest dialog
        // and showing.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MytextDialog && ShadowDialog.getLatestDialog().isShowing());
        MytextDialog ask = (MytextDialog) ShadowDialog.getLatestDialog();
        assertEquals("未查询到您的计时学车班型报名订单，是否现在报名？", ask.textname.getText().toString());
        // Confirming closes the dialog and moves the bottom bar to tab 0.
        click(ask.ok_btn);
        assertFalse(ask.isShowing());
        assertEquals(0, ((Bottom_view) main.findViewById(R.id.bottom_view_id)).getCurrentTab());   // the shop tab, to enrol

        // Once enrolled, each subject's entry opens its own calendar screen, and the tap stores
        // that subject's coach id in Sp: 1 for subject 2, then 2 for subject 3.
        enrolNewLearner();
        main = subjectTab(2);
        assertEquals(Olinecar.class.getName(), tapEntry(main, 2, R.id.onlineCar_click).getComponent().getClassName());
        assertEquals(1, Sp.INSTANCE.getCoach_id());   // 张建国, subject 2 at 海曙训练场
        main = subjectTab(3);                           // another subject: its own coach
        assertEquals(Olinecar2.class.getName(), tapEntry(main, 3, R.id.onlineCar_click).getComponent().getClassName());
        assertEquals(2, Sp.INSTANCE.getCoach_id());
    }

    /** Taps the day on the month page shown. */
    private static void tapDay(MonthPager pager, LocalDate day) {
        // Without a layout pass the page has zero width and height, and every computed touch point
        // would land at (0, 0).
        layout(pager);
        CalendarViewAdapter adapter = (CalendarViewAdapter) pager.getAdapter();
        // The adapter reuses a small ring of page views, so the current position modulo their
        // count picks the one shown; with 3 pagers, position 1000 maps to index 1.
        Calendar page = adapter.getPagers().get(pager.getCurrentPosition() % adapter.getPagers().size());
        CalendarDate date = new CalendarDate(day.getYear(), day.getMonthValue(), day.getDayOfMonth());
        // Cells of the neighbouring months also carry dates, so a day shown in the spillover rows
        // can match too.
        for (int row = 0; row < Calendar.ROWS; row++) {
            for (int col = 0; col < Calendar.COLUMNS; col++) {
                if (page.dayAt(row, col).getDate().equals(date)) {
                    // The touch point is the cell centre: column 2 on a 700 px page with 7 columns
                    // gives x = 2.5 * 700 / 7 = 250.
                    float x = (col + 0.5f) * page.getWidth() / Calendar.COLUMNS, y = (row + 0.5f) * page.getHeight() / Calendar.ROWS;
                    long t = SystemClock.uptimeMillis();
                    // A down and an up at the same point and time form one tap on that cell.
                    page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                    page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
                    return;
                }
            }
        }
        // No cell of the current page holds the day.
        throw new AssertionError("not on the page: " + day);
    }

    /** The slot tile of a subject-2 catalogue id in the slot screen (main row item1.., other row flag1..). */
    static LinearLayout tile(olinercartime screen, int stpId) {
        // Subject-2 ids 201..212 map to the main-row tiles item1..item12, and ids from 213 map to
        // the other row flag1 onward; 203 gives item3 and 214 gives flag2.
        boolean other = stpId > 212;
        int index = other ? stpId - 213 : stpId - 201;
        String name = (other ? "flag" : "item") + (index + 1);
        // The tile is looked up by its resource name, so the name built above must match an id in
        // the layout.
        return screen.findViewById(screen.getResources().getIdentifier(name, "id", screen.getPackageName()));
    }

    @Test
    public void bookALessonFromTheCalendarAndTheSlots() {
        enrolNewLearner();
        MainActivity main = subjectTab(2);
        // The calendar screen is launched from the intent that the entry tap produced.
        Olinecar calendar = start(Olinecar.class, tapEntry(main, 2, R.id.onlineCar_click));
        MonthPager pager = calendar.findViewById(R.id.calendar_view);
        // The coach and the bookable days answer apart: both are awaited.
        idleUntil(() -> text(calendar, R.id.coach_name).equals("张建国") && pager.getAdapter() != null);
        assertEquals("13600000101", text(calendar, R.id.coach_phone));
        LocalDate today = LocalDate.now();
        // Mark keys are year-month-day without zero padding, so the third day of month 3 ends in
        // "-3-3"; there is one key for each of the 14 bookable days.
        assertEquals(14, Utils.loadMarkData().size());   // the next 14 days from today
        assertTrue(Utils.loadMarkData().containsKey(today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth()));
        assertEquals(today.getMonthValue() + "月", text(calendar, R.id.show_month_view));
        // Pressing next before any day is picked only shows a toast.
        click(calendar.findViewById(R.id.click_next));
        assertEquals("请选择合适日期", lastToast());

        // The first day of last month is outside the 14 bookable days, so next still refuses it
        // with the same toast and starts nothing.
        click(calendar.findViewById(R.id.lastMonthBtn));
        assertEquals(today.minusMonths(1).getMonthValue() + "月", text(calendar, R.id.show_month_view));
        tapDay(pager, today.minusMonths(1).withDayOfMonth(1));
        click(calendar.findViewById(R.id.click_next));
        assertEquals("请选择合适日期", lastToast());
        assertEquals(null, nextStarted(calendar));
        click(calendar.findViewById(R.id.nextMonthBtn));
        // Back on the current month, today is bookable, and the slot screen receives it in
        // LocalDate's ISO form.
        tapDay(pager, today);
        click(calendar.findViewById(R.id.click_next));
        Intent toSlots = nextStarted(calendar);
        assertEquals(today.toString(), toSlots.getStringExtra("day"));

        olinercartime slots = start(olinercartime.class, toSlots);
        // Tile tags are only set when the slot states arrive; tile 201 stands in for the whole
        // set.
        idleUntil(() -> tile(slots, 201).getTag() != null);
        int hour = LocalTime.now().getHour();
        // Slot stp covers hour 6 + (stp - 201), so at 09:xx slots 201..203 (06, 07, 08) are tagged
        // "true" and 204 onward "false".
        for (int stp = 201; stp <= 212; stp++) {   // 06:00–18:00: the hours already over are closed
            assertEquals(6 + stp - 201 < hour ? "true" : "false", tile(slots, stp).getTag());
        }
        click(slots.findViewById(R.id.click_next));
        assertEquals("请选择时间段", lastToast());
        // At hour 6 or earlier slot 201 is still open, so tapping it as a closed slot is only
        // checked after 6.
        if (hour > 6) {
            click(tile(slots, 201));
            click(slots.findViewById(R.id.click_next));
            assertEquals("请选择时间段", lastToast());
        }
        // The running slot is the one whose hour is now; ids above 212 sit in the other row, which
        // only shows after its toggle is tapped.
        int running = runningSlot();
        if (running > 212) click(slots.findViewById(R.id.othertimeclick));
        click(tile(slots, running));
        click(slots.findViewById(R.id.click_next));
        affirmappointment confirm = start(affirmappointment.class, nextStarted(slots));
        // Other-row slots cost 110.0 per hour and main-row slots 90.0; since one hour is booked,
        // the total equals the rate.
        String price = running > 212 ? "110.0" : "90.0";
        assertEquals("张建国", text(confirm, R.id.coach_name));
        assertEquals("科目二", text(confirm, R.id.item2pro));
        // The confirmation screen zero-pads month and day, unlike the calendar's mark keys.
        assertEquals(today.getYear() + "年" + String.format("%02d", today.getMonthValue()) + "月" + String.format("%02d", today.getDayOfMonth()) + "日",
                text(confirm, R.id.datee));
        assertEquals(price + "/H", text(confirm, R.id.price_text));
        assertEquals("1H", text(confirm, R.id.total_time));
        assertEquals(price + "元", text(confirm, R.id.total_price));

        click(confirm.findViewById(R.id.click_next));
        // A one-element array lets the lambda hand back the intent it found, since a lambda may
        // only capture effectively final locals.
        Intent[] next = new Intent[1];
        // The order request answers asynchronously, so the pay screen's intent is polled for.
        idleUntil(() -> (next[0] = nextStarted(confirm)) != null);
        assertEquals(Orderchild_pay.class.getName(), next[0].getComponent().getClassName());
        // The pay intent carries the price with two decimals, and the stored lesson found by
        // childId has the booked slot, is unpaid (payed 0) and has the same order number.
        assertEquals(running > 212 ? "110.00" : "90.00", next[0].getStringExtra("pricetotal"));
        JsonObject lesson = lesson(next[0].getIntExtra("childId", 0));
        assertEquals(running, lesson.get("stp_id").getAsInt());
        assertEquals(0, lesson.get("payed").getAsInt());
        assertEquals(next[0].getStringExtra("childnum"), lesson.get("childordernum").getAsString());

        olinercartime again = start(olinercartime.class, toSlots);   // the booked slot: green, not selectable
        idleUntil(() -> tile(again, 201).getTag() != null);
        // A slot the learner has booked is tagged "true" like a past hour, so tapping it selects
        // nothing and next shows a toast.
        assertEquals("true", tile(again, running).getTag());
        click(tile(again, running));
        click(again.findViewById(R.id.click_next));
        assertEquals("请选择时间段", lastToast());
    }

    @Test
    public void slotRules_fullAndBookedClosed_subject3AsksADuration_serverChecksDayAndRoom() {
        String day = LocalDate.now().plusDays(12).toString();   // a day no other test books
        enrolNewLearner();
        // Slot 306 holds 2 learner-hours, so one learner booking 2 hours fills it.
        book(day, 306, 2);                       // 22:00–24:00 holds 2 learner-hours: now full
        enrolNewLearner();                            // same field, same subject-3 coach 李卫东
        // The second learner's own booking of 305 shows as flag2, and 306, filled by the first
        // learner, shows as flag3.
        book(day, 305, 1);
        MainActivity main = subjectTab(3);
        tapEntry(main, 3, R.id.onlineCar_click);
        // The subject-3 slot screen is started with only the day extra.
        olinercartime2 slots = start(olinercartime2.class, new Intent().putExtra("day", day));
        idleUntil(() -> slots.findViewById(R.id.flag3).getTag() != null);
        assertEquals("false", slots.findViewById(R.id.item1).getTag());
        assertEquals("true", slots.findViewById(R.id.flag2).getTag());   // booked by me
        assertEquals("true", slots.findViewById(R.id.flag3).getTag());   // full
        click(slots.findViewById(R.id.flag3));
        click(slots.findViewById(R.id.click_next));
        assertEquals("请选择时间段", lastToast());
        click(slots.findViewById(R.id.item1));          // 06:00–10:00
        click(slots.findViewById(R.id.click_next));
        // Subject 3 needs a duration chosen before next goes on.
        assertEquals("请选择时长", lastToast());
        click(slots.findViewById(R.id.click_duration));
        AlertDialog durations = ShadowAlertDialog.getLatestAlertDialog();
        // The 2-hour choice is visible because item1 spans four hours and none of them is booked.
        assertEquals(View.VISIBLE, durations.findViewById(R.id.time_dur2).getVisibility());
        click(durations.findViewById(R.id.time_dur2));
        assertEquals("2H", text(slots, R.id.durtion));
        click(slots.findViewById(R.id.click_next));
        affirmappointment confirm = start(affirmappointment.class, nextStarted(slots));
        assertEquals("科目三", text(confirm, R.id.item2pro));
        assertEquals("2H", text(confirm, R.id.total_time));
        // Two hours for a total of 240.0 puts the subject-3 rate at 120.0 per hour.
        assertEquals("240.0元", text(confirm, R.id.total_price));
        assertEquals("李卫东", text(confirm, R.id.coach_name));

        // failure calls the presenter directly, so these are the server's own checks: a full slot,
        // a slot the learner already holds, 7 hours where 6 remain, a day before today or 14 days
        // ahead, and a 2-hour request for a subject-2 slot.
        assertEquals("该时段已约满", failure(day, 306, 1));
        assertEquals("您已预约该时段", failure(day, 305, 1));
        assertEquals("该时段剩余可约6H", failure(day, 304, 7));
        assertEquals("请选择合适日期", failure(LocalDate.now().minusDays(1).toString(), 301, 1));
        assertEquals("请选择合适日期", failure(LocalDate.now().plusDays(14).toString(), 301, 1));
        assertEquals("预约时长不正确", failure(day, 201, 2));
    }

    @Test
    public void slotsTakeATapBeforeTheirStatesArrive() {
        enrolNewLearner();
        tapEntry(subjectTab(2), 2, R.id.onlineCar_click);
        // Work queued on the held scheduler only runs at triggerActions, which lets the test act
        // between a request and its answer.
        TestScheduler held = holdRequests();
        olinercartime slots = start(olinercartime.class, new Intent().putExtra("day", LocalDate.now().plusDays(10).toString()));
        held.triggerActions();                                 // the slots and the coach
        idleUntil(() -> slots.getListevent() != null);         // their states asked for, not yet answered
        // Taps before the states arrive must not fail, and the last tap wins: after 213 and then
        // 201, stp_id is 201.
        click(tile(slots, 213));
        click(tile(slots, 201));
        assertEquals(201, slots.getStp_id());
        held.triggerActions();
        // On a day 10 days ahead no hour has passed, so tile 201's state arrives as "false".
        idleUntil(() -> "false".equals(tile(slots, 201).getTag()));
    }

    @Test
    public void subject3DurationsFollowTheHoursLeft() {
        String day = LocalDate.now().plusDays(11).toString();
        enrolNewLearner();
        book(day, 306, 1);                                  // 22:00–24:00: 1 of its 2 hours left
        enrolNewLearner();
        tapEntry(subjectTab(3), 3, R.id.onlineCar_click);
        TestScheduler held = holdRequests();
        olinercartime2 slots = start(olinercartime2.class, new Intent().putExtra("day", day));
        click(slots.findViewById(R.id.click_duration));      // asked before the slots arrive: 1H only
        // The 2-hour choice stays hidden while the slot data has not yet arrived.
        assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.time_dur2).getVisibility());
        // The RxJava hooks are cleared before the release, so that requests started after this
        // point are not queued on the held scheduler as well.
        RxJavaHooks.reset();
        held.triggerActions();
        idleUntil(() -> slots.findViewById(R.id.flag3).getTag() != null);
        // flag3 is slot 306 with one hour left, so once it is picked the duration dialog again
        // offers 1H only.
        click(slots.findViewById(R.id.flag3));
        click(slots.findViewById(R.id.click_duration));
        assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.time_dur2).getVisibility());
    }

    @Test
    public void calendarCellsKeepTheSelectedAndOtherMonthColours() {
        // The cell is drawn straight onto a 60x60 bitmap canvas with no calendar around it; a
        // selected day's text must be white, and a next-month day's text grey.
        CustomDayView cell = new CustomDayView(RuntimeEnvironment.getApplication(), R.layout.custom_day);
        Canvas canvas = new Canvas(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888));
        LocalDate later = LocalDate.now().plusDays(2), nextMonth = LocalDate.now().plusMonths(1).withDayOfMonth(1);
        cell.drawDay(canvas, new Day(State.SELECT, new CalendarDate(later.getYear(), later.getMonthValue(), later.getDayOfMonth())), 60, 60);
        assertEquals(Color.WHITE, ((TextView) cell.findViewById(R.id.date)).getCurrentTextColor());
        cell.drawDay(canvas, new Day(State.NEXT_MONTH, new CalendarDate(nextMonth.getYear(), nextMonth.getMonthValue(), 1)), 60, 60);
        assertEquals(Color.parseColor("#d5d5d5"), ((TextView) cell.findViewById(R.id.date)).getCurrentTextColor());
    }

    /** The message of a booking the server refuses. */
    private static String failure(String day, int stpId, int hour) {
        // answer[0] is filled by the view object that answering builds; the test reads it as a
        // list and returns element 1 as the message.
        Object[] answer = new Object[1];
        // The hour count goes in as a string, and the last two arguments are left empty.
        new appointmentorderPresenter(answering(appointmentInterface.class, answer)).appomentorder(day, stpId, String.valueOf(hour), "", "");
        idleUntil(() -> answer[0] != null);
        return (String) ((java.util.List<?>) answer[0]).get(1);
    }
}
