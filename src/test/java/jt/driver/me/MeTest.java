/*
 * Drives the learner's tab 3 screens under Robolectric against the local replacement backend, and
 * checks both what the screens show and what the backend's in-memory records hold afterwards.
 * Every test first logs a fresh learner in. It then sets up state in one of two ways: it adds
 * records straight into the server's arrays (coupons, lessons, user fields), or it posts requests
 * as that learner through call, enrol and bookAndPay. Screens are reached by clicking a tab 3 row,
 * capturing the intent it fires with opened, and starting that intent by hand. The server and the
 * Sp.INSTANCE session are shared, so every helper here depends on loginNewLearner having run
 * first.
 */
package jt.driver.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;
import java.util.TimeZone;

import backend.BackendServer;
import jt.driver.BackendTestBase;
import jt.driver.R;
import jt.driver.utils.Sp;
import jt.driver.view.activity.LoginActivity;
import jt.driver.view.activity.MainActivity;
import jt.driver.view.fragment.fragment1_box.Order_pay;
import jt.driver.view.fragment.fragment4;
import jt.driver.view.fragment.fragment4_box.aboutweactivity;
import jt.driver.view.fragment.fragment4_box.couponsaleactivity;
import jt.driver.view.fragment.fragment4_box.linetoserviceactivity;
import jt.driver.view.fragment.fragment4_box.mainOrder;
import jt.driver.view.fragment.fragment4_box.progressactivity;
import jt.driver.view.fragment.fragment4_box.teachinglogactivity;
import jt.driver.view.fragment.fragment4_box.totaltimeactivity;
import jt.driver.view.fragment.fragment4_box.userinfoactivity;

/** Tab 3, "me", as a new learner uses it, against the backend's replacement. */
@Config(qualifiers = "w360dp-h720dp")
public class MeTest extends BackendTestBase {

    // ---- helpers --------------------------------------------------------------------------------------------

    /** Calls a service of the replacement as the logged-in learner; the whole answer. */
    private JsonObject call(String service, String... keyValues) throws Exception {
        // Every request starts with the session's user_id and token. keyValues is read as
        // alternating name, value pairs, so it must have an even length or keyValues[i + 1] runs
        // past the end. Only values are URL-encoded; names are appended as they stand.
        StringBuilder body = new StringBuilder("user_id=" + Sp.INSTANCE.getUserid() + "&token=" + Sp.INSTANCE.getToken());
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        // The service name travels in the query string and the parameters in the form body.
        // setDoOutput(true) on an HttpURLConnection turns the default GET into a POST.
        HttpURLConnection http = (HttpURLConnection) new URL(server.apiUrl() + "?service=" + service).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // With the \\A delimiter, next() returns the whole stream as one token, which is then
        // parsed as a single JSON object. An answer that is not an object makes getAsJsonObject
        // throw.
        try (Scanner in = new Scanner(http.getInputStream(), "UTF-8")) {
            return new JsonParser().parse(in.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** The learner enrols in package 1 (3280.00) as the shop does and, if asked, pays it from the balance; the order. */
    private JsonObject enrol(boolean pay) throws Exception {
        // Posts package 1 with school -1 and co_id 0 as given, and with fixed contact fields.
        JsonObject added = call("Order.Add", "m_id", "1", "cf_id", "1", "school", "-1", "num", "1", "co_id", "0",
                "contacts", "赵敏", "phone", "13600000006", "address", "中山西路8号", "areaid", "330203");
        // The new order's id is read from data.info.orderId in the answer.
        String id = added.getAsJsonObject("data").getAsJsonObject("info").get("orderId").getAsString();
        // Pays the order itself with childId -1, couponId 0 and isGlod 0. The pay-screen check in
        // enrolmentOrdersWithTheirState expects the same childId -1.
        if (pay) call("Order.Pay", "orderId", id, "childId", "-1", "couponId", "0", "isGlod", "0", "payment", "1", "end", "3");
        // Tests treat the returned record as the server's live entry. They change its status to
        // steer later answers and read payed or status back to see what the backend stored.
        return BackendServer.find(server.array("orders"), "id", id);
    }

    /**
     * The logged-in learner's record in the server, looked up by the user id stored in Sp. Tests
     * add properties such as signedOn and glodSum to it to set server-side state before opening a
     * screen.
     */
    private JsonObject me() {
        return server.userById(Sp.INSTANCE.getUserid());
    }

    /**
     * Searches the fragments attached to MainActivity for the fragment4 instance. If none is
     * attached, the test fails with an AssertionError.
     */
    private static fragment4 tab3(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof fragment4) return (fragment4) f;
        }
        throw new AssertionError("tab 3 not shown");
    }

    /** Waits for the screen the activity starts next. */
    private static Intent opened(Activity from) {
        // A one-slot array lets the lambda store the intent, because a lambda cannot assign a
        // local variable. The same condition fetches and tests it, so the intent returned is the
        // one that ended the wait.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextStarted(from)) != null);
        return next[0];
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView, and
     * NullPointerException if root has no view with that id.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Whether a TextView in the tree shows that text. */
    private static boolean shows(View root, String wanted) {
        // Walks the tree depth first and stops at the first exact match, so partial text does not
        // count.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(wanted)) return true;
        if (!(root instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), wanted)) return true;
        }
        return false;
    }

