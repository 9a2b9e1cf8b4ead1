/*
 * Robolectric tests of the lesson-order lists and the check-in screens against a local backend.
 * Tests book lessons, pay some, and move others into the past by editing the server's shared data
 * under its lock. They then open the subject 2 and 3 order screens, or the all-orders screen from
 * tab 3, and check each row's status text and visible buttons. A held TestScheduler and a gateway
 * that answers 502 let tests decide when and how requests answer. The check-in tests drive the
 * start button through its confirm dialog and compare the shown clocks with the stored effective
 * seconds.
 */
package jt.driver.lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import backend.BackendServer;
import jt.driver.R;
import jt.driver.customview.StarBarView;
import jt.driver.utils.Sp;
import jt.driver.view.activity.MainActivity;
import jt.driver.view.fragment.fragment1_box.Orderchild_pay;
import jt.driver.view.fragment.fragment2_box.fragment22_case.learncarlog.learncarricheng;
import jt.driver.view.fragment.fragment2_box.fragment22_case.waitcarorderbig.waitcarOrder;
import jt.driver.view.fragment.fragment2_box.fragment23_case.waitcarorderbig.order3fragment1;
import jt.driver.view.fragment.fragment2_box.fragment23_case.waitcarorderbig.order3fragment2;
import jt.driver.view.fragment.fragment2_box.fragment23_case.waitcarorderbig.waitcarOrder2;
import jt.driver.view.fragment.fragment4_box.caltimeOrder;
import jt.driver.view.fragment.fragment4_box.learn_caring;
import jt.driver.view.fragment.fragment4_box.learn_caring2;
import jt.driver.view.fragment.fragment4_box.mycoachactivity;
import jt.driver.view.fragment.fragment4_box.teachinglogactivity;

/** Lesson orders by state with their row actions, checking in to a running lesson. */
public class LessonOrdersTest extends LessonTestBase {
    /**
     * Evaluated once when the class loads; since the lessons fall on the next day, none of their
     * hours has passed yet.
     */
    private static final String TOMORROW = LocalDate.now().plusDays(1).toString();

    /** The lesson was held yesterday in a session of its own (a day has passed): the clock finishes it. */
    private void heldYesterday(int childId) {
        // Server data is edited under the server's monitor, the same lock each test holds around
        // its own edits.
        synchronized (server) {
            JsonObject lesson = lesson(childId);
            // The session is copied rather than redated, so other lessons sharing the original
            // session keep their day; the copy gets a fresh id from nextId.
            JsonObject cs = BackendServer.find(server.array("classSessions"), "id", lesson.get("cs_id").getAsString()).deepCopy();
            cs.addProperty("id", server.nextId("classSessions"));
            cs.addProperty("day", LocalDate.now().minusDays(1).toString());
            server.array("classSessions").add(cs);
            // The lesson now points at the copy, dated yesterday, and the tests then expect its
            // state to follow the time having passed.
            lesson.addProperty("cs_id", cs.get("id").getAsString());
        }
    }

    /** Which of the row's buttons show: pay, cancel, learn, evaluate. */
    private static String buttons(View row) {
        // Two visible buttons, pay and cancel, give "pay,cancel"; a row with none gives the empty
        // string.
        StringBuilder out = new StringBuilder();
        int[] ids = {R.id.order_pay, R.id.cancel, R.id.learncar, R.id.evaluate};
        String[] names = {"pay", "cancel", "learn", "evaluate"};
        for (int i = 0; i < ids.length; i++) {
            if (row.findViewById(ids[i]).getVisibility() == View.VISIBLE) out.append(out.length() > 0 ? "," : "").append(names[i]);
        }
        return out.toString();
    }

