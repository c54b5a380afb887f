package com.mirevio.mame;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garteza.app.Application;
import com.garteza.util.A;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's Robolectric tests. Robolectric keeps static fields from test to test, so the
 * Application that A caches and the start-up ad flag are cleared before each one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    @Before
    public void clearStatics() throws Exception {
        Field app = A.class.getDeclaredField("sApplication");
        app.setAccessible(true);
        app.set(null, null);
        Application.adFlag = false;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Waits, running the main looper, until the condition holds; fails after 10 s.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("condition not met in 10 s");
            }
            Thread.sleep(10);
            idle();
        }
    }

    /**
     * The text of the latest toast, whether made by makeText or with T's own layout.
     */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        TextView text = view == null ? null : view.findViewById(com.xzx.fc.R.id.text);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static class ExitCalled extends SecurityException {
    }

    /**
     * Runs the action and tells whether it called System.exit, which is turned into an exception.
     */
    @SuppressWarnings("removal")
    public static boolean exits(Runnable action) {
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled();
            }
        });
        try {
            action.run();
            return false;
        } catch (ExitCalled e) {
            return true;
        } finally {
            System.setSecurityManager(old);
        }
    }
}
