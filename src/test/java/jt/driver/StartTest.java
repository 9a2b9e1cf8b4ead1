/*
 * Tests drive the app's opening screens under Robolectric against the backend replacement that
 * BackendTestBase starts before each test. Each test starts an activity with start(), lets the
 * main looper run with idleFor or idleUntil until answers have arrived, and then checks the next
 * started intent, the latest toast or values kept in Sp. deviceKnowsWhereItIs prepares
 * connectivity, the location permission and a GPS fix, and AppStart calls it too; it has to run
 * before launchActivity starts, since the launch tests expect the fix's latitude in Sp.
 * nextStarted consumes each intent it returns, so a later null means no further screen was opened.
 */
package jt.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.EditText;

import com.baidu.location.LocationClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import jt.driver.customview.Bottom_view;
import jt.driver.customview.WebViewActivity;
import jt.driver.utils.Sp;
import jt.driver.view.activity.LoginActivity;
import jt.driver.view.activity.MainActivity;
import jt.driver.view.activity.SplashActivity;
import jt.driver.view.activity.launchActivity;
import jt.driver.view.fragment.fragment1;
import jt.driver.view.fragment.fragment2;
import jt.driver.view.fragment.fragment3;
import jt.driver.view.fragment.fragment4;

/** The start of the app: launch, intro, login, the main tabs. */
public class StartTest extends BackendTestBase {

    /** The host's part: background data allowed, a location permission granted and a GPS fix in Ningbo. */
    static void deviceKnowsWhereItIs() {
        // Reaches the ConnectivityManager through the application so the shadow changed here is
        // the one the app's activities will query.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setBackgroundDataSetting(true);
        // Granted up front, so the launch screen never has to ask for the location permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The fix has latitude 29.87; the launch test later reads that same value back from Sp as
        // the string "29.87".
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(29.87);
        fix.setLongitude(121.55);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Registered as the last known GPS location, so it is available to the app at once without
        // waiting for an update.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void launchFindsLocationThenIntroOnFirstRunAndLoginLater() {
        // Must come first: the launch screen reads network, permission and fix as soon as it is
        // created.
        deviceKnowsWhereItIs();
        launchActivity first = start(launchActivity.class, null);
        // 100 ms of looper time lets the launch screen's posted work run and open its next screen.
        idleFor(100);
        assertEquals(SplashActivity.class.getName(), nextStarted(first).getComponent().getClassName());
        assertEquals("29.87", Sp.INSTANCE.getLatitude());

        // A second launch within the same test sees the Sp state the first one left behind, so
        // this time it opens login rather than the intro.
        launchActivity later = start(launchActivity.class, null);
        idleFor(100);
        Intent login = nextStarted(later);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The "flag" extra set to true is the one autoLoginWithStoredPhoneAndCode uses to make
        // LoginActivity log in with the stored phone and code.
        assertTrue(login.getBooleanExtra("flag", false));
    }

    @Test
    public void launchWithoutNetworkOffersSettingsThenLocatesOnceBack() {
        deviceKnowsWhereItIs();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // The active network is saved first and only then removed, so it can be handed back later
        // to simulate returning from the settings screen.
        shadowOf(manager).setActiveNetworkInfo(null);
        ActivityController<launchActivity> controller = Robolectric.buildActivity(launchActivity.class).setup();
        launchActivity launch = controller.get();
        // With no network the launch screen shows the "网络设置" dialog instead of moving on;
        // nextStarted stays null.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络设置", shadowOf(dialog).getTitle().toString());
        assertNull(nextStarted(launch));

        // Back from settings with a network; later resumes start no second location client.
        shadowOf(manager).setActiveNetworkInfo(network);
        // A pause and resume stands for returning from settings; the location client is read only
        // after this resume, once it exists.
        controller.pause().resume();
        LocationClient client = launch.getMLocationClient();
        // A second return must not start another client, so only one SplashActivity intent may
        // appear.
        controller.pause().resume();
        idleFor(100);
        assertEquals(SplashActivity.class.getName(), nextStarted(launch).getComponent().getClassName());
        assertNull(nextStarted(launch));
        // The client captured earlier is no longer running once locating has finished.
        assertFalse(client.isStarted());
    }

