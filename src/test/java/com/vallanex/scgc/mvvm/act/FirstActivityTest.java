/*
 * Covers FirstActivity's privacy consent dialog and what follows each answer. Agreeing runs the
 * startup requests against StubServer, stores flags and opens MainActivity, whose bottom bar is
 * then walked. Refusing must finish with no network traffic at all, and a failing config request
 * keeps the screen with a toast. The tests share StubServer and the system properties, so each one
 * restores what it changes.
 */
package com.vallanex.scgc.mvvm.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.vallanex.scgc.MainActivity;
import com.vallanex.scgc.R;
import com.vallanex.scgc.TestSupport;
import com.vallanex.scgc.mvvm.fragment.HomeFragment;
import com.vallanex.scgc.mvvm.fragment.MyFragment;
import com.vallanex.sniffing.ui.DownloadFg;
import com.vallanex.sniffing.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {
    private ActivityController<FirstActivity> first;

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    @After
    public void tearDown() {
        // failConfig is static on StubServer, so it is reset here or later tests would see the
        // failure.
        StubServer.failConfig(null);
        if (first != null) {
            first.pause().stop().destroy();
        }
    }

    private void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // One idle runs the work the click posts; longer network waits go through
        // TestSupport.idleUntil.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void agreeingRunsTheHandshakeAndOpensTheMainScreenWithItsThreeTabs() {
        first = Robolectric.buildActivity(FirstActivity.class).setup();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Waits until both conditions hold, so none of the assertions below races the background
        // requests.
        TestSupport.idleUntil("the main screen and audit_state",
                () -> shadowOf(first.get()).peekNextStartedActivity() != null && SPUtils.isHasData("audit_state"));
        assertEquals("1", SPUtils.getData("one_opne_app"));
        assertEquals("0", SPUtils.getData("audit_state"));
        assertTrue(first.get().isFinishing());
        Intent next = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // At launch only the home tab is visible.
        assertEquals(Collections.singletonList("HomeFragment"), shownTabs(main.get()));
        ViewGroup tabs = main.get().findViewById(R.id.bottom_navigation_bar_item_container);
        String[] labels = {"首页", "下载", "我的"};
        String[] shown = {"HomeFragment", "DownloadFg", "MyFragment"};
        // The order 1, 2, 0 makes every click switch tabs and ends back on home; starting with 0
        // would click the tab already shown.
        for (int i : new int[] {1, 2, 0}) {
            TextView label = tabs.getChildAt(i).findViewById(R.id.fixed_bottom_navigation_title);
            assertEquals(labels[i], label.getText().toString());
            tabs.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Collections.singletonList(shown[i]), shownTabs(main.get()));
        }
        main.pause().stop().destroy();
    }

    /**
     * Keeps only the three tab fragments that are visible, ignoring any other fragments the
     * manager holds.
     */
    private static List<String> shownTabs(MainActivity main) {
        List<String> shown = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && (f instanceof HomeFragment || f instanceof DownloadFg || f instanceof MyFragment)) {
                shown.add(f.getClass().getSimpleName());
            }
        }
        return shown;
    }

    @Test
    public void disagreeingLeavesWithoutAnyRequest() throws Exception {
        // every request of the app would reach this socket instead of the stand-in server
        try (ServerSocket watch = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            // Port 0 picks a free port, and both proxy properties point at it for the rest of the
            // test.
            System.setProperty("http.proxyPort", String.valueOf(watch.getLocalPort()));
            System.setProperty("https.proxyPort", String.valueOf(watch.getLocalPort()));
            first = Robolectric.buildActivity(FirstActivity.class).setup();
            answer(DialogInterface.BUTTON_NEGATIVE);
            assertTrue(first.get().isFinishing());
            assertNull(shadowOf(first.get()).getNextStartedActivity());
            // The default "0" comes back only if one_opne_app was never stored.
            assertEquals("0", SPUtils.getData("one_opne_app", "0"));
            watch.setSoTimeout(1000);
            // accept waits up to one second: a connection means a request went out, and a timeout
            // is the pass.
            watch.accept();
            fail("a request was sent");
        } catch (SocketTimeoutException expected) {
            // none
        } finally {
            // Restores proxying to the stub.port property, which the other tests rely on to reach
            // StubServer.
            System.setProperty("http.proxyPort", System.getProperty("stub.port"));
            System.setProperty("https.proxyPort", System.getProperty("stub.port"));
        }
    }

    @Test
    public void aFailingConfigRequestKeepsTheFirstScreenWithAToast() {
        // Makes StubServer fail the SHIELD_DATA config request.
        StubServer.failConfig("SHIELD_DATA");
        first = Robolectric.buildActivity(FirstActivity.class).setup();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Polls until the network error toast shows; the screen must then neither finish nor start
        // another activity.
        TestSupport.idleUntil("the toast", () -> "网络出错".equals(TestSupport.toastText()));
        assertNull(shadowOf(first.get()).getNextStartedActivity());
        assertFalse(first.get().isFinishing());
    }
}
