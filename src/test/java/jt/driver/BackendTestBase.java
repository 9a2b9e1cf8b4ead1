package jt.driver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import backend.AccountServices;
import backend.BackendServer;
import jt.driver.utils.Sp;

/** Starts the backend's replacement once and points the app at it; helpers to wait for answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {
    protected BackendServer server;

    @Before
    public void pointAppAtBackend() throws Exception {
        server = BackendServer.startShared();
        Sp.INSTANCE.setURL(server.apiUrl());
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

    /** A fresh phone number for each learner a test creates. */
    protected static String newPhone() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100_000_000);
    }

    /** The code the SMS stand-in issued last to this phone. */
    protected String codeFor(String phone) {
        return AccountServices.lastCode(server, phone);
    }
}
