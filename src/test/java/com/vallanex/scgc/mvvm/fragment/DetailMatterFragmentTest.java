/*
 * Robolectric tests of DetailMatterFragment shown in ContentAct with key_fragment 16. Before each
 * test a CookieHandler named Wire is installed as the default, so it records the headers of each
 * HTTP request by URI. TearDown restores the previous handler and destroys every screen opened
 * through open. The tests check the video preview address and its Referer header, images, an item
 * page's media image or a failure toast, the favourite toggle with its icon and LitePal row, and
 * the history rows written when an item is viewed.
 */
package com.vallanex.scgc.mvvm.fragment;

import static com.vallanex.scgc.TestSupport.idleUntil;
import static com.vallanex.scgc.TestSupport.toastText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.vallanex.scgc.R;
import com.vallanex.scgc.TestSupport;
import com.vallanex.scgc.mvvm.act.ContentAct;
import com.vallanex.scgc.pojo.CollectBean;
import com.vallanex.videoengine.model.MatterItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.CookieHandler;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The detail screen (ContentAct, key_fragment 16) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DetailMatterFragmentTest {
    private static final String XHS = "https://www.xiaohongshu.com/explore/";
    private static final String PHOTO = "https://cdn.pixabay.com/photo/";
    /**
     * Every controller built by open, so tearDown can destroy all of them, even when a test opens
     * several.
     */
    private final List<ActivityController<ContentAct>> opened = new ArrayList<>();
    private final Wire wire = new Wire();
    /**
     * The default handler when the test instance is created; tearDown puts it back so Wire does
     * not outlive the test.
     */
    private final CookieHandler before = CookieHandler.getDefault();

    /** Sees the headers of every HTTP request. */
    static final class Wire extends CookieHandler {
        /**
         * Request headers keyed by the full URI string; the map is concurrent because requests may
         * be made on other threads while the test reads it.
         */
        final Map<String, Map<String, List<String>>> sent = new ConcurrentHashMap<>();

        @Override
        public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) {
            // A later request to the same URI replaces the headers recorded earlier.
            sent.put(uri.toString(), headers);
            // Returning an empty map adds no cookie headers, so the requests are only observed,
            // not changed.
            return Collections.emptyMap();
        }

        @Override
        public void put(URI uri, Map<String, List<String>> headers) {
        }
    }

    @Before
    public void setUp() {
        TestSupport.setUp();
        // Installed before any screen is opened, so requests made during the first setup are
        // recorded.
        CookieHandler.setDefault(wire);
    }

    @After
    public void tearDown() {
        CookieHandler.setDefault(before);
        for (ActivityController<ContentAct> c : opened) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void videoPlaysItsPreviewWithTheAddressHeaders() {
        DetailMatterFragment f = open(item("视频", "引擎5", XHS + "6611fdba000000001e19f42f", null));
        assertEquals("素材详情", ((TextView) f.getView().findViewById(R.id.title_name_tv)).getText().toString());
        String address = "https://sns-video-bd.xhscdn.com/stream/6611fdba000000001e19f42f.mp4";
        // Waits until Wire has seen the preview address before checking what the player holds.
        idleUntil("the preview request", () -> wire.sent.containsKey(address));
        assertEquals(address, playing(f));
        // The preview request must carry the xiaohongshu site root as its Referer header.
        assertEquals(Collections.singletonList("https://www.xiaohongshu.com/"), wire.sent.get(address).get("Referer"));
    }

    @Test
    public void imageShowsTheImage() {
        DetailMatterFragment f = open(item("插画", "引擎3", "https://pixabay.com/zh/illustrations/2794755/", PHOTO + "2794755_1280.png"));
        idleUntil("the image", () -> f.matterIv.getDrawable() != null);
        assertEquals(View.VISIBLE, f.matterIv.getVisibility());
    }

    @Test
    public void otherKindShowsTheMediaImageOfItsPageOrSaysTheRequestFailed() {
        DetailMatterFragment f = open(item("动图", "引擎3", "https://pixabay.com/zh/photos/3507902/", PHOTO + "3507902_150.png"));
        idleUntil("the page's image", () -> f.matterIv.getDrawable() != null);
        // The thumbnail in imgUrl ends in _150; the screen must hold the _1280 image of the same
        // id, taken from the item's page, in videoUrl.
        assertEquals(PHOTO + "3507902_1280.png", f.videoUrl);

        // The second item, with page id 1, must end in the failure toast instead of an image.
        open(item("动图", "引擎3", "https://pixabay.com/zh/photos/1/", PHOTO + "1_150.png"));
        idleUntil("the failure toast", () -> "请求失败".equals(toastText()));
    }

    @Test
    public void heartTogglesTheFavouriteAndItsIcon() {
        String url = "https://pixabay.com/zh/illustrations/8305412/";
        DetailMatterFragment f = open(item("插画", "引擎3", url, PHOTO + "8305412_1280.png"));
        View heart = f.getView().findViewById(R.id.collectLin);

        heart.performClick();
        assertEquals("收藏成功", toastText());
        // The icon is checked through the resource id its drawable was created from:
        // collect_select after adding, collect_normal after removing.
        assertEquals(R.drawable.collect_select, shadowOf(f.collectIv.getDrawable()).getCreatedFromResId());
        // Exactly one resource 1 row exists for the URL after adding, and none after the second
        // click removes it.
        assertEquals(1, LitePal.where("url = ? and resource = 1", url).find(CollectBean.class).size());

        heart.performClick();
        assertEquals("取消收藏", toastText());
        assertEquals(R.drawable.collect_normal, shadowOf(f.collectIv.getDrawable()).getCreatedFromResId());
        assertEquals(0, LitePal.where("url = ? and resource = 1", url).find(CollectBean.class).size());
    }

    @Test
    public void viewingAnItemRecordsItInHistoryOnceLatestFirst() {
        // The first note is viewed twice, so views A, B, A must leave history as A, B: one row per
        // URL, with the latest view first.
        for (String note : new String[] {"6611fdba000000001e19f42f", "65e72c7400000000137d42a8", "6611fdba000000001e19f42f"}) {
            DetailMatterFragment f = open(item("视频", "引擎5", XHS + note, null));
            // Each screen stays open until tearDown; waiting for its player before the next open
            // keeps the views in order.
            idleUntil("the preview", () -> f.player != null);
        }

        List<String> history = new ArrayList<>();
        // Rows with resource 2 are history; ordering by timestamp descending puts the latest view
        // first.
        for (CollectBean row : LitePal.where("resource = 2").order("timestamp desc").find(CollectBean.class)) {
            history.add(row.getUrl());
        }
        assertEquals(Arrays.asList(XHS + "6611fdba000000001e19f42f", XHS + "65e72c7400000000137d42a8"), history);
    }

    private DetailMatterFragment open(MatterItem item) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentAct.class)
                .putExtra("key_fragment", 16).putExtra("pojo", item);
        ActivityController<ContentAct> c = Robolectric.buildActivity(ContentAct.class, intent).setup();
        opened.add(c);
        // The fragment is found in the fragmentContent container, where ContentAct places it.
        return (DetailMatterFragment) c.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContent);
    }

    static MatterItem item(String typeName, String type, String itemUrl, String imgUrl) {
        MatterItem item = new MatterItem();
        // The title joins the type name and the item URL, so every item built here gets a distinct
        // title.
        item.setTitle(typeName + " " + itemUrl);
        item.setTypeName(typeName);
        item.setType(type);
        item.setItemUrl(itemUrl);
        item.setImgUrl(imgUrl);
        return item;
    }

    private static String playing(DetailMatterFragment f) {
        // Reads the URI of the player's current media item, the preview address the fragment gave
        // it.
        return f.player.getCurrentMediaItem().localConfiguration.uri.toString();
    }
}
