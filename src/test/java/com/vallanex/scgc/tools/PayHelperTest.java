/*
 * Exercises PayHelper.isThrough on a plain host Activity for three users: logged out, logged in
 * with a stored VIP value that the server does not confirm, and paid. gate clears the flag and
 * runs isThrough with a callback that sets through[0]. It waits until either the callback has run
 * or an activity start has been recorded, then pops that start, which is null when the callback
 * ran.
 */
package com.vallanex.scgc.tools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.vallanex.scgc.TestSupport;
import com.vallanex.scgc.mvvm.act.LoginActivity;
import com.vallanex.scgc.mvvm.act.PayActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;


/** PayHelper.isThrough, the purchase gate, with the stand-in backend's VIP answer. */
@RunWith(RobolectricTestRunner.class)
public class PayHelperTest {
    private ActivityController<Activity> host;
    /**
     * Set by the pass callback and cleared at the start of each gate call.
     */
    private final boolean[] through = new boolean[1];

    @Before
    public void setUp() {
        TestSupport.setUp();
        host = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() {
        host.pause().stop().destroy();
    }

    /** Runs the gate for url; returns the screen it opened, null if it let the user through. */
    private Intent gate(String url) {
        through[0] = false;
        PayHelper.getInstance().isThrough(url, host.get(), () -> through[0] = true);
        // Either outcome ends the wait: passing through or opening another screen.
        TestSupport.idleUntil("the gate", () -> through[0] || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void loggedOutGoesToLoginUnpaidToPurchaseAndPaidPasses() {
        Intent login = gate(null);
        assertFalse(through[0]);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent carries TO_PAY under TO_PAY_VALUE, which WXEntryActivityTest shows
        // leads from login on to PayActivity.
        assertEquals(LoginActivity.TO_PAY, login.getIntExtra(LoginActivity.TO_PAY_VALUE, 0));

        SPUtils.getInstance().put("isLogin", "{\"id\":30001,\"name\":\"微信用户30001\"}");
        SPUtils.getInstance().put("user_id", 30001);
        SPUtils.getInstance().put("vip_info", "月度会员%%%2020-01-01 00:00:00");
        Intent pay = gate("https://www.xiaohongshu.com/explore/64a1b2c3d4e5f60718293a4b?xsec_token=1");
        assertFalse(through[0]);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // SOURCE_URL keeps the link without its query, so "?xsec_token=1" is dropped.
        assertEquals("https://www.xiaohongshu.com/explore/64a1b2c3d4e5f60718293a4b", pay.getStringExtra(PayActivity.SOURCE_URL));
        // The gate's VIP check replaced the stored membership with an empty string after the
        // server answered unpaid.
        assertEquals("", SPUtils.getInstance().getString("vip_info"));

        TestSupport.setPaid(30001, true);
        try {
            // null because the callback ran and no activity was started.
            assertNull(gate(null));
            assertTrue(through[0]);
        } finally {
            TestSupport.setPaid(30001, false);
        }
    }
}
