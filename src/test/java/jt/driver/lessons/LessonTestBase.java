package jt.driver.lessons;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;

import java.time.Duration;
import java.time.LocalTime;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import backend.BackendServer;
import jt.driver.BackendTestBase;
import jt.driver.R;
import jt.driver.model.bean.appointmentorderinfo;
import jt.driver.presenter.appointmentorderPresenter;
import jt.driver.presenter.orderpayPresenter;
import jt.driver.utils.Sp;
import jt.driver.view.activity.MainActivity;
import jt.driver.view.fragment.fragment2_box.fragment22;
import jt.driver.view.fragment.fragment2_box.fragment23;
import jt.driver.view.viewInterface.appointmentInterface;
import jt.driver.view.viewInterface.orderpayInterface;

/** Tab 1's subject tabs and the lesson orders a test books and pays through the app's presenters. */
abstract class LessonTestBase extends BackendTestBase {

    /** Lessons run by the clock: a test starts with over a minute and a half of its hour (and day) left. */
    @Before
    public void clearOfTheHourTurn() throws InterruptedException {
        LocalTime now = LocalTime.now();
        int left = 3600 - now.getMinute() * 60 - now.getSecond();
        if (left < 90) Thread.sleep(left * 1000L + 1000);
    }

    /** Tab 1 on the inner tab of the subject (2 or 3). */
    static MainActivity subjectTab(int subject) {
        MainActivity main = mainOnTab(1);
        ViewGroup tabs = main.findViewById(R.id.bottom_view_id_1).findViewById(R.id.tablbig_view_id);
        click(tabs.getChildAt(subject - 1));
        idleFor(200);
        return main;
    }

    /** The view of the subject's tab. */
    static View subjectView(int subject) {
        return subject == 2 ? fragment22.Companion.getMain_view() : fragment23.Companion.getMain_view();
    }

    /** Taps an entry of the subject's tab; the screen it opened once its lookups answered. */
    static Intent tapEntry(MainActivity main, int subject, int entry) {
        click(subjectView(subject).findViewById(entry));
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextStarted(main)) != null);
        return next[0];
    }

    /** The subject-2 slot (lessonSlots id) whose hour runs now: 06–18 in the main row, the rest in the other row. */
    static int runningSlot() {
        int h = LocalTime.now().getHour();
        return h < 6 ? 213 + h : h < 18 ? 201 + h - 6 : 219 + h - 18;
    }

    /** Books a slot of the learner's enrolment (Sp.orderId) as the confirm screen does; the answer. */
    static appointmentorderinfo book(String day, int stpId, int hour) {
        Object[] answer = new Object[1];
        new appointmentorderPresenter(answering(appointmentInterface.class, answer)).appomentorder(day, stpId, String.valueOf(hour), "", "");
        idleUntil(() -> answer[0] != null);
        return (appointmentorderinfo) answer[0];
    }

    /** Pays a lesson order from the balance as the payment screen does; the answer (a failure list on failure). */
    static Object pay(int childId, String couponId) {
        Object[] answer = new Object[1];
        new orderpayPresenter(answering(orderpayInterface.class, answer)).Orderpay(Sp.INSTANCE.getOrderId(), childId, couponId, 0, 1, 3);
        idleUntil(() -> answer[0] != null);
        return answer[0];
    }

    /** The list of a screen or page once its answer with that many rows is in. */
    static RecyclerView rows(View page, int count) {
        RecyclerView list = page.findViewById(R.id.RecyclerViewId);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    /** From here on the app's requests wait: each triggerActions() sends those waiting (on the test thread). */
    static TestScheduler holdRequests() {
        TestScheduler held = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(s -> held);
        return held;
    }

    /** An exception the app throws in an answer on the main thread (a crash on a device) fails the test. */
    @Before
    public void crashesFail() {
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> {
            throw new AssertionError("the app crashed", e);
        });
    }

    @After
    public void sendRequests() {
        RxJavaHooks.reset();
        Thread.currentThread().setUncaughtExceptionHandler(null);
    }

    /** Pulls a list's page to refresh; the rows the list still shows while the new answer is on its way. */
    static int rowsWhileReloading(RecyclerView list, SwipeRefreshLayout.OnRefreshListener page) {
        TestScheduler held = holdRequests();
        page.onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));   // frames run
        int shown = list.getChildCount();
        RxJavaHooks.reset();
        held.triggerActions();
        return shown;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    JsonObject lesson(int childId) {
        return BackendServer.find(server.array("childOrders"), "id", childId);
    }
}
