/*
 * Robolectric tests of StarAct, whose two pages list CollectBean rows saved with LitePal: rows
 * with resource 1 on the first page and rows with resource 2 on the second, newest timestamp
 * first. The first test seeds rows, checks the tab texts and each page's titles, opens a row,
 * clears the second page and checks that the pages survive a recreate. The second test opens a
 * row's detail screen, removes the favourite there and checks both pages after StarAct is resumed.
 */
package com.vallanex.scgc.mvvm.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.scgc.R;
import com.vallanex.scgc.TestSupport;
import com.vallanex.scgc.pojo.CollectBean;
import com.vallanex.videoengine.model.MatterItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 我的 → 收藏: the favourites and history pages over the rows the detail screen writes. */
@RunWith(RobolectricTestRunner.class)
public class StarActTest {

    @Test
    public void pagesListTheirRowsNewestFirstOpenThemAndClearOnlyTheirOwn() {
        TestSupport.setUp();
        // Two resource 1 rows at timestamps 1000 and 3000 and one resource 2 row at 2000, so page
        // one must list 泰山 (3000) before 黄山 (1000) and page two only 雪山.
        row("黄山", 1, 1000);
        row("泰山", 1, 3000);
        row("雪山", 2, 2000);
        ActivityController<StarAct> c = Robolectric.buildActivity(StarAct.class).setup();
        // The fragments are taken in the order the manager holds them: index 0 is the favourites
        // page and index 1 the history page.
        List<Fragment> pages = c.get().getSupportFragmentManager().getFragments();
        assertEquals(Arrays.asList("收藏", "浏览历史"), texts(c.get().findViewById(R.id.magicIndicator)));
        assertEquals(Arrays.asList("泰山", "黄山"), titles(pages.get(0)));
        assertEquals(Arrays.asList("雪山"), titles(pages.get(1)));

        list(pages.get(0)).getChildAt(0).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContentAct.class.getName(), opened.getComponent().getClassName());
        assertEquals(16, opened.getIntExtra("key_fragment", 0));
        assertEquals(2441, opened.getIntExtra("numberType", 0));
        // The item passed on is rebuilt from the row, so its itemUrl is the URL row() built from
        // the name 泰山.
        assertEquals("https://pixabay.com/zh/photos/泰山/", ((MatterItem) opened.getSerializableExtra("pojo")).getItemUrl());

        // The clear button only opens a dialog; its positive button does the clearing, and the
        // idle lets the list and the empty animation update.
        pages.get(1).getView().findViewById(R.id.btnClear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle(0);
        assertEquals(0, list(pages.get(1)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, pages.get(1).getView().findViewById(R.id.animationView).getVisibility());
        // Both resource 1 rows are still in the database, so clearing touched only its own page's
        // rows.
        assertEquals(2, LitePal.where("resource = 1").find(CollectBean.class).size());

        // recreated (turned, say), each page still lists its own rows
        c.recreate();
        pages = c.get().getSupportFragmentManager().getFragments();
        assertEquals(Arrays.asList("泰山", "黄山"), titles(pages.get(0)));
        c.pause().stop().destroy();
    }

    @Test
    public void pagesFollowWhatTheDetailScreenChanges() {
        TestSupport.setUp();
        row("3507902", 1, 1000);
        ActivityController<StarAct> c = Robolectric.buildActivity(StarAct.class).setup();
        List<Fragment> pages = c.get().getSupportFragmentManager().getFragments();
        // Opens the only favourite; viewing it in the detail screen also writes a history row,
        // which is why page two ends with one row.
        list(pages.get(0)).getChildAt(0).performClick();
        // StarAct is paused and stopped, not destroyed, so the later restart, start and resume
        // show whether the pages reload on return.
        c.pause().stop();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<ContentAct> detail = Robolectric.buildActivity(ContentAct.class, opened).setup();
        detail.get().findViewById(R.id.collectLin).performClick();
        assertEquals("取消收藏", TestSupport.toastText());
        detail.pause().stop().destroy();
        // On return both pages must reflect the detail screen: the removed favourite is gone and
        // the viewed item is in history.
        c.restart().start().resume();
        TestSupport.idle(0);
        assertEquals(0, list(pages.get(0)).getAdapter().getItemCount());
        assertEquals(1, list(pages.get(1)).getAdapter().getItemCount());
        c.pause().stop().destroy();
    }

    private static void row(String name, int resource, long timestamp) {
        CollectBean bean = new CollectBean();
        bean.setName(name);
        bean.setUrl("https://pixabay.com/zh/photos/" + name + "/");
        bean.setImgUrl("https://cdn.pixabay.com/photo/3507902_640.png");
        bean.setTypename("图片");
        bean.setType("引擎3");
        bean.setResource(resource);
        bean.setTimestamp(timestamp);
        bean.save();
    }

    private static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.rvTaskList);
    }

    private static List<String> titles(Fragment page) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = list(page);
        // Only child views that are laid out are read, which covers the few rows these tests seed.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
        }
        return titles;
    }

    /**
     * Collects the text of every TextView under the view, depth first and in child order, so the
     * indicator's tab titles come out in tab order.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