    @Test
    public void introShowsNextOnSecondPageWhichOpensLogin() {
        SplashActivity splash = start(SplashActivity.class, null);
        View next = splash.findViewById(R.id.bt_next);
        // On the first page the next button is GONE; it becomes VISIBLE only on page index 1.
        assertEquals(View.GONE, next.getVisibility());
        ((ViewPager) splash.findViewById(R.id.in_viewpager)).setCurrentItem(1, false);
        // setCurrentItem without smooth scrolling; 50 ms lets the page-change callbacks reach the
        // button.
        idleFor(50);
        assertEquals(View.VISIBLE, next.getVisibility());
        click(next);
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void codeRequestShowsServerMessage() {
        LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.username)).setText(newPhone());
        click(login.findViewById(R.id.get_code));
        // The toast carries the backend's message, so the wait ends only once the code request has
        // been answered.
        idleUntil(() -> "验证码已发送".equals(lastToast()));
    }

    @Test
    public void loginNeedsAgreementThenOpensMainWithFourTabs() {
        LoginActivity login = start(LoginActivity.class, null);
        String phone = newPhone();
        ((EditText) login.findViewById(R.id.username)).setText(phone);
        click(login.findViewById(R.id.get_code));
        idleUntil(() -> "验证码已发送".equals(lastToast()));
        ((EditText) login.findViewById(R.id.code)).setText(codeFor(phone));
        click(login.findViewById(R.id.go_to_login));
        // With the agreement box unticked the click is refused at once with a toast, before any
        // request, so no screen opens.
        assertEquals("请先同意协议", lastToast());
        assertNull(nextStarted(login));

        ((AppCompatCheckBox) login.findViewById(R.id.act_login_agreement_checkbox)).setChecked(true);
        click(login.findViewById(R.id.go_to_login));
        // LoginActivity finishes only after the login answer arrives, so finishing is the signal
        // to wait for.
        idleUntil(() -> login.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // The stored user id comes from the backend's answer and must be all digits.
        assertTrue(Sp.INSTANCE.getUserid().matches("\\d+"));

        // nextStarted only gives the intent, so MainActivity is started separately to inspect its
        // tabs.
        MainActivity main = start(MainActivity.class, null);
        Bottom_view bottom = main.findViewById(R.id.bottom_view_id);
        assertEquals(4, bottom.getChildCount());
        Class<?>[] tabs = {fragment1.class, fragment2.class, fragment3.class, fragment4.class};
        // Walks from the last tab to the first, so each click moves to a different tab from the
        // one the previous pass left selected.
        for (int tab = 3; tab >= 0; tab--) {
            click(bottom.getChildAt(tab));
            final Class<?> shown = tabs[tab];
            assertTrue(main.getSupportFragmentManager().getFragments().stream()
                    .anyMatch(f -> f.isVisible() == (f.getClass() == shown)));
            assertEquals(tab, bottom.getCurrentTab());
        }
    }

    @Test
    public void autoLoginWithStoredPhoneAndCode() {
        // loginNewLearner leaves the phone and its code in Sp as username and password, which is
        // what the automatic login reads.
        String phone = loginNewLearner();
        Intent intent = new Intent().putExtra("flag", true);
        LoginActivity login = start(LoginActivity.class, intent);
        idleUntil(() -> login.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals(phone, Sp.INSTANCE.getUsername());
    }

    @Test
    public void privacyPageOpensAgreement() {
        LoginActivity login = start(LoginActivity.class, null);
        click(login.findViewById(R.id.xiexitiaozhuan));
        Intent web = nextStarted(login);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The url extra must be exactly the agreement URL held in Sp.
        assertEquals(Sp.INSTANCE.getXieyi_url(), web.getStringExtra("url"));
        // The WebViewActivity must be able to start from that intent.
        assertNotNull(start(WebViewActivity.class, web));
    }

    @Test
    public void expiredLoginOpensLoginScreen() {
        loginNewLearner();
        // The backend does not accept this token, so MainActivity's first request gets the expiry
        // answer, shows the toast and opens login.
        Sp.INSTANCE.setToken("expired");
        MainActivity main = start(MainActivity.class, null);
        idleUntil(() -> "登录已过期，请重新登录".equals(lastToast()));
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
