package com.vallanex.scgc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * What every test needs: the stand-in server, fresh preferences, and a main looper that is run
 * while background work (xUtils, RxJava, download threads) comes back to it.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the stand-in server (once per JVM) and clears the stores blankj keeps between tests. */
    public static void setUp() {
        StubServer.start();
        SPUtils.getInstance().clear();
    }

    /**
     * Makes the stand-in backend answer this user as paid (since now) or unpaid again: the only
     * way it ever says paid, and only test code takes it.
     */
    public static void setPaid(int userId, boolean paid) {
        if (paid) {
            StubServer.PAID.put(String.valueOf(userId), new java.sql.Timestamp(System.currentTimeMillis()).toString().substring(0, 19));
        } else {
            StubServer.PAID.remove(String.valueOf(userId));
        }
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idle(20);
        }
    }

    /** Runs the main looper for about the given time, letting background work arrive. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits, as time goes by on the main looper's clock, for a list's footer to reach the state. */
    public static void footerIn(SmartRefreshLayout refresh, RefreshState state) {
        idleUntil("the footer " + state, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return refresh.getState() == state;
        });
    }

    /** The text of the latest toast, whether plain or blankj's own view. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null) {
            return text;
        }
        TextView message = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
