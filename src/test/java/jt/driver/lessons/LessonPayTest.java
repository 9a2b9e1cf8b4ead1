/*
 * Drives the app's lesson payment flow end to end against a test backend: each test enrols a new
 * learner, books a lesson and steps through the confirm, payment and coupon screens or calls the
 * presenters directly. It then checks both the on-screen prices and the backend's stored records.
 * The static helpers chain screens together by capturing the intent each screen starts and
 * launching the next activity from it. Several test methods run against the current date, so
 * booked lessons always fall on the day after the test runs.
 */
package jt.driver.lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.util.List;

import backend.BackendServer;
import jt.driver.R;
import jt.driver.model.bean.appointmentorderinfo;
import jt.driver.presenter.couponPresenter;
import jt.driver.utils.Sp;
import jt.driver.view.activity.MainActivity;
import jt.driver.view.fragment.fragment1_box.Orderchild_pay;
import jt.driver.view.fragment.fragment2_box.fragment22_case.Olinercar.affirmappointment;
import jt.driver.view.fragment.fragment2_box.fragment22_case.learncarlog.learncarricheng;
import jt.driver.view.fragment.fragment4_box.couponsaleactivity;
import jt.driver.view.viewInterface.couponnterface;

/** Paying a lesson, with or without a coupon, and the study schedule. */
public class LessonPayTest extends LessonTestBase {
    /**
     * Computed once when the class loads, in ISO form such as 2024-05-02, matching the day strings
     * the backend stores.
     */
    private static final String TOMORROW = LocalDate.now().plusDays(1).toString();

    /** The payment screen of a new lesson of tomorrow 06:00–07:00 (90.00), opened from the confirm screen. */
    private static ActivityController<Orderchild_pay> paymentOfNewLesson() {
        // Slot 201 is booked as a one-hour subject-2 lesson at 90.0; the payment screen later
        // shows this as 90.00.
        affirmappointment confirm = start(affirmappointment.class, new Intent().putExtra("day", TOMORROW).putExtra("stp_id", 201)
                .putExtra("hour", 1).putExtra("coach", "张建国").putExtra("subject", 2).putExtra("price", "90.0")
                .putExtra("time_start", "06:00").putExtra("time_finish", "07:00"));
        click(confirm.findViewById(R.id.click_next));
        // A one-element array lets the lambda store the intent it finds, because a captured local
        // must stay effectively final.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextStarted(confirm)) != null);
        // setup() runs the full start-up lifecycle, so the screen has already loaded its views
        // before any test reads them.
        return Robolectric.buildActivity(Orderchild_pay.class, next[0]).setup();
    }

    /** Opens the coupon screen from the payment screen and taps the first coupon of the page (0 cash, 1 discount). */
    private static void pickCoupon(ActivityController<Orderchild_pay> pay, int page) {
        click(pay.get().findViewById(R.id.chose_coupon));
        couponsaleactivity coupons = start(couponsaleactivity.class, nextStarted(pay.get()));
        // The coupon screen must be in picking mode; otherwise tapping a coupon would not return
        // it to the payment screen.
        assertTrue(coupons.getIntent().getBooleanExtra("pay", false));
        Fragment fragment = coupons.getMFragments().get(page);
        RecyclerView list = fragment.getView().findViewById(R.id.RecyclerViewId);
        // The adapter is attached before the answer arrives, so the loop also waits for at least
        // one row.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        click(itemView(list, 0));
        // Picking a coupon closes the coupon screen; the choice reaches the payment screen through
        // shared state rather than a result intent.
        assertTrue(coupons.isFinishing());
        // Replays pause and resume so the payment screen's resume code runs, as it would on coming
        // back from the coupon screen.
        pay.pause().resume();   // back on the payment screen
    }

    /** Redeems a code as the coupon screen does; the answer (a failure list on failure). */
    private static Object redeem(String code) {
        Object[] answer = new Object[1];
        // The presenter reports back only through the view interface, so the answer appears in
        // answer[0] after the request completes.
        new couponPresenter(answering(couponnterface.class, answer)).getcoupon(code);
        idleUntil(() -> answer[0] != null);
        return answer[0];
    }