    /**
     * Formats in Asia/Shanghai rather than the machine's default zone, so the day written into
     * signedOn is the same on any test machine.
     */
    private static String shanghaiDay(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date(millis));
    }

    // ---- account summary, sign-in -----------------------------------------------------------------------------

    @Test
    public void accountSummaryAndPullToRefresh() {
        // A new learner starts with a balance of 5000.00 and zero points and coupons. Waiting on
        // the balance text first ensures the summary answer has arrived before the other fields
        // are read.
        loginNewLearner();
        MainActivity main = mainOnTab(3);
        idleUntil(() -> text(main, R.id.remain).equals("5000.00"));
        assertEquals(Sp.INSTANCE.getName(), text(main, R.id.username));
        assertEquals("0", text(main, R.id.score));
        assertEquals("0", text(main, R.id.coupon));

        // the school hands out coupons: only unused, unexpired ones count
        long now = System.currentTimeMillis() / 1000;
        // Each row is type2, price, status, time_finish, in Unix seconds. Trace: row 1 (type2 1,
        // status 1, ends tomorrow) counts. Row 2 has status 0 and row 3 ended a minute ago, so
        // neither counts. Row 4 is type2 2 and still valid. That gives 1 under coupon and 1 under
        // zhekouq.
        String[][] coupons = {{"1", "20", "1", "" + (now + 86400)}, {"1", "50", "0", "" + (now + 86400)},
                {"1", "30", "1", "" + (now - 60)}, {"2", "0.8", "1", "" + (now + 86400)}};
        for (String[] c : coupons) {
            JsonObject k = new JsonObject();
            // Each seeded coupon takes a fresh id from server.nextId and is owned by the current
            // learner.
            k.addProperty("id", server.nextId("coupons"));
            k.addProperty("user_id", Sp.INSTANCE.getUserid());
            k.addProperty("type2", Integer.parseInt(c[0]));
            k.addProperty("price", c[1]);
            k.addProperty("status", Integer.parseInt(c[2]));
            // Every coupon started a day ago, so only time_finish decides whether it has expired.
            k.addProperty("time_start", "" + (now - 86400));
            k.addProperty("time_finish", c[3]);
            server.array("coupons").add(k);
        }
        // onRefresh is called directly so the tab fetches its counts again after the coupons were
        // added behind its back.
        tab3(main).onRefresh();
        idleUntil(() -> text(main, R.id.coupon).equals("1"));
        assertEquals("1", text(main, R.id.zhekouq));
    }

    @Test
    public void dailySignIn() {
        loginNewLearner();
        MainActivity main = mainOnTab(3);
        View signIn = main.findViewById(R.id.signin);
        // The button gets its listener only once the sign-in state has loaded, so the click waits
        // for that.
        idleUntil(signIn::hasOnClickListeners);
        assertEquals("签到", text(main, R.id.signintext));
        click(signIn);
        // A first sign-in takes the score from 0 to 5. It also changes the label and disables the
        // button.
        idleUntil(() -> text(main, R.id.score).equals("5"));
        assertEquals("签到成功，积分+5", lastToast());
        assertEquals("已签到", text(main, R.id.signintext));
        assertFalse(signIn.isEnabled());
    }

    @Test
    public void signInOnceADay() throws Exception {
        loginNewLearner();
        // Together with glodSum 5 below, this describes a learner who signed in the day before.
        // Signing in today must therefore be allowed again and take the score from 5 to 10.
        me().addProperty("signedOn", shanghaiDay(System.currentTimeMillis() - 86_400_000L));   // signed in yesterday
        me().addProperty("glodSum", "5");
        MainActivity main = mainOnTab(3);
        View signIn = main.findViewById(R.id.signin);
        idleUntil(signIn::hasOnClickListeners);   // a new day: open again
        click(signIn);
        idleUntil(() -> text(main, R.id.score).equals("10"));

        // A second Reports.Add type 1 on the same day is refused with a message in data.msg, and
        // glodSum stays at 10.
        JsonObject again = call("Reports.Add", "type", "1");
        assertEquals("今天已经签到过了", again.getAsJsonObject("data").get("msg").getAsString());
        assertEquals("10", BackendServer.str(me(), "glodSum"));
        // A freshly opened tab 3 shows the signed-in label and attaches no listener to the button.
        MainActivity later = mainOnTab(3);
        idleUntil(() -> text(later, R.id.signintext).equals("已签到"));
        assertFalse(later.findViewById(R.id.signin).hasOnClickListeners());
    }

    // ---- enrolment orders, progress, hours, teaching log ------------------------------------------------------

    /** Tab 3's 商城订单 through its gate, the rows loaded. */
    private static mainOrder openOrders() {
        // Opens the orders screen from the tab 3 row. Its existing comment calls that row a gate,
        // and payingFromARowPaysThatOrder shows it storing the newest order id in Sp.
        MainActivity main = mainOnTab(3);
        click(main.findViewById(R.id.main_order_click));
        // The intent tab 3 fires is captured and started as a mainOrder. A null adapter means the
        // list has not been filled yet.
        mainOrder orders = start(mainOrder.class, opened(main));
        idleUntil(() -> ((RecyclerView) orders.findViewById(R.id.RecyclerViewId)).getAdapter() != null);
        return orders;
    }

    @Test
    public void enrolmentOrdersWithTheirState() throws Exception {
        loginNewLearner();
        // The paid order is created before the unpaid one, so the newer unpaid order is expected
        // at row 0.
        JsonObject paid = enrol(true);
        JsonObject unpaid = enrol(false);
        mainOrder orders = openOrders();
        RecyclerView rows = orders.findViewById(R.id.RecyclerViewId);
        assertEquals(2, rows.getAdapter().getItemCount());

        View first = itemView(rows, 0);   // newest first: unpaid, pay or cancel
        assertEquals(BackendServer.str(unpaid, "ordernum"), text(first, R.id.ordernumber));
        assertEquals("未支付", text(first, R.id.status));
        assertEquals("C1手动挡普通班", text(first, R.id.service_type));
        assertEquals("3280.00", text(first, R.id.price));
        // The unpaid row shows both cancel and pay; the confirmed, paid row below shows neither.
        assertTrue(first.findViewById(R.id.cancel).isShown() && first.findViewById(R.id.order_pay).isShown());
        View second = itemView(rows, 1);
        assertEquals(BackendServer.str(paid, "ordernum"), text(second, R.id.ordernumber));
        assertEquals("已确认", text(second, R.id.status));
        assertFalse(second.findViewById(R.id.cancel).isShown() || second.findViewById(R.id.order_pay).isShown());
        // Paying set a coach2 id on the order. The row must show that coach's name and phone taken
        // from the coaches array.
        JsonObject coach2 = BackendServer.find(server.array("coaches"), "id", BackendServer.str(paid, "coach2"));
        assertEquals(BackendServer.str(coach2, "name"), text(second, R.id.co_name));   // assigned when paid
        assertEquals(BackendServer.str(coach2, "phone"), text(second, R.id.co_phone));

        // The pay button opens Order_pay carrying the row's order id as orderid and -1 as childId.
        click(first.findViewById(R.id.order_pay));
        Intent pay = opened(orders);
        assertEquals(Order_pay.class.getName(), pay.getComponent().getClassName());
        assertEquals(unpaid.get("id").getAsInt(), pay.getIntExtra("orderid", 0));
        assertEquals(-1, pay.getIntExtra("childId", 0));

        click(first.findViewById(R.id.cancel));
        // Cancel first shows a confirmation dialog. The current adapter is kept because the reload
        // is recognised by a new adapter instance: the row count stays at 2 before and after.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView.Adapter<?> before = rows.getAdapter();
        click(confirm.findViewById(R.id.ok_btn));
        idleUntil(() -> rows.getAdapter() != before && rows.getAdapter().getItemCount() == 2);   // reloaded
        View cancelled = itemView(rows, 0);
        assertEquals("已取消", text(cancelled, R.id.status));
        assertFalse(confirm.isShowing());
        assertFalse(cancelled.findViewById(R.id.cancel).isShown() || cancelled.findViewById(R.id.order_pay).isShown());
        // After confirming, the backend has stored status 9 on the unpaid order, and the row shows
        // neither button.
        assertEquals(9, unpaid.get("status").getAsInt());
    }

    @Test
    public void scrollingWhileTheListReloads() throws Exception {
        loginNewLearner();
        // Twelve unpaid orders make a list long enough for a 5000-pixel scroll.
        for (int i = 0; i < 12; i++) enrol(false);
        mainOrder orders = openOrders();
        RecyclerView rows = orders.findViewById(R.id.RecyclerViewId);
        // Lays the list out so that it has a size before it is scrolled.
        layout(rows);
        // Both the refresh and the scroll happen while the server object is locked. The test
        // passes if, once the answer comes, the list holds all 12 rows and nothing has thrown.
        synchronized (server) {                 // pulled to refresh, then scrolled before the answer
            orders.onRefresh();
            rows.scrollBy(0, 5000);
        }
        idleUntil(() -> rows.getAdapter().getItemCount() == 12);
    }

    @Test
    public void payingFromARowPaysThatOrder() throws Exception {
        loginNewLearner();
        JsonObject older = enrol(false);
        JsonObject newer = enrol(false);
        mainOrder orders = openOrders();
        // Opening the list stored the newest order's id in Sp. Paying row 1, the older order,
        // therefore checks that the pay screen uses the row's own id rather than the stored one.
        assertEquals(newer.get("id").getAsInt(), Sp.INSTANCE.getOrderId());   // the order the gate stored
        RecyclerView rows = orders.findViewById(R.id.RecyclerViewId);
        click(itemView(rows, 1).findViewById(R.id.order_pay));                // the older one
        Order_pay pay = start(Order_pay.class, opened(orders));
        // Waits for the total to be filled in before paying online.
        idleUntil(() -> !text(pay, R.id.pricetotal_text).isEmpty());
        click(pay.findViewById(R.id.online_pay));
        // Only the older order becomes payed 1; the newer one stays 0.
        idleUntil(() -> older.get("payed").getAsInt() == 1);
        assertEquals(0, newer.get("payed").getAsInt());
    }

    @Test
    public void learningProgressInSixStages() throws Exception {
        loginNewLearner();
        // With a paid enrolment, the first stage is done, subject one is in progress, and the four
        // later stage labels are hidden.
        enrol(true);
        MainActivity main = mainOnTab(3);
        click(main.findViewById(R.id.getprogress));
        progressactivity screen = start(progressactivity.class, opened(main));
        idleUntil(() -> screen.findViewById(R.id.allview).getVisibility() == View.VISIBLE);
        assertEquals("已完成", text(screen, R.id.textid2));   // 报名缴费
        assertEquals("进行中", text(screen, R.id.textid4));   // 科目一
        for (int id : new int[]{R.id.textid6, R.id.textid8, R.id.textid10, R.id.textid12}) {
            assertEquals(View.GONE, screen.findViewById(id).getVisibility());
        }
    }

    @Test
    public void stagesFollowTheSchoolsRecordAndLessons() throws Exception {
        loginNewLearner();
        JsonObject order = enrol(true);
        // Editing the live order record changes what the next progress answer reports.
        order.addProperty("status", 3);   // the school records 科目一通过
        lesson(order, 3, 1, 0);           // a subject-3 lesson booked already
        // Starting progressactivity with a null intent opens it directly, without going through
        // tab 3. Trace: status 3 marks subject one done and subject two in progress. The booked
        // subject-3 lesson alone puts subject three in progress, while textid10 stays hidden.
        progressactivity screen = start(progressactivity.class, null);
        idleUntil(() -> screen.findViewById(R.id.allview).getVisibility() == View.VISIBLE);
        assertEquals("已完成", text(screen, R.id.textid4));   // 科目一
        assertEquals("进行中", text(screen, R.id.textid6));   // 科目二, the next stage
        assertEquals("进行中", text(screen, R.id.textid8));   // 科目三, by its lesson
        assertEquals(View.GONE, screen.findViewById(R.id.textid10).getVisibility());
        // Status 8 makes the last stage, textid12, show as done.
        order.addProperty("status", 8);   // 已领驾照
        progressactivity done = start(progressactivity.class, null);
        idleUntil(() -> done.findViewById(R.id.allview).getVisibility() == View.VISIBLE);
        assertEquals("已完成", text(done, R.id.textid12));
    }

    @Test
    public void noOrderNoHours() {
        loginNewLearner();
        MainActivity main = mainOnTab(3);
        // With no enrolment, the hours row only shows a toast. A null nextStarted proves no screen
        // was started.
        click(main.findViewById(R.id.totaltime));
        idleUntil(() -> "未查询到您的订单信息".equals(lastToast()));
        assertEquals(null, nextStarted(main));
    }

    /** A checked-in lesson of the enrolment (as the lessons' check-ins leave it). */
    private void lesson(JsonObject order, int subject, int status, int seconds) {
        // Adds a paid lesson straight into childOrders with the given subject, status and
        // effective seconds, so tests can build any mix of lessons without booking them.
        JsonObject k = new JsonObject();
        k.addProperty("id", server.nextId("childOrders"));
        k.addProperty("oid", order.get("id").getAsInt());
        k.addProperty("user_id", Sp.INSTANCE.getUserid());
        k.addProperty("subject", subject);
        k.addProperty("payed", 1);
        k.addProperty("status", status);
        k.addProperty("effectiveSeconds", seconds);
        server.array("childOrders").add(k);
    }

    @Test
    public void hoursAndExamRequest() throws Exception {
        loginNewLearner();
        JsonObject order = enrol(true);
        // Trace: subject 2 has two 4-hour lessons with statuses 4 and 2, and both count, giving
        // 8.00H against 16H, which is 50% on rate1. Subject 3 has 24H counted and the status-9
        // hour left out, giving 100% on rate2.
        lesson(order, 2, 4, 4 * 3600);
        lesson(order, 2, 2, 4 * 3600);
        lesson(order, 3, 4, 24 * 3600);
        lesson(order, 3, 9, 3600);   // cancelled: not counted
        MainActivity main = mainOnTab(3);
        click(main.findViewById(R.id.totaltime));
        totaltimeactivity screen = start(totaltimeactivity.class, opened(main));
        idleUntil(() -> text(screen, R.id.rate2).equals("100%") && text(screen, R.id.rate1).equals("50%"));
        assertEquals("8.00H", text(screen, R.id.totaltime_guiding1));
        assertEquals("16H", text(screen, R.id.totaltime_youxiao1));
        assertEquals("24.00H", text(screen, R.id.totaltime_guiding2));
        assertEquals("恭喜您！已通过全部学时，加油！", text(screen, R.id.tishi1));

        // The exam request for subject 2 is refused while its hours are short. Subject 3's request
        // is accepted once, and the same button is refused when pressed a second time.
        click(screen.findViewById(R.id.yuyun2));
        idleUntil(() -> "您的科目二学时还未完成，暂不能申请考试".equals(lastToast()));
        click(screen.findViewById(R.id.yuyun3));
        idleUntil(() -> "科目三考试预约申请已提交，请等待驾校安排考试".equals(lastToast()));
        click(screen.findViewById(R.id.yuyun3));
        idleUntil(() -> "您已申请过科目三考试，请等待驾校安排".equals(lastToast()));
    }

    /** Books and pays a lesson of the enrolment tomorrow, as the booking and payment screens do. */
    private void bookAndPay(JsonObject order, int stpId, int hour) throws Exception {
        // Tomorrow in the JVM's default zone; LocalDate.toString gives yyyy-MM-dd.
        String day = java.time.LocalDate.now().plusDays(1).toString();
        // stp_id and hour choose the slot, and time_start and time_finish are sent empty.
        JsonObject booked = call("Order.Appointment", "orderId", order.get("id").getAsString(), "day", day,
                "stp_id", "" + stpId, "hour", "" + hour, "time_start", "", "time_finish", "");
        // The booking answer's data.info.childId names the new lesson, and that id is passed to
        // Order.Pay.
        String childId = booked.getAsJsonObject("data").getAsJsonObject("info").get("childId").getAsString();
        call("Order.Pay", "orderId", order.get("id").getAsString(), "childId", childId, "couponId", "0", "isGlod", "0", "payment", "1", "end", "3");
    }

    @Test
    public void teachingLogInFourSubjectTabs() throws Exception {
        loginNewLearner();
        JsonObject order = enrol(true);
        bookAndPay(order, 203, 1);   // subject 2, 08:00-09:00
        bookAndPay(order, 301, 2);   // subject 3, two hours of 06:00-10:00
        MainActivity main = mainOnTab(3);
        click(main.findViewById(R.id.teachinglog));
        teachinglogactivity log = start(teachinglogactivity.class, opened(main));
        // Tabs are checked in order. When rows[i] is null, that tab must show its empty marker
        // zwsj. Otherwise its first row must match the subject, hours and slot, with 00:00:00 in
        // item3.
        int[] tabs = {R.id.item1, R.id.item2, R.id.item3, R.id.item4};
        String[][] rows = {null, {"科目二练车 · 张建国", "1H", "08:00-09:00"}, {"科目三练车 · 李卫东", "2H", "06:00-10:00"}, null};
        for (int i = 0; i < 4; i++) {
            click(log.findViewById(tabs[i]));
            // Takes the page for tab i by index from getMFragments, so that list's order has to
            // match the order of the tab ids.
            View page = log.getMFragments().get(i).getView();
            RecyclerView list = page.findViewById(R.id.RecyclerViewId);
            idleUntil(() -> list.getAdapter() != null);
            if (rows[i] == null) {
                assertEquals(View.VISIBLE, page.findViewById(R.id.zwsj).getVisibility());
                continue;
            }
            View row = itemView(list, 0);
            assertEquals(rows[i][0], text(row, R.id.item1));
            assertEquals(rows[i][1], text(row, R.id.item2));
            assertEquals("00:00:00", text(row, R.id.item3));
            assertEquals(rows[i][2], text(row, R.id.item4));
        }
    }

    @Test
    public void teachingLogLeftBeforeItsAnswers() {
        loginNewLearner();
        // The only requirement is that nothing crashes. The pages send their requests while the
        // server is locked, and the screen is destroyed before any answer arrives. idleFor(1000)
        // then lets the late answers come in after the screen has gone.
        noCrashWhile(() -> {
            synchronized (server) {             // the four subjects ask, then the screen is left
                ActivityController<teachinglogactivity> log = Robolectric.buildActivity(teachinglogactivity.class).setup();
                // Lays out the view pager before the fourth tab is clicked and the screen is torn
                // down.
                layout(log.get().findViewById(R.id.id_viewpager));
                click(log.get().findViewById(R.id.item4));
                log.pause().stop().destroy();
            }
            idleFor(1000);
        });
    }

    // ---- coupons ------------------------------------------------------------------------------------------

    private static couponsaleactivity coupons(MainActivity main, int row) {
        // Each page is settled when it either has an adapter or shows def_back, its empty marker.
        // Waiting on both pages keeps later assertions from reading a half-loaded screen.
        click(main.findViewById(row));
        couponsaleactivity screen = start(couponsaleactivity.class, opened(main));
        for (Fragment page : screen.getMFragments()) {
            idleUntil(() -> ((RecyclerView) page.getView().findViewById(R.id.RecyclerViewId)).getAdapter() != null
                    || page.getView().findViewById(R.id.def_back).getVisibility() == View.VISIBLE);
        }
        return screen;
    }

    private static void redeem(couponsaleactivity screen, String code) {
        // The redeem-code field and button are taken from the first page only, whichever page is
        // showing.
        View page = screen.getMFragments().get(0).getView();
        ((EditText) page.findViewById(R.id.coupon_code)).setText(code);
        click(page.findViewById(R.id.coupon_exchange));
    }

    @Test
    public void couponsAndRedeemCodes() {
        loginNewLearner();
        MainActivity main = mainOnTab(3);
        couponsaleactivity screen = coupons(main, R.id.click_coupon);
        // A new learner has no coupons, so page 0 shows def_back.
        assertEquals(View.VISIBLE, screen.getMFragments().get(0).getView().findViewById(R.id.def_back).getVisibility());
        // The empty code is refused without a wait, while an unknown code waits for the server's
        // answer. A valid code finishes the screen.
        redeem(screen, "");
        assertEquals("请输入兑换码", lastToast());
        redeem(screen, "NOSUCHCODE");
        idleUntil(() -> "兑换码无效".equals(lastToast()));
        redeem(screen, "XUECHE20");
        idleUntil(screen::isFinishing);
        assertEquals("兑换成功", lastToast());

        // The discount row opens the same screen with page 1 selected.
        couponsaleactivity rates = coupons(main, R.id.click_salerate);
        assertEquals(1, ((android.support.v4.view.ViewPager) rates.findViewById(R.id.id_viewpager)).getCurrentItem());
        redeem(rates, "YUECHE88");
        idleUntil(rates::isFinishing);
        // The tab's counts change only after onRefresh. After the two codes they show one cash
        // coupon and one rate coupon.
        tab3(main).onRefresh();
        idleUntil(() -> text(main, R.id.coupon).equals("1") && text(main, R.id.zhekouq).equals("1"));

        couponsaleactivity mine = coupons(main, R.id.click_coupon);
        View cash = itemView((RecyclerView) mine.getMFragments().get(0).getView().findViewById(R.id.RecyclerViewId), 0);
        // The cash code gave an unused ￥20 coupon with a due date ending in 到期. The rate code gave
        // an 8折 coupon on page 1.
        assertEquals("￥20", text(cash, R.id.price));
        assertEquals("未使用", text(cash, R.id.status));
        assertTrue(text(cash, R.id.finish_time).matches("\\d{4}-\\d{2}-\\d{2}到期"));
        View rate = itemView((RecyclerView) mine.getMFragments().get(1).getView().findViewById(R.id.RecyclerViewId), 0);
        assertEquals("8折", text(rate, R.id.price));
    }

    // ---- profile, log out -------------------------------------------------------------------------------------

    /** The profile screen from tab 3, its answer in. */
    private static userinfoactivity profile() {
        // The phone field is filled from the profile answer, so a non-empty phone shows the answer
        // has arrived.
        MainActivity main = mainOnTab(3);
        click(main.findViewById(R.id.setUserinfo));
        userinfoactivity screen = start(userinfoactivity.class, opened(main));
        idleUntil(() -> text(screen, R.id.phone_text).length() > 0);
        return screen;
    }

    private static void fill(Activity screen, String name, String contacts, String phone, String address) {
        ((EditText) screen.findViewById(R.id.nickname_text)).setText(name);
        ((EditText) screen.findViewById(R.id.contacts_text)).setText(contacts);
        ((EditText) screen.findViewById(R.id.phone_text)).setText(phone);
        ((EditText) screen.findViewById(R.id.address_text)).setText(address);
    }

    private static void save(Activity screen) {
        // The save button is the right-hand item of the title bar inside the top view.
        click(screen.findViewById(R.id.top).findViewById(R.id.Titlebar_right));
    }

    @Test
    public void editProfileWithNewAvatar() throws Exception {
        // loginNewLearner returns the learner's phone, which the profile must show. The nickname
        // starts empty.
        String phone = loginNewLearner();
        userinfoactivity screen = profile();
        assertEquals(phone, text(screen, R.id.phone_text));
        assertEquals("", text(screen, R.id.nickname_text));

        // Writes a 60x60 PNG into the public Pictures directory; the upload button's dialog is
        // then searched for this file. CAMERA permission is granted before the button is clicked.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2E7D32);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "me_avatar.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(screen.findViewById(R.id.ckick_upload));
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ListView items = picker.getListView();
        // Matches list items by their path suffix and clicks each match, then the positive button
        // confirms the choice.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (String.valueOf(items.getAdapter().getItem(i)).endsWith("/me_avatar.png")) items.performItemClick(null, i, i);
        }
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));

        fill(screen, "小周", "周杰", "13900001111", "宁波市海曙区中山西路8号");
        save(screen);
        // Saving returns to MainActivity. Sp's name and headimg then hold the new nickname and the
        // avatar URL the server stored.
        Intent next = opened(screen);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("小周", Sp.INSTANCE.getName());
        String avatar = BackendServer.str(me(), "headimg");
        assertEquals(avatar, Sp.INSTANCE.getHeadimg());
        // The first two bytes 0xFF 0xD8 are the JPEG start-of-image marker, so the uploaded file
        // is not the PNG that was picked.
        try (InputStream in = new URL(avatar).openStream()) {   // compressed to JPEG and uploaded
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        MainActivity main = mainOnTab(3);
        idleUntil(() -> text(main, R.id.username).equals("小周"));

        // Reopening the profile shows the contact, phone and address saved on the server.
        userinfoactivity again = profile();
        assertEquals("周杰", text(again, R.id.contacts_text));
        assertEquals("13900001111", text(again, R.id.phone_text));
        assertEquals("宁波市海曙区中山西路8号", text(again, R.id.address_text));
    }

    @Test
    public void profileFieldsRequired() {
        loginNewLearner();
        userinfoactivity screen = profile();
        // Each case leaves exactly one field empty. The toast naming that field is read right
        // after the click, with no wait.
        String[][] cases = {{"", "周杰", "13900001111", "中山西路8号", "请填写昵称"},
                {"小周", "", "13900001111", "中山西路8号", "请填写联系人"},
                {"小周", "周杰", "", "中山西路8号", "请填写手机号"},
                {"小周", "周杰", "13900001111", "", "请填写地址"}};
        for (String[] c : cases) {
            fill(screen, c[0], c[1], c[2], c[3]);
            save(screen);
            assertEquals(c[4], lastToast());
        }
        // Here every field is filled, so the local checks pass and the server refuses the number.
        // Nothing is saved: no screen opens and the stored name stays null.
        fill(screen, "小周", "周杰", "1390000", "中山西路8号");   // the server checks the number
        save(screen);
        idleUntil(() -> "手机号码不正确".equals(lastToast()));
        assertEquals(null, nextStarted(screen));
        assertEquals(null, BackendServer.str(me(), "name"));
    }

    @Test
    public void logOut() {
        loginNewLearner();
        userinfoactivity screen = profile();
        // Logout opens LoginActivity, finishes the profile, and clears the stored username and
        // password. A tab opened afterwards then shows the login-expired toast.
        click(screen.findViewById(R.id.logout));
        Intent next = opened(screen);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("退出成功", lastToast());
        assertTrue(screen.isFinishing());
        assertEquals("", Sp.INSTANCE.getUsername());
        assertEquals("", Sp.INSTANCE.getPassword());
        MainActivity main = mainOnTab(3);   // the old session is over
        idleUntil(() -> "登录已过期，请重新登录".equals(lastToast()));
    }

    // ---- about us, customer service ---------------------------------------------------------------------------

    @Test
    public void aboutUs() {
        loginNewLearner();
        MainActivity main = mainOnTab(3);
        // The about screen must show the app name somewhere in its window, and top_back finishes
        // it.
        click(main.findViewById(R.id.aboutWe));
        aboutweactivity about = start(aboutweactivity.class, opened(main));
        assertTrue(shows(about.getWindow().getDecorView(), about.getString(R.string.app_name)));
        click(about.findViewById(R.id.top_back));
        assertTrue(about.isFinishing());
    }

    @Test
    public void customerServicePageAndDialRow() {
        loginNewLearner();
        // The customer service screen must be resolvable from its intent and show its help prompt.
        // The tab 3 row, however, fires ACTION_DIAL with tel: followed by Sp's service phone.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), linetoserviceactivity.class);
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(page, 0));
        linetoserviceactivity screen = start(linetoserviceactivity.class, page);
        assertTrue(shows(screen.getWindow().getDecorView(), "如需帮助，请拨打客服电话"));
        MainActivity main = mainOnTab(3);
        click(main.findViewById(R.id.linetoservice));
        Intent dial = opened(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + Sp.INSTANCE.getServicephone(), dial.getDataString());
    }
}
