package jt.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.AccountServices;
import backend.BackendServer;
import jt.driver.presenter.LoginPresenter;
import jt.driver.utils.Sp;
import jt.driver.view.activity.MainActivity;

/** Starts the backend's replacement once and points the app at it; helpers to wait for answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {
    protected BackendServer server;

    @Before
    public void pointAppAtBackend() throws Exception {
        server = BackendServer.startShared();
        Sp.INSTANCE.setURL(server.apiUrl());
        Sp.INSTANCE.setDefimageurl(server.baseUrl() + "/files/head.png");
    }

    /**
     * Logs a new learner in through the app's LoginPresenter and keeps the session in Sp as
     * LoginActivity does; returns the phone.
     */
    protected String loginNewLearner() {
        String phone = newPhone();
        AccountTest.LoginView view = new AccountTest.LoginView();
        LoginPresenter presenter = new LoginPresenter(view);
        presenter.gotToverification(phone);
        idleUntil(() -> view.code != null);
        presenter.goTologin(phone, codeFor(phone));
        idleUntil(() -> view.login != null);
        Sp.INSTANCE.setUsername(phone);
        Sp.INSTANCE.setPassword(codeFor(phone));
        Sp.INSTANCE.setUserid(view.login.getInfo().getUser_id());
        Sp.INSTANCE.setToken(view.login.getInfo().getToken());
        Sp.INSTANCE.setName("用户" + phone.substring(7));
        Sp.INSTANCE.setHeadimg(Sp.INSTANCE.getDefimageurl());
        return phone;
    }

    /** Starts an activity as the app would (created, started, resumed, visible). */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** MainActivity on the given tab, its answers loaded. */
    protected static MainActivity mainOnTab(int tab) {
        MainActivity main = start(MainActivity.class, null);
        ((jt.driver.customview.Bottom_view) main.findViewById(R.id.bottom_view_id)).setCurrentTab(tab);
        idleFor(300);
        return main;
    }

    /** Clicks a view and lets the main looper run what it posted. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the given one started last (null when none). */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The text of the latest toast. */
    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lets answers in flight arrive: runs the main looper for the given wall-clock time. */
    protected static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper until the condition holds (answers arrive on the main thread). */
    protected static void idleUntil(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting");
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the step; an exception the app throws on the main thread meanwhile (a crash on a device) fails the test. */
    protected static void noCrashWhile(Runnable step) {
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        Throwable[] crash = new Throwable[1];
        main.setUncaughtExceptionHandler((t, e) -> crash[0] = e);   // where an answer's failure on the main thread ends
        try {
            step.run();
        } finally {
            main.setUncaughtExceptionHandler(before);
        }
        org.junit.Assert.assertNull(crash[0]);
    }

    /** A fresh phone number for each learner a test creates. */
    protected static String newPhone() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100_000_000);
    }

    /** The code the SMS stand-in issued last to this phone. */
    protected String codeFor(String phone) {
        return AccountServices.lastCode(server, phone);
    }

    /** Runs the frames due (layout, drawing) so lists and pagers get their item views. */
    protected static void layout(View view) {
        view.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    /** The item view at that adapter position of a list, laid out. */
    protected static View itemView(android.support.v7.widget.RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of that TextView of the screen. */
    protected static String text(Activity screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Logs a new learner in (a new app session: no enrolment or coach known yet) and enrols them in package 1 at
     * 海曙训练场, paid from the balance, through the presenters OrderAffirm and Order_pay use; Sp.orderId is the
     * enrolment. Returns the phone.
     */
    protected String enrolNewLearner() {
        String phone = loginNewLearner();
        Sp.INSTANCE.setCoach_id(0);
        Object[] answer = new Object[1];
        new jt.driver.presenter.fragment1orderaffirmPresenter(answering(jt.driver.view.viewInterface.fragment1OrderAffirmInterface.class, answer))
                .OrderAdd("王芳", phone, 330203, "柳汀街1号", "", "", 1, 1, 0, 1, -1);
        idleUntil(() -> answer[0] != null);
        Sp.INSTANCE.setOrderId(((jt.driver.model.bean.orderinfo) answer[0]).getOrderId());
        answer[0] = null;
        new jt.driver.presenter.orderpayPresenter(answering(jt.driver.view.viewInterface.orderpayInterface.class, answer))
                .Orderpay(Sp.INSTANCE.getOrderId(), -1, "0", 0, 1, 3);
        idleUntil(() -> answer[0] != null);
        if (answer[0] instanceof java.util.List) throw new AssertionError(answer[0]);
        return phone;
    }

    /** A view interface of the app whose callbacks put their (first) argument into box[0]. */
    protected static <T> T answering(Class<T> type, Object[] box) {
        return type.cast(java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().startsWith("on") && args != null) box[0] = args[0];
            return null;
        }));
    }
}
