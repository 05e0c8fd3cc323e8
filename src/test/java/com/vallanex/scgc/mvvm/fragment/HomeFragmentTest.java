/*
 * Drives MainActivity's home fragment under Robolectric and checks its three feed pages, paging at
 * the end of a list, a failing config answer, recreation, row taps and the search box. Each test
 * gets a fresh MainActivity from setUp, and tearDown takes it through pause, stop and destroy.
 * list finds a page's HomeItemFragment through the two fragment managers and waits until its
 * adapter has rows. tab clicks a title in the strip and returns the list of whichever page the
 * pager then shows. Assertions read MatterItem rows from the FodderAdapter, or the Intents that
 * the shadow application records.
 */
package com.vallanex.scgc.mvvm.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.vallanex.scgc.MainActivity;
import com.vallanex.scgc.R;
import com.vallanex.scgc.TestSupport;
import com.vallanex.scgc.mvvm.act.ContentAct;
import com.vallanex.scgc.mvvm.act.SearchAct;
import com.vallanex.scgc.mvvm.adapter.FodderAdapter;
import com.vallanex.videoengine.model.MatterItem;

import org.angmarch.views.NiceSpinner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The 首页 tab of the main screen: its three feeds and its search box. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private ActivityController<MainActivity> main;
    /**
     * Records started activities and list popups, which the row-tap and search tests read back.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        // Runs before the activity is built, so the activity starts only after the shared test
        // setup.
        TestSupport.setUp();
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        main.pause().stop().destroy();
    }

    /** The list of pager page i, once its first page has come. */
    private RecyclerView list(int i) {
        // The outer fragment is the one added under "mHomeFragment". Each page is found by the tag
        // format FragmentPagerAdapter uses, "android:switcher:" + pager id + ":" + position, so i
        // is the pager position.
        HomeItemFragment f = (HomeItemFragment) main.get().getSupportFragmentManager().findFragmentByTag("mHomeFragment")
                .getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i);
        RecyclerView list = f.getView().findViewById(R.id.rvTaskList);
        // The feed arrives asynchronously. Waiting for a non-empty adapter keeps callers from
        // reading the list before its first page; the label names the wait.
        TestSupport.idleUntil("page " + i, () -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static List<MatterItem> items(RecyclerView list) {
        // The cast holds only while the pages use FodderAdapter; getData is the adapter's own row
        // list.
        return ((FodderAdapter) list.getAdapter()).getData();
    }

    /** Taps the strip's title, then gives the list of the page it shows. */
    private RecyclerView tab(String title) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects every view whose text contains title, ignoring case.
        // get(0) takes the first match, and the click then goes to that view's grandparent rather
        // than to the text itself.
        main.get().findViewById(R.id.magicIndicator).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent().getParent()).performClick();
        // The index is read from the pager after the click, so the returned list is the page
        // actually shown.
        return list(((ViewPager) main.get().findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void eachTabListsItsFeed() {
        List<MatterItem> videos = items(list(0));
        // The first page of the video feed holds 20 rows.
        assertEquals(20, videos.size());
        assertEquals("黄山云海日出延时", videos.get(0).getTitle());
        assertEquals("引擎5", videos.get(0).getType());
        List<MatterItem> photos = items(tab("图片"));
        assertEquals("图片", photos.get(0).getTypeName());
        assertTrue(photos.get(0).getTitle().startsWith("天空"));
        List<MatterItem> drawings = items(tab("插画"));
        assertEquals("插画", drawings.get(0).getTypeName());
        assertTrue(drawings.get(0).getItemUrl().contains("/illustrations/"));
        assertEquals("视频", items(tab("视频")).get(0).getTypeName());
    }

    @Test
    public void endOfListLoadsNextPageUntilNoneIsLeft() {
        RecyclerView list = list(0);
        // The list's direct parent is the SmartRefreshLayout that drives loading more.
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        // Page 2 brings 4 rows, which are appended: 20 + 4 = 24. Row 0 stays the first video, and
        // index 20 is page 2's first row.
        refresh.autoLoadMore();
        TestSupport.idleUntil("page 2", () -> list.getAdapter().getItemCount() > 20);
        assertEquals(24, items(list).size());
        assertEquals("黄山云海日出延时", items(list).get(0).getTitle());
        assertEquals("贡嘎山星空延时", items(list).get(20).getTitle());

        // page 3 brings nothing: the rows stay and the footer ends with no more data
        TestSupport.footerIn(refresh, RefreshState.None);
        refresh.autoLoadMore();
        TestSupport.footerIn(refresh, RefreshState.None);
        assertEquals(24, items(list).size());
        assertEquals(View.VISIBLE, refresh.getVisibility());
        assertEquals(View.GONE, ((View) refresh.getParent()).findViewById(R.id.llEmpty).getVisibility());
        // false means the layout will not start another load once no more data was reported.
        assertFalse(refresh.autoLoadMore());
    }

    @Test
    public void aFailingVideoEngineEndsTheFeed() {
        RecyclerView list = list(0);
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        // Makes the server fail config answers for "山". The finally resets it with null so that
        // later tests get normal answers.
        StubServer.failConfig("山");
        try {
            TestSupport.footerIn(refresh, RefreshState.None);
            refresh.autoLoadMore();
            TestSupport.footerIn(refresh, RefreshState.None);
        } finally {
            StubServer.failConfig(null);
        }
        // Only the first 20 rows remain; the failed load adds none.
        assertEquals(20, items(list).size());
        assertFalse(refresh.autoLoadMore());
    }

    @Test
    public void pagesKeepTheirOwnFeedsWhenTheScreenIsRecreated() {
        // Waits until page index 2 has rows, so that all three feeds were loaded before the screen
        // is recreated.
        list(2);
        main.recreate();
        // After recreation each position still shows its own type name, so restored pages do not
        // swap feeds.
        assertEquals("视频", items(list(0)).get(0).getTypeName());
        assertEquals("图片", items(list(1)).get(0).getTypeName());
        assertEquals("插画", items(list(2)).get(0).getTypeName());
    }

    @Test
    public void tappingRowOpensItsDetail() {
        RecyclerView list = list(0);
        // Taps the second row, position 1. Its MatterItem travels under "pojo", next to
        // key_fragment 16.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = app.getNextStartedActivity();
        assertEquals(ContentAct.class.getName(), intent.getComponent().getClassName());
        assertEquals(16, intent.getIntExtra("key_fragment", 0));
        assertEquals("泰山十八盘登顶记录", ((MatterItem) intent.getSerializableExtra("pojo")).getTitle());
    }

    @Test
    public void searchBoxOpensSearchWithWordAndCategory() {
        EditText edit = main.get().findViewById(R.id.edit_search);
        NiceSpinner spinner = main.get().findViewById(R.id.ac_search_img_spinner);
        spinner.performClick();
        // Picks the third spinner entry. The search intent later carries that index as "pos" and
        // "插画" as "typename".
        app.getLatestListPopupWindow().performItemClick(2);
        edit.setText("雪山");
        main.get().findViewById(R.id.iv_search).performClick();
        Intent intent = app.getNextStartedActivity();
        assertEquals(SearchAct.class.getName(), intent.getComponent().getClassName());
        assertEquals("雪山", intent.getStringExtra("content"));
        assertEquals("插画", intent.getStringExtra("typename"));
        assertEquals(2, intent.getIntExtra("pos", -1));
        // The search box is cleared once the search screen has been started.
        assertEquals("", edit.getText().toString());

        edit.setText("海");
        // The keyboard's search action opens the same screen, and the category picked earlier is
        // kept.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        intent = app.getNextStartedActivity();
        assertEquals("海", intent.getStringExtra("content"));
        assertEquals("插画", intent.getStringExtra("typename"));

        // Whitespace-only text starts nothing, either through the keyboard action or through the
        // icon, so no intent is recorded.
        edit.setText("  ");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        main.get().findViewById(R.id.iv_search).performClick();
        assertEquals(null, app.getNextStartedActivity());
    }
}
