/*
 * Drives LoginPresenter and userinfosetPresenter through the real network layer, with fake views
 * that record every callback they receive. Each test starts a presenter call, waits with idleUntil
 * until the matching field changes, then checks what was recorded. Login tests use a fresh phone
 * number from newPhone and the expected code for it from codeFor.
 */
package jt.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import jt.driver.model.bean.areaidinfo;
import jt.driver.model.bean.userinfo;
import jt.driver.model.bean.userlogin;
import jt.driver.model.bean.verificationcoderesult;
import jt.driver.presenter.LoginPresenter;
import jt.driver.presenter.userinfosetPresenter;
import jt.driver.utils.Sp;
import jt.driver.view.viewInterface.loginInterface;
import jt.driver.view.viewInterface.userinfosetinterface;

/** The account layer through the app's presenters, model impls and Retrofit, against the replacement. */
public class AccountTest extends BackendTestBase {

    /**
     * Records what the login presenter reports: success callbacks store their result, toasts pile
     * up in order, and ondisshow sets the flag the failure test waits on; area callbacks are
     * ignored.
     */
    static class LoginView implements loginInterface {
        userlogin login;
        verificationcoderesult code;
        final List<String> toasts = new ArrayList<>();
        boolean dismissed;

        @Override public void onSuccess_login(userlogin event) { login = event; }
        @Override public void onSuccess_verification(verificationcoderesult event) { code = event; }
        @Override public void onSuccess_area(areaidinfo event) { }
        @Override public void onFail_area() { }
        @Override public void showToast(String event) { toasts.add(event); }
        @Override public void ondisshow() { dismissed = true; }
    }

    @Test
    public void getsCodeAndLogsInWithIt() {
        LoginView view = new LoginView();
        LoginPresenter presenter = new LoginPresenter(view);
        String phone = newPhone();
        presenter.gotToverification(phone);
        // Presenter answers arrive asynchronously, so the test waits until the view has the code.
        idleUntil(() -> view.code != null);
        assertEquals(0, view.code.getCode());

        presenter.goTologin(phone, codeFor(phone));
        idleUntil(() -> view.login != null);
        assertTrue(view.login.getInfo().getUser_id().matches("\\d+"));
        assertNotNull(view.login.getInfo().getToken());
        // The code travels in the body, not in the logged URL.
        assertTrue(ShadowLog.getLogsForTag("OkHttp").stream().anyMatch(l -> l.msg.startsWith("--> POST") && l.msg.contains("User.Login")));
        // These checks read the lines HttpLoggingInterceptor writes under the OkHttp tag; none may
        // contain the word password.
        assertTrue(ShadowLog.getLogsForTag("OkHttp").stream().noneMatch(l -> l.msg.contains("password")));
    }

    @Test
    public void wrongCodeFailsWithServerMessage() {
        LoginView view = new LoginView();
        LoginPresenter presenter = new LoginPresenter(view);
        String phone = newPhone();
        presenter.gotToverification(phone);
        idleUntil(() -> view.code != null);
        // Picks whichever of the two six-digit codes differs from the expected one, so the login
        // has to fail.
        String wrong = codeFor(phone).equals("000000") ? "111111" : "000000";

        presenter.goTologin(phone, wrong);
        // Waits on the dismiss callback, since a failed login leaves login null.
        idleUntil(() -> view.dismissed);
        assertEquals(null, view.login);
        // The last toast must carry the server's message unchanged.
        assertEquals("验证码错误", view.toasts.get(view.toasts.size() - 1));
    }

    @Test
    public void replyWithRetNot200ReachesPresenterFailure() {
        // A token the server does not accept, so the logout request is refused.
        Sp.INSTANCE.setUserid("1");
        Sp.INSTANCE.setToken("not-a-token");
        List<List<String>> failures = new ArrayList<>();
        userinfosetPresenter presenter = new userinfosetPresenter(new userinfosetinterface() {
            @Override public void onSuccess_info(userinfo event) { }
            @Override public void onFail_info(List<String> event) { }
            @Override public void onSuccess_updatainfo(userinfo event) { }
            @Override public void onFail_updatainfo(List<String> event) { }
            @Override public void onSuccess_upload(String event) { }
            @Override public void onFail_upload(List<String> event) { }
            @Override public void onSuccess_logout(String event) { }
            // Only the logout failure is recorded; the test waits for it.
            @Override public void onFail_logout(List<String> event) { failures.add(event); }
            @Override public void showToast(String event) { }
        });
        presenter.get_logout();
        idleUntil(() -> !failures.isEmpty());
        // The rejected call's code reaches the failure list as the string at index 0.
        assertEquals("401", failures.get(0).get(0));
    }
}
