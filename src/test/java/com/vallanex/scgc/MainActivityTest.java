/*
 * Checks two behaviours of MainActivity under Robolectric: the exit hint that a back press shows
 * and how long it lasts, and the hidden WebView's start page and link filter.
 */
package com.vallanex.scgc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    /**
     * A second press within the two seconds ends the process (System.exit): not run in this JVM; were
     * the hint not reset after two seconds, the second press here would end it (surefire: crashed).
     */
    @Test
    public void backOnceShowsTheHintForTwoSeconds() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().onBackPressed();
        assertEquals("再按一次退出", TestSupport.toastText());
        assertFalse(main.get().isFinishing());
        // Advances the main looper's clock by exactly two seconds, enough for the hint's reset to
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Drops the first toast, so the next assertion can only pass on a toast from the second
        // press.
        ShadowToast.reset();
        main.get().onBackPressed();
        assertEquals("再按一次退出", TestSupport.toastText());
        main.pause().stop().destroy();
    }

    @Test
    public void theHiddenWebViewLoadsTheExplorePageAndDropsAppLinks() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The WebView is the first child of the webView container, not the container itself.
        WebView web = (WebView) ((ViewGroup) main.get().findViewById(R.id.webView)).getChildAt(0);
        assertEquals("https://www.xiaohongshu.com/explore", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // true means the app-scheme link is swallowed, while false lets an https explore page load
        // in the view.
        assertTrue(client.shouldOverrideUrlLoading(web, "xhsdiscover://home"));
        assertFalse(client.shouldOverrideUrlLoading(web, "https://www.xiaohongshu.com/explore/64a1b2c3d4e5f60718293a4b"));
        main.pause().stop().destroy();
    }
}