    /** Confirms the dialog a row button opened (the cancel dialog's OK). */
    private static void confirmCancel() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // This only works when the latest alert dialog is the cancel confirmation that the row
        // button just opened.
        click(dialog.findViewById(R.id.ok_btn));
    }

    @Test
    public void subject2And3LessonOrdersByStateCancelAndEvaluate() {
        enrolNewLearner();
        // Three lessons tomorrow: one left unpaid, one paid, and one paid and then moved to
        // yesterday.
        int unpaid = book(TOMORROW, 207, 1).getChildId();
        int confirmed = book(TOMORROW, 208, 1).getChildId();
        pay(confirmed, "0");
        int done = book(TOMORROW, 209, 1).getChildId();
        pay(done, "0");
        heldYesterday(done);

        MainActivity main = subjectTab(2);
        waitcarOrder orders = start(waitcarOrder.class, tapEntry(main, 2, R.id.order_click));
        // The order screen holds four pages, shown by tabs item1..item4: waiting, confirmed,
        // finished and cancelled.
        View waiting = orders.getMFragments().get(0).getView();
        View row = itemView(rows(waiting, 1), 0);
        assertEquals(lesson(unpaid).get("childordernum").getAsString(), text(row, R.id.ordernumber));
        assertEquals("科目二", text(row, R.id.service_type));
        assertEquals("未支付", text(row, R.id.payed));
        assertEquals("未确认", text(row, R.id.status));
        assertEquals("张建国", text(row, R.id.coachname));
        assertEquals("1H", text(row, R.id.longtime));
        // An unpaid, unconfirmed row offers only pay and cancel.
        assertEquals("pay,cancel", buttons(row));
        click(row.findViewById(R.id.cancel));
        confirmCancel();
        idleUntil(() -> "取消成功".equals(lastToast()));
        idleUntil(() -> waiting.findViewById(R.id.def_back).getVisibility() == View.VISIBLE);   // reloaded: none left
        rows(waiting, 0);

        // The paid lesson sits on the second page with only the learn button.
        View confirmedRow = itemView(rows(orders.getMFragments().get(1).getView(), 1), 0);
        assertEquals("教练已确认", text(confirmedRow, R.id.status));
        assertEquals("learn", buttons(confirmedRow));

        click(orders.findViewById(R.id.item3));
        View finished = orders.getMFragments().get(2).getView();
        View doneRow = itemView(rows(finished, 1), 0);
        assertEquals("完成练车", text(doneRow, R.id.status));
        assertEquals("需补时培训", text(doneRow, R.id.trained));
        assertEquals("learn,evaluate", buttons(doneRow));
        // Sending without any text is refused with a toast; once the remark is filled, the row
        // reloads as evaluated and loses its evaluate button.
        click(doneRow.findViewById(R.id.evaluate));
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        ((StarBarView) rate.findViewById(R.id.ratingBar1)).setStarRating(4);
        click(rate.findViewById(R.id.ok_but));
        assertEquals("请填写评价内容", lastToast());
        ((EditText) rate.findViewById(R.id.zdg_beizhu)).setText("教练很耐心，讲解清楚");
        click(rate.findViewById(R.id.ok_but));
        idleUntil(() -> "评价成功".equals(lastToast()));
        idleUntil(() -> "已评价".equals(text(itemView(rows(finished, 1), 0), R.id.status)));
        assertEquals("learn", buttons(itemView(rows(finished, 1), 0)));
        // The remark typed in the dialog is stored on the server's lesson.
        assertEquals("教练很耐心，讲解清楚", lesson(done).getAsJsonObject("evaluation").get("remark").getAsString());

        click(orders.findViewById(R.id.item4));
        View cancelledRow = itemView(rows(orders.getMFragments().get(3).getView(), 1), 0);
        assertEquals("已取消", text(cancelledRow, R.id.status));
        // The lesson cancelled above shows on the last page with no buttons.
        assertEquals("", buttons(cancelledRow));

        // Slot 302 is subject 3; two hours at 120 come out as "240.00" in the pay intent.
        int third = book(TOMORROW, 302, 2).getChildId();
        main = subjectTab(3);
        waitcarOrder2 orders3 = start(waitcarOrder2.class, tapEntry(main, 3, R.id.order_click));
        View row3 = itemView(rows(orders3.getMFragments().get(0).getView(), 1), 0);
        assertEquals("科目三", text(row3, R.id.service_type));
        assertEquals("2H", text(row3, R.id.longtime));
        click(row3.findViewById(R.id.order_pay));
        Intent pay = nextStarted(orders3);
        assertEquals(Orderchild_pay.class.getName(), pay.getComponent().getClassName());
        assertEquals(third, pay.getIntExtra("childId", 0));
        assertEquals("240.00", pay.getStringExtra("pricetotal"));
    }

    @Test
    public void allMyLessonOrdersFromTabMe_buttonsFollowTheState() {
        enrolNewLearner();
        int unpaid = book(TOMORROW, 210, 1).getChildId();
        // Slot 303 is subject 3, so the all-orders list mixes both subjects.
        int confirmed = book(TOMORROW, 303, 1).getChildId();
        pay(confirmed, "0");
        int done = book(TOMORROW, 211, 1).getChildId();
        pay(done, "0");
        heldYesterday(done);
        int expired = book(TOMORROW, 212, 1).getChildId();
        heldYesterday(expired);                                  // never paid: cancelled when its time passed

        MainActivity main = mainOnTab(3);
        click(main.findViewById(R.id.calorder));
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextStarted(main)) != null);
        caltimeOrder all = start(caltimeOrder.class, next[0]);
        RecyclerView list = rows(all.getWindow().getDecorView(), 4);   // newest first
        // The cancelled row has no buttons, which leaves a trailing space after its status.
        assertEquals("已取消 ", text(itemView(list, 0), R.id.status) + " " + buttons(itemView(list, 0)));
        assertEquals("完成练车 learn,evaluate", text(itemView(list, 1), R.id.status) + " " + buttons(itemView(list, 1)));
        assertEquals("教练已确认 learn", text(itemView(list, 2), R.id.status) + " " + buttons(itemView(list, 2)));
        assertEquals("科目三", text(itemView(list, 2), R.id.service_type));
        assertEquals("未确认 pay,cancel", text(itemView(list, 3), R.id.status) + " " + buttons(itemView(list, 3)));

        // Learn on the subject-3 row opens learn_caring2 and passes that lesson's cs_id.
        click(itemView(list, 2).findViewById(R.id.learncar));
        Intent learn = nextStarted(all);
        assertEquals(learn_caring2.class.getName(), learn.getComponent().getClassName());
        assertEquals(lesson(confirmed).get("cs_id").getAsString(), learn.getStringExtra("cs_id"));
        click(itemView(list, 3).findViewById(R.id.cancel));
        confirmCancel();
        idleUntil(() -> "取消成功".equals(lastToast()));
        idleUntil(() -> "已取消".equals(text(itemView(rows(all.getWindow().getDecorView(), 4), 3), R.id.status)));
        // In the server's data a cancelled lesson has status 9.
        assertEquals(9, lesson(unpaid).get("status").getAsInt());
    }

    /** Each page of an order screen (a lesson on each) pulled to refresh: the rows each still shows while reloading. */
    private static String rowsWhileEachPageReloads(Activity screen, List<Fragment> pages) {
        // For each tab, the test first measures the rows shown during one reload, then fires two
        // overlapping reloads and releases them together; the list must still hold one row, not
        // two.
        List<Integer> shown = new ArrayList<>();
        int[] tabs = {R.id.item1, R.id.item2, R.id.item3, R.id.item4};
        for (int i = 0; i < tabs.length; i++) {
            click(screen.findViewById(tabs[i]));
            RecyclerView list = rows(pages.get(i).getView(), 1);
            itemView(list, 0);
            shown.add(rowsWhileReloading(list, (SwipeRefreshLayout.OnRefreshListener) pages.get(i)));
            rows(pages.get(i).getView(), 1);
            TestScheduler held = holdRequests();                 // two reloads overlap: their row once
            ((SwipeRefreshLayout.OnRefreshListener) pages.get(i)).onRefresh();
            ((SwipeRefreshLayout.OnRefreshListener) pages.get(i)).onRefresh();
            held.triggerActions();
            // Answers are posted to the main looper, so it is idled before the count is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, ((RecyclerView) pages.get(i).getView().findViewById(R.id.RecyclerViewId)).getAdapter().getItemCount());
            // The hooks are cleared so the next page's requests are not held.
            RxJavaHooks.reset();
        }
        return shown.toString();
    }

    @Test
    public void orderPagesPulledToRefreshShowNoOldRows() {
        String day = LocalDate.now().plusDays(9).toString();
        enrolNewLearner();
        // For first = 205: 205 stays unpaid, 206 is paid, 207 is paid and then held yesterday, and
        // 208 passes unpaid (cancelled); 301..304 do the same for subject 3.
        for (int first : new int[]{205, 301}) {              // unconfirmed, confirmed, finished, cancelled
            book(day, first, 1);
            pay(book(day, first + 1, 1).getChildId(), "0");
            int done = book(day, first + 2, 1).getChildId();
            pay(done, "0");
            heldYesterday(done);
            heldYesterday(book(day, first + 3, 1).getChildId());
        }
        waitcarOrder orders = start(waitcarOrder.class, tapEntry(subjectTab(2), 2, R.id.order_click));
        assertEquals("[0, 0, 0, 0]", rowsWhileEachPageReloads(orders, orders.getMFragments()));
        waitcarOrder2 orders3 = start(waitcarOrder2.class, tapEntry(subjectTab(3), 3, R.id.order_click));
        assertEquals("[0, 0, 0, 0]", rowsWhileEachPageReloads(orders3, orders3.getMFragments()));
    }

    @Test
    public void orderPagesTakeAnswersThatComeAfterTheirViewsAreGone() {
        enrolNewLearner();
        Intent toOrders = tapEntry(subjectTab(2), 2, R.id.order_click);
        Intent toOrders3 = tapEntry(subjectTab(3), 3, R.id.order_click);
        TestScheduler held = holdRequests();
        waitcarOrder orders = start(waitcarOrder.class, toOrders);
        ((ViewPager) orders.findViewById(R.id.id_viewpager)).setCurrentItem(3, false);   // pages 1 and 2 dropped before their answers
        // Page 1's view is already gone while its request is still pending.
        assertNull(orders.getMFragments().get(1).getView());
        held.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        // Late answers for dropped pages must not break the screen; the cancelled page shows its
        // empty placeholder.
        assertEquals(View.VISIBLE, orders.getMFragments().get(3).getView().findViewById(R.id.def_back).getVisibility());

        // Built through a controller so the screen can be destroyed at the end.
        ActivityController<waitcarOrder2> screen = Robolectric.buildActivity(waitcarOrder2.class, toOrders3).setup();
        ViewPager pager = screen.get().findViewById(R.id.id_viewpager);
        pager.setCurrentItem(3, false);
        pager.setCurrentItem(0, false);                        // pages 3 and 4 dropped before their answers
        assertNull(screen.get().getMFragments().get(3).getView());
        held.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.get().getMFragments().get(0).getView().findViewById(R.id.def_back).getVisibility());
        screen.destroy();                                       // the screen's views are let go
        // After destroy, the static views held in the page fragments' companions are cleared.
        assertNull(order3fragment1.Companion.getMain_view());
        assertNull(order3fragment2.Companion.getMain_view());
    }

    /** Answers the check-in dialog the button opened with "是". */
    private static void yes() {
        // Presses the positive button of the latest alert dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void checkInToTheRunningLesson() throws InterruptedException {
        enrolNewLearner();
        Sp.INSTANCE.setLatitude("29.8683");                    // where the device was at launch
        Sp.INSTANCE.setLongitude("121.5440");
        String today = LocalDate.now().toString();
        // The slot is today's running hour, so the session is underway when the screen opens.
        int lesson = book(today, runningSlot(), 1).getChildId();
        pay(lesson, "0");

        MainActivity main = subjectTab(2);
        waitcarOrder orders = start(waitcarOrder.class, tapEntry(main, 2, R.id.order_click));
        // A paid lesson is listed on the confirmed page, index 1.
        View row = itemView(rows(orders.getMFragments().get(1).getView(), 1), 0);
        click(row.findViewById(R.id.learncar));
        learn_caring caring = start(learn_caring.class, nextStarted(orders));
        idleUntil(() -> text(caring, R.id.coach_name).equals("张建国"));
        assertEquals("金牌教练", text(caring, R.id.level_str));
        assertEquals("海曙训练场", text(caring, R.id.school_str));
        assertEquals("培训中", text(caring, R.id.coach_status));   // the session runs during its slot
        assertEquals("1H", text(caring, R.id.total_time));
        assertEquals("4", text(caring, R.id.leearn_number));
        assertEquals("教练已确认", text(caring, R.id.my_status));
        assertEquals(1, ((ViewGroup) caring.findViewById(R.id.talentlistimage2)).getChildCount());
        TextView button = caring.findViewById(R.id.start_but);
        assertEquals("开始", button.getText().toString());

        // Each press goes through the confirm dialog; start switches the status to learning and
        // the button to stop.
        click(button);
        yes();
        idleUntil(() -> "学车中".equals(text(caring, R.id.my_status)));
        assertEquals("结束", button.getText().toString());
        assertEquals(1, ((ViewGroup) caring.findViewById(R.id.talentlistimage)).getChildCount());
        // More than a second of real time passes, so the server counts at least one effective
        // second.
        Thread.sleep(1100);
        click(button);
        yes();
        idleUntil(() -> "休息中".equals(text(caring, R.id.my_status)));
        assertEquals("继续", button.getText().toString());
        int seconds = lesson(lesson).get("effectiveSeconds").getAsInt();
        assertEquals(true, seconds >= 1);
        // The seconds field shows the stored count with two digits.
        assertEquals(String.format("%02d", seconds), text(caring, R.id.my_sec_view));
        // The stored latitude matches the value put in Sp.
        assertEquals("29.8683", lesson(lesson).get("latitude").getAsString());
        click(button);
        yes();
        idleUntil(() -> "学车中".equals(text(caring, R.id.my_status)));
        click(button);
        yes();
        idleUntil(() -> "休息中".equals(text(caring, R.id.my_status)));
        // The format assumes less than a minute of learning: 3 seconds gives "00:00:03".
        String effective = String.format("00:00:%02d", lesson(lesson).get("effectiveSeconds").getAsInt());

        main = subjectTab(2);
        learncarricheng schedule = start(learncarricheng.class, tapEntry(main, 2, R.id.learncarlog_click));
        assertEquals("有效时长：" + effective, text(itemView(rows(schedule.getWindow().getDecorView(), 1), 0), R.id.effectiveLength));
        teachinglogactivity log = start(teachinglogactivity.class, null);
        // The teaching log's second page shows the same effective time.
        assertEquals(effective, text(itemView(rows(log.getMFragments().get(1).getView(), 1), 0), R.id.item3));

        // The subject-3 slot of the current hour, using the same table as runningSlot3: hour 13
        // gives index 7, which is 302.
        int lesson3 = book(today, LocalTime.now().getHour() < 6 ? 304 : new int[]{301, 301, 301, 301, 302, 302, 302, 302, 303, 303, 303, 303,
                305, 305, 305, 305, 306, 306}[LocalTime.now().getHour() - 6], 1).getChildId();
        pay(lesson3, "0");
        main = subjectTab(3);
        waitcarOrder2 orders3 = start(waitcarOrder2.class, tapEntry(main, 3, R.id.order_click));
        click(itemView(rows(orders3.getMFragments().get(1).getView(), 1), 0).findViewById(R.id.learncar));
        learn_caring2 caring3 = start(learn_caring2.class, nextStarted(orders3));
        idleUntil(() -> text(caring3, R.id.coach_name).equals("李卫东"));
        assertEquals("培训中", text(caring3, R.id.coach_status));
        click(caring3.findViewById(R.id.start_but));
        yes();
        idleUntil(() -> "学车中".equals(text(caring3, R.id.my_status)));
        // Once subject-3 learning has started, the stored lesson has status 2.
        assertEquals(2, lesson(lesson3).get("status").getAsInt());
    }

    @Test
    public void myCoachesFromTabMe() {
        enrolNewLearner();
        MainActivity main = mainOnTab(3);
        click(main.findViewById(R.id.mycoach));
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextStarted(main)) != null);
        mycoachactivity coaches = start(mycoachactivity.class, next[0]);
        // Both coaches load together, so the test waits for the second one's name.
        idleUntil(() -> text(coaches, R.id.nametext2).equals("李卫东"));
        assertEquals("张建国", text(coaches, R.id.nametext));
        assertEquals("金牌教练", text(coaches, R.id.coach_level));
        assertEquals("海曙训练场", text(coaches, R.id.place_name));
        assertEquals("浙江宁波", text(coaches, R.id.area_name));
        // The rating is compared with a tolerance of 0.05.
        assertEquals(4.8f, ((StarBarView) coaches.findViewById(R.id.ratingBar)).getStarRating(), 0.05f);
        assertEquals("银牌教练", text(coaches, R.id.coach_level2));
        // The phone button of the second coach opens a dial intent with a tel: URI.
        click(coaches.findViewById(R.id.phoneto2));
        Intent call = nextStarted(coaches);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13600000102", call.getDataString());
    }

    // ---- the check-in screens (learn_caring, learn_caring2): clocks and failures ------------------------

    /** The subject-3 slot (lessonSlots id) whose hours run now. */
    private static int runningSlot3() {
        int h = LocalTime.now().getHour();
        // 18 entries cover hours 6..23 in blocks: 301 for 06–10, 302 for 10–14, 303 for 14–18, 305
        // for 18–22 and 306 for 22–24; hour 19 gives index 13, which is 305, and hours before 6
        // give 304.
        return h < 6 ? 304 : new int[]{301, 301, 301, 301, 302, 302, 302, 302, 303, 303, 303, 303, 305, 305, 305, 305, 306, 306}[h - 6];
    }

    /** A paid lesson of the subject running now, in a class session of its own (no other test's learners). */
    private int runningLesson(int subject) {
        // Today's running slot of the subject is booked and paid, then moved to a copy of its
        // session that keeps the same day, so the session holds only this lesson.
        int childId = book(LocalDate.now().toString(), subject == 2 ? runningSlot() : runningSlot3(), 1).getChildId();
        pay(childId, "0");
        synchronized (server) {
            JsonObject lesson = lesson(childId);
            JsonObject cs = BackendServer.find(server.array("classSessions"), "id", lesson.get("cs_id").getAsString()).deepCopy();
            cs.addProperty("id", server.nextId("classSessions"));
            server.array("classSessions").add(cs);
            lesson.addProperty("cs_id", cs.get("id").getAsString());
        }
        return childId;
    }

    /** The lesson's check-in screen (learn_caring for subject 2, learn_caring2 for 3), loaded. */
    private ActivityController<? extends Activity> checkIn(int subject, int childId) {
        Class<? extends Activity> type = subject == 2 ? learn_caring.class : learn_caring2.class;
        // The screen class depends on the subject, and its intent carries only the session id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("cs_id", lesson(childId).get("cs_id").getAsString());
        // setup() takes the screen through create, start and resume; the helper then waits until
        // the loaded status is shown.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        idleUntil(() -> "教练已确认".equals(text(screen.get(), R.id.my_status)));
        return screen;
    }

    /** The coach's clock of a check-in screen, in seconds. */
    private static int coachClock(Activity screen) {
        // A clock showing 01:02:03 gives 3600 + 120 + 3 = 3723 seconds.
        return Integer.parseInt(text(screen, R.id.coach_hour_view)) * 3600 + Integer.parseInt(text(screen, R.id.coach_min_view)) * 60
                + Integer.parseInt(text(screen, R.id.coach_sec_view));
    }

    /** Runs the main looper's clock that many seconds, one at a time. */
    private static void seconds(int n) {
        // Idling one second at a time lets each per-second tick run at its own time rather than
        // all at once after a jump.
        for (int i = 0; i < n; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void checkInClocksTickOnceASecondAndStopWhenLeft() {
        enrolNewLearner();
        for (int subject = 2; subject <= 3; subject++) {
            ActivityController<? extends Activity> screen = checkIn(subject, runningLesson(subject));
            synchronized (server) {                                     // pulled twice before the first reload answers
                ((SwipeRefreshLayout.OnRefreshListener) screen.get()).onRefresh();
                ((SwipeRefreshLayout.OnRefreshListener) screen.get()).onRefresh();
            }
            // The reload answers are given time to land before the baseline is read.
            idleFor(1000);
            int clock = coachClock(screen.get());
            seconds(3);
            // Three seconds of looper time must advance the clock by exactly three, so the doubled
            // reload must not start a second ticker.
            assertEquals(clock + 3, coachClock(screen.get()));
            // After the screen is destroyed its ticks stop, and the shown clock stays where it
            // was.
            screen.pause().stop().destroy();
            seconds(3);
            assertEquals(clock + 3, coachClock(screen.get()));
        }
    }

    /** A gateway in front of the backend that answers every call with a plain-text error page. */
    private static HttpServer failingGateway() throws IOException {
        // Port 0 lets the system pick a free port, which the test reads back from getAddress().
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", ex -> {
            byte[] page = "502 Bad Gateway".getBytes(StandardCharsets.UTF_8);
            // Every path answers 502 with a plain-text body instead of JSON.
            ex.sendResponseHeaders(502, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        gateway.start();
        return gateway;
    }

    @Test
    public void checkInFailuresAreShownAndEndTheSpinner() throws IOException {
        enrolNewLearner();
        HttpServer gateway = failingGateway();
        try {
            for (int subject = 2; subject <= 3; subject++) {
                int lesson = runningLesson(subject);
                Activity screen = checkIn(subject, lesson).get();
                SwipeRefreshLayout spinner = screen.findViewById(R.id.SwipeRefreshLayoutId);
                synchronized (server) {                                 // the slot's hour ends while the screen is open
                    BackendServer.find(server.array("classSessions"), "id", lesson(lesson).get("cs_id").getAsString())
                            .addProperty("day", LocalDate.now().minusDays(1).toString());
                }
                click(screen.findViewById(R.id.start_but));
                yes();
                // The server refuses the start because the session's day has passed; both the
                // toast and the stopped spinner are checked.
                idleUntil(() -> "课程已结束".equals(lastToast()));
                assertFalse(spinner.isRefreshing());

                // Once Sp's URL points at the gateway, every request gets the 502 text page, and
                // the generic server-error toast is expected.
                Sp.INSTANCE.setURL("http://127.0.0.1:" + gateway.getAddress().getPort() + "/Apis/Public/api/");
                click(screen.findViewById(R.id.start_but));
                yes();
                idleUntil(() -> "服务器异常，请重试。".equals(lastToast()));
                assertFalse(spinner.isRefreshing());
                // Toasts are reset so the wait below sees the refresh's own toast, not the earlier
                // one.
                ShadowToast.reset();
                ((SwipeRefreshLayout.OnRefreshListener) screen).onRefresh();
                idleUntil(() -> "服务器异常，请重试。".equals(lastToast()));
                // The real API URL is put back before the next subject's screen loads.
                Sp.INSTANCE.setURL(server.apiUrl());
            }
        } finally {
            // The gateway is stopped in finally, so its port is released even when an assertion
            // fails.
            gateway.stop(0);
        }
    }
}