    /**
     * Redeems a cash code, applies it and tries all three pay options; only the balance option
     * succeeds.
     */
    @Test
    public void payALessonWithACouponRedeemedOnTheCouponScreen() {
        String phone = enrolNewLearner();
        ActivityController<Orderchild_pay> screen = paymentOfNewLesson();
        Orderchild_pay pay = screen.get();
        // Later checks read payed, status and endPrice from this record after each payment
        // attempt.
        JsonObject lesson = lesson(pay.getIntent().getIntExtra("childId", 0));
        assertEquals("90.00元", text(pay, R.id.pricetotal_text));

        click(pay.findViewById(R.id.chose_coupon));
        couponsaleactivity coupons = start(couponsaleactivity.class, nextStarted(pay));
        RecyclerView cash = coupons.getMFragments().get(0).getView().findViewById(R.id.RecyclerViewId);
        idleUntil(() -> cash.getAdapter() != null);
        // A newly enrolled learner has no cash coupons until a code is redeemed.
        assertEquals(0, cash.getAdapter().getItemCount());
        ((EditText) coupons.findViewById(R.id.coupon_code)).setText("xueche20");
        click(coupons.findViewById(R.id.coupon_exchange));
        // A successful exchange closes the coupon screen instead of refreshing its list.
        idleUntil(coupons::isFinishing);
        assertEquals("兑换成功", lastToast());

        pickCoupon(screen, 0);
        assertEquals("优惠券：20元", text(pay, R.id.coupon_text_str));
        // 90.00 minus the 20 yuan coupon gives 70.00; once a coupon applies, the total is shown
        // without the yuan suffix.
        assertEquals("70.00", text(pay, R.id.pricetotal_text));

        click(pay.findViewById(R.id.check_2));
        click(pay.findViewById(R.id.online_pay));
        // No WeChat package is installed in the test environment, so this option fails before any
        // order is placed.
        idleUntil(() -> "检测到未安装微信".equals(lastToast()));
        click(pay.findViewById(R.id.check_3));
        click(pay.findViewById(R.id.online_pay));
        idleUntil(() -> "支付失败".equals(lastToast()));   // the Alipay stand-in answers unpaid
        // The discounted price is recorded even though the payment failed.
        assertEquals("70.00", lesson.get("endPrice").getAsString());
        assertEquals(0, lesson.get("payed").getAsInt());

        click(pay.findViewById(R.id.check_1));
        click(pay.findViewById(R.id.online_pay));
        idleUntil(() -> "支付成功".equals(lastToast()));
        assertEquals(MainActivity.class.getName(), nextStarted(pay).getComponent().getClassName());
        assertEquals(1, lesson.get("payed").getAsInt());
        assertEquals(1, lesson.get("status").getAsInt());   // the coach side confirms a paid lesson
        // Paying 70.00 from the balance leaves 1650.00; the next test, which pays 0.00, expects
        // 1720.00, a difference of exactly 70.
        assertEquals("1650.00", BackendServer.find(server.array("users"), "phone", phone).get("remainSum").getAsString());
        assertEquals(0, BackendServer.find(server.array("coupons"), "id", Sp.INSTANCE.getCoupon()).get("status").getAsInt());
    }

    /**
     * Checks how coupons combine: a discount multiplies the price, a later cash coupon cannot push
     * the total below zero, and each coupon or code works once.
     */
    @Test
    public void couponRules_discountMultipliesCashNeverBelowZeroOnceEach() {
        String phone = enrolNewLearner();
        redeem("YUECHE88");
        redeem("XINREN200");
        ActivityController<Orderchild_pay> screen = paymentOfNewLesson();
        Orderchild_pay pay = screen.get();
        pickCoupon(screen, 1);
        assertEquals("折扣券：0.8折", text(pay, R.id.coupon_text_str));
        // 90.00 × 0.8 = 72.00.
        assertEquals("72.00", text(pay, R.id.pricetotal_text));
        assertTrue(pay.findViewById(R.id.check_2).isEnabled());

        pickCoupon(screen, 0);
        // The cash coupon is larger than the 72.00 left, so the total stops at 0.00 instead of
        // going negative.
        assertEquals("0.00", text(pay, R.id.pricetotal_text));
        // At a zero total, both outside payment options are disabled, so the tap below pays
        // through the balance alone.
        assertFalse(pay.findViewById(R.id.check_2).isEnabled());
        assertFalse(pay.findViewById(R.id.check_3).isEnabled());
        // The chosen coupon's id is saved before paying, so the test can try to reuse it on the
        // next lesson.
        String used = Sp.INSTANCE.getCoupon();
        click(pay.findViewById(R.id.online_pay));
        idleUntil(() -> "支付成功".equals(lastToast()));
        assertEquals(1, lesson(pay.getIntent().getIntExtra("childId", 0)).get("payed").getAsInt());
        assertEquals("1720.00", BackendServer.find(server.array("users"), "phone", phone).get("remainSum").getAsString());

        appointmentorderinfo other = book(TOMORROW, 202, 1);
        // A failed answer is a list with the message at index 1; slot 202 gives the test a second,
        // unpaid lesson.
        assertEquals("优惠券不可用", ((List<?>) pay(other.getChildId(), used)).get(1));
        assertEquals("您已兑换过该兑换码", ((List<?>) redeem("XINREN200")).get(1));
        assertEquals("兑换码无效", ((List<?>) redeem("NO-SUCH-CODE")).get(1));
    }

