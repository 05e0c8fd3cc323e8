/*
 * Robolectric tests of SearchAct, opened with a search word, a category name and its index in the
 * extras. The helpers share one controller. Open builds the screen and waits until the loading
 * view is gone, choose taps a spinner and one of its popup items and waits the same way, and items
 * and titles read an adapter's data. The tests cover video and image results, category and sort
 * changes, paging until nothing is left, the empty and related states, a failing engine, refusing
 * an empty query, and a shielded word.
 */
package com.vallanex.scgc.mvvm.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.vallanex.scgc.R;
import com.vallanex.scgc.TestSupport;
import com.vallanex.scgc.mvvm.adapter.FodderAdapter;
import com.vallanex.sniffing.utils.SPUtils;
import com.vallanex.videoengine.model.MatterItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

import stubserver.StubServer;

/** The search screen, started as HomeFragment starts it: word, category name and its index. */
@RunWith(RobolectricTestRunner.class)
public class SearchActTest {
    /**
     * Shadow of the application, used both for the latest spinner popup and for the intents the
     * screen starts.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private ActivityController<SearchAct> search;

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    @After
    public void tearDown() {
        search.pause().stop().destroy();
    }

    /** Opens the screen and waits for its first search to end. */
    private SearchAct open(String content, String typeName, int pos) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchAct.class)
                .putExtra("content", content).putExtra("typename", typeName).putExtra("pos", pos);
        search = Robolectric.buildActivity(SearchAct.class, intent).setup();
        awaitSearch();
        return search.get();
    }

    private void awaitSearch() {
        // A search is taken as finished once this loading view is GONE; each wait polls its
        // visibility.
        View loading = search.get().findViewById(R.id.acSearchLoadLin);
        TestSupport.idleUntil("search", () -> loading.getVisibility() == View.GONE);
    }

    /** Chooses item i of a spinner of the screen, as a tap would, and waits for the new search. */
    private void choose(int spinner, int i) {
        search.get().findViewById(spinner).performClick();
        // Clicking the spinner opens a list popup, and selecting through the latest popup is what
        // starts the new search.
        app.getLatestListPopupWindow().performItemClick(i);
        awaitSearch();
    }

    private List<MatterItem> items(int list) {
        // Reads the adapter's data list, not the visible children, so rows laid out off screen are
        // counted too.
        return ((FodderAdapter) ((RecyclerView) search.get().findViewById(list)).getAdapter()).getData();
    }

    private String titles(int list) {
        StringBuilder s = new StringBuilder();
        for (MatterItem item : items(list)) {
            // Each title gets a trailing bar, so titles A and B give "A|B|".
            s.append(item.getTitle()).append('|');
        }
        return s.toString();
    }

    @Test
    public void videoSearchListsEngineResultsAndRowOpensDetail() {
        // Category 视频 at index 1 is the video search; for it the sort spinner is hidden.
        SearchAct act = open("雪山", "视频", 1);
        assertEquals("雪山脚下的清晨|梅里雪山日照金山|四姑娘山徒步第二天|玉龙雪山蓝月谷|冬日雪山滑雪|", titles(R.id.rvTaskList));
        assertEquals(View.GONE, act.findViewById(R.id.ac_search_sx_spinner).getVisibility());
        RecyclerView list = act.findViewById(R.id.rvTaskList);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = app.getNextStartedActivity();
        assertEquals(ContentAct.class.getName(), detail.getComponent().getClassName());
        // The row opens ContentAct with key_fragment 16 and the tapped item serialized as pojo,
        // the same extras the detail tests build.
        assertEquals(16, detail.getIntExtra("key_fragment", 0));
        assertEquals("梅里雪山日照金山", ((MatterItem) detail.getSerializableExtra("pojo")).getTitle());
    }

    @Test
    public void imageSearchAndCategoryChange() {
        open("水", "图片", 0);
        List<MatterItem> photos = items(R.id.rvTaskList);
        assertEquals(5, photos.size());
        assertEquals("水, 水滴, 特写", photos.get(0).getTitle());
        assertEquals("图片", photos.get(0).getTypeName());
        // Item 3 of the category spinner switches the results to vectors, seen in the type name
        // and in /vectors/ within the item URL.
        choose(R.id.ac_search_img_spinner, 3);
        List<MatterItem> vectors = items(R.id.rvTaskList);
        assertEquals(3, vectors.size());
        assertEquals("向量", vectors.get(0).getTypeName());
        assertTrue(vectors.get(0).getItemUrl().contains("/vectors/"));
    }

    @Test
    public void loadMoreAppendsUntilNoneIsLeftAndSortChangeStartsOver() {
        SearchAct act = open("天空", "图片", 0);
        assertEquals(20, items(R.id.rvTaskList).size());
        String first = items(R.id.rvTaskList).get(0).getTitle();
        SmartRefreshLayout refresh = act.findViewById(R.id.refreshLayout);
        // Page 2 appends two rows to the first 20, giving 22, and keeps the order, so the first
        // title is unchanged.
        refresh.autoLoadMore();
        TestSupport.idleUntil("page 2", () -> items(R.id.rvTaskList).size() > 20);
        assertEquals(22, items(R.id.rvTaskList).size());
        assertEquals(first, items(R.id.rvTaskList).get(0).getTitle());

        // page 3 brings nothing: the rows stay, the footer ends and the type/sort row is back
        TestSupport.footerIn(refresh, RefreshState.None);
        refresh.autoLoadMore();
        TestSupport.footerIn(refresh, RefreshState.None);
        assertEquals(View.VISIBLE, act.findViewById(R.id.condLayout).getVisibility());
        assertEquals(22, items(R.id.rvTaskList).size());
        // Changing the sort starts over from the first page, so the list is back to 20 rows.
        choose(R.id.ac_search_sx_spinner, 1);
        assertEquals(20, items(R.id.rvTaskList).size());
    }

    @Test
    public void sortOrderReachesTheVideoEngine() {
        open("雪山", "图片", 0);
        // The sort is set first and then the category, so the new search carries the sort; sort 1
        // and sort 2 put different titles first.
        choose(R.id.ac_search_sx_spinner, 1);
        choose(R.id.ac_search_img_spinner, 1);
        assertEquals("玉龙雪山蓝月谷", items(R.id.rvTaskList).get(0).getTitle());
        choose(R.id.ac_search_img_spinner, 0);
        choose(R.id.ac_search_sx_spinner, 2);
        choose(R.id.ac_search_img_spinner, 1);
        assertEquals("梅里雪山日照金山", items(R.id.rvTaskList).get(0).getTitle());
    }

    @Test
    public void nothingFoundShowsRelatedResultsForWater() {
        // A word with no results hides the refresh layout, shows the empty view and fills
        // standbyList with five related items, each with 水 in its title.
        SearchAct act = open("无此物", "图片", 0);
        assertEquals(View.VISIBLE, act.findViewById(R.id.llEmpty).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.refreshLayout).getVisibility());
        List<MatterItem> related = items(R.id.standbyList);
        assertEquals(5, related.size());
        for (MatterItem item : related) {
            assertTrue(item.getTitle().contains("水"));
        }
    }

    @Test
    public void aFailingVideoEngineShowsTheEmptyState() {
        // failConfig("水") is set before opening and cleared with null in finally, so the setting
        // does not outlive this test even when an assertion fails.
        StubServer.failConfig("水");
        try {
            SearchAct act = open("水", "视频", 1);
            assertEquals(View.VISIBLE, act.findViewById(R.id.llEmpty).getVisibility());
            assertEquals(0, items(R.id.standbyList).size());
        } finally {
            StubServer.failConfig(null);
        }
    }

    @Test
    public void emptySearchIsRefused() {
        SearchAct act = open("雪山", "视频", 1);
        // deleteIV empties the field; then the search button and the keyboard search action must
        // both give the same toast without starting a search.
        act.findViewById(R.id.deleteIV).performClick();
        act.findViewById(R.id.btnSearch).performClick();
        assertEquals("请您输入搜索内容", TestSupport.toastText());
        // Resets the recorded toasts so the second check sees the toast from the editor action and
        // not the first one.
        org.robolectric.shadows.ShadowToast.reset();
        EditText edit = act.findViewById(R.id.edit_search);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请您输入搜索内容", TestSupport.toastText());
        assertEquals(View.GONE, act.findViewById(R.id.acSearchLoadLin).getVisibility());
    }

    @Test
    public void shieldedWordGetsOnlyRelatedResults() {
        // Stores a comma-separated shield list; a query containing one of those words gets a
        // toast, no results and only the related list of 13 items.
        SPUtils.putData("SHIELD_DATA", "赌博,毒品,枪支,色情,诈骗");
        SearchAct act = open("网络赌博", "视频", 1);
        assertEquals("该关键词暂无资源", TestSupport.toastText());
        assertEquals(View.VISIBLE, act.findViewById(R.id.llEmpty).getVisibility());
        assertEquals("桂林山水漓江竹筏", items(R.id.standbyList).get(0).getTitle());
        assertEquals(13, items(R.id.standbyList).size());
        assertEquals(0, items(R.id.rvTaskList).size());
    }
}
