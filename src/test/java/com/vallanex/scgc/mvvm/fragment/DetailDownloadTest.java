/*
 * Robolectric tests of the detail screen's download button for a user marked paid with
 * TestSupport.setPaid, with the storage permission granted and the user id stored before each
 * test. One test opens a 引擎5 video and waits for its preview player to show; the other opens an
 * image item directly. Both then click the download button and poll the download database by URL
 * until the task's status is complete. The video test also checks that clicking again is refused.
 */
package com.vallanex.scgc.mvvm.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.vallanex.scgc.R;
import com.vallanex.scgc.TestSupport;
import com.vallanex.scgc.mvvm.act.ContentAct;
import com.vallanex.sniffing.bean.DownloadInfo;
import com.vallanex.sniffing.db.table.DBDownloadHelper;
import com.vallanex.videoengine.model.MatterItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;


/** The 下载 button of an item's detail for a paid user (PayHelperTest has the gate's other answers): the download task. */
@RunWith(RobolectricTestRunner.class)
public class DetailDownloadTest {
    /**
     * The user id stored in preferences in setUp; each test sets its paid flag and tearDown clears
     * it.
     */
    private static final int USER = 7107;
    private ActivityController<ContentAct> detail;

    @Before
    public void setUp() {
        TestSupport.setUp();
        // Grants the all-files storage permission so the download is not held up by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        SPUtils.getInstance().put("user_id", USER);
    }

    @After
    public void tearDown() {
        // Clears the paid flag before destroying the screen, so a later test using this id does
        // not start out paid.
        TestSupport.setPaid(USER, false);
        detail.pause().stop().destroy();
    }

    @Test
    public void paidUserDownloadsTheVideoOnce() {
        TestSupport.setPaid(USER, true);
        openVideo("66b7c0a90000000019893a5e", "草原骑马");
        clickDownload();
        // The success toast comes asynchronously; showedToast looks for it among all toasts shown,
        // not only the latest.
        TestSupport.idleUntil("下载任务添加成功", () -> ShadowToast.showedToast("下载任务添加成功"));
        DownloadInfo info = complete("https://sns-video-bd.xhscdn.com/stream/66b7c0a90000000019893a5e.mp4");
        // The finished file is named from the item title plus .mp4 in the task's save folder, and
        // its length must be exactly 3346 bytes.
        assertEquals(3346, new File(info.getFileSavePath(), "草原骑马.mp4").length());
        clickDownload();
        // The second click finds the completed task and is refused; this wait compares the latest
        // toast text.
        TestSupport.idleUntil("the refusal", () -> "任务已下载完成，不用重新下载了哦~".equals(TestSupport.toastText()));
    }

    @Test
    public void paidUserDownloadsTheImage() {
        TestSupport.setPaid(USER, true);
        MatterItem item = new MatterItem();
        item.setItemUrl("https://pixabay.com/zh/vectors/2046487/");
        item.setImgUrl("https://cdn.pixabay.com/photo/2046487_640.png");
        item.setTitle("地球, 环境, 水");
        item.setType("引擎3");
        item.setTypeName("向量");
        open(item);
        clickDownload();
        // The image task is looked up under its image URL with %%% appended.
        DownloadInfo info = complete("https://cdn.pixabay.com/photo/2046487_640.png%%%");
        File[] files = new File(info.getFileSavePath()).listFiles();
        assertEquals(1, files.length);
        // The save folder must hold exactly one file, named 1_2046487_640.png.
        assertEquals("1_2046487_640.png", files[0].getName());
    }

    /** A video of the xiaohongshu engine ("引擎5"), opened until its preview plays. */
    private void openVideo(String note, String title) {
        MatterItem item = new MatterItem();
        item.setItemUrl("https://www.xiaohongshu.com/explore/" + note);
        item.setImgUrl("https://sns-img-bd.xhscdn.com/" + note);
        item.setTitle(title);
        item.setType("引擎5");
        item.setTypeName("视频");
        open(item);
        // Waiting for player1 to become visible holds the download click until the preview has
        // loaded.
        TestSupport.idleUntil("the preview", () -> detail.get().findViewById(R.id.player1).getVisibility() == View.VISIBLE);
    }

    private void open(MatterItem item) {
        // key_fragment 16 selects the detail fragment inside ContentAct, as in the other detail
        // tests.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentAct.class)
                .putExtra("pojo", item).putExtra("key_fragment", 16);
        detail = Robolectric.buildActivity(ContentAct.class, intent).setup();
    }

    private void clickDownload() {
        detail.get().findViewById(R.id.btnDown).performClick();
    }

    /**
     * Polls the download database by URL until the row's status is complete, then reads the row
     * again for the caller.
     */
    private static DownloadInfo complete(String url) {
        TestSupport.idleUntil("the task to finish", () -> {
            DownloadInfo info = DBDownloadHelper.getInstance().getDownloadInfoByUrl(url);
            return info != null && "complete".equals(info.getStatus());
        });
        return DBDownloadHelper.getInstance().getDownloadInfoByUrl(url);
    }
}