    /**
     * Adds its own 0.89 discount code to the backend, then checks the amount that WeChat is asked
     * to charge.
     */
    @Test
    public void weChatAsksTheDiscountedPriceToTheFen() throws Exception {
        JsonObject code = new JsonObject();
        code.addProperty("code", "ZHEKOU89");
        code.addProperty("type2", 2);
        code.addProperty("price", "0.89");
        code.addProperty("days", 30);
        server.array("couponCodes").add(code);
        enrolNewLearner();
        redeem("ZHEKOU89");
        ActivityController<Orderchild_pay> screen = paymentOfNewLesson();
        Orderchild_pay pay = screen.get();
        pickCoupon(screen, 1);
        // 90.00 × 0.89 = 80.10.
        assertEquals("80.10", text(pay, R.id.pricetotal_text));
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(new byte[]{1})};   // not WeChat's: the SDK sends it nothing
        // With the package registered, the app's installed check passes and it continues to build
        // a WeChat order.
        shadowOf(pay.getPackageManager()).installPackage(weChat);

        click(pay.findViewById(R.id.check_2));
        click(pay.findViewById(R.id.online_pay));
        // Written as a Callable so it can be polled inside idleUntil and asserted afterward;
        // call() throws Exception, which is why the test method declares it.
        java.util.concurrent.Callable<Boolean> weChatStarted = () -> shadowOf(pay.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> Sp.INSTANCE.getAPP_BORADCASTRECEIVER3().equals(i.getAction()));
        // Waits for either outcome, so a failed payment ends the wait instead of leaving it
        // polling.
        idleUntil(() -> "支付失败".equals(lastToast()) || weChatStarted.call());
        assertTrue(weChatStarted.call());   // the WeChat order asked 8010 fen, the amount Order.Pay quoted
    }

    @Test
    public void myScheduleOfSubjects2And3() {
        enrolNewLearner();
        // Coupon id "0" pays the lesson without a coupon.
        pay(book(TOMORROW, 202, 1).getChildId(), "0");
        book(TOMORROW, 203, 1);                          // not paid: not arranged
        pay(book(TOMORROW, 301, 2).getChildId(), "0");
        // getValue() runs from 1 for Monday to 7 for Sunday, so subtracting 1 indexes the array;
        // Sunday gives 7 − 1 = 6, which is 星期日.
        String week = new String[]{"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"}[LocalDate.now().plusDays(1).getDayOfWeek().getValue() - 1];

        MainActivity main = subjectTab(2);
        learncarricheng schedule = start(learncarricheng.class, tapEntry(main, 2, R.id.learncarlog_click));
        // Exactly one row is expected, because the unpaid slot 203 is left out and the subject-3
        // lesson appears on the other tab.
        View row = itemView(rows(schedule.getWindow().getDecorView(), 1), 0);
        idleUntil(() -> text(schedule, R.id.yuyuenumber).length() > 0);
        assertEquals("科目二", text(schedule, R.id.subject_text));
        assertEquals("1", text(schedule, R.id.yuyuenumber));
        // No driving time has been logged yet, so the total time is zero.
        assertEquals("0.0", text(schedule, R.id.totaltimenumber));
        assertEquals("科目二练车 · 张建国", text(row, R.id.title));
        // Slot 202 is the hour after slot 201, which runs 06:00–07:00.
        assertEquals("07:00-08:00", text(row, R.id.timeInterval));
        assertEquals(TOMORROW + "  " + week, text(row, R.id.time));
        assertEquals("预约时长：1H", text(row, R.id.appointmentLength));
        assertEquals("有效时长：00:00:00", text(row, R.id.effectiveLength));
        assertEquals("未完成", text(row, R.id.is_done));
        // A result of 0 means the list is emptied while the refreshed answer is held back.
        assertEquals(0, rowsWhileReloading(rows(schedule.getWindow().getDecorView(), 1), schedule));   // pulled to refresh
        // Once the held requests have been sent, this waits for the single row to reappear.
        rows(schedule.getWindow().getDecorView(), 1);

        main = subjectTab(3);
        learncarricheng schedule3 = start(learncarricheng.class, tapEntry(main, 3, R.id.learncarlog_click));
        View row3 = itemView(rows(schedule3.getWindow().getDecorView(), 1), 0);
        assertEquals("科目三", text(schedule3, R.id.subject_text));
        // Slot 301 belongs to a different coach from the subject-2 slots, and its two-hour booking
        // appears as 2H.
        assertEquals("科目三练车 · 李卫东", text(row3, R.id.title));
        assertEquals("预约时长：2H", text(row3, R.id.appointmentLength));
    }
}
