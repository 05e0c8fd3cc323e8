/*
 * Drives MainActivity's download path under Robolectric. It posts a download event, polls the
 * download table until the task completes, and checks the joined file on disk and through the
 * local file server. It then seeds a leftover task and an old database version and relaunches the
 * activity to see the launch clean-up. Files, the database and StubServer's paid list all persist
 * across the relaunch, so the steps must stay in this order.
 */
package com.vallanex.scgc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.blankj.utilcode.util.SPUtils;
import com.vallanex.sniffing.bean.DownloadInfo;
import com.vallanex.sniffing.bean.MessageEvent;
import com.vallanex.sniffing.bean.VideoFormat;
import com.vallanex.sniffing.bean.VideoInfo;
import com.vallanex.sniffing.db.table.DBConnect;
import com.vallanex.sniffing.db.table.DBDownloadHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** MainActivity's download jobs: the "on_event_download" event, the local file server, the clean-up at launch. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityDownloadTest {
    private static final int USER = 7108;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        TestSupport.setUp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        SPUtils.getInstance().put("user_id", USER);
        // Marks USER as paid on StubServer; tearDown removes the entry, because PAID is shared by
        // every test in the JVM.
        TestSupport.setPaid(USER, true);
    }

    @After
    public void tearDown() {
        TestSupport.setPaid(USER, false);
        // main is only assigned inside the test, so this assumes the test got past its first line.
        main.pause().stop().destroy();
    }

    @Test
    public void m3u8TaskIsJoinedServedAndLosesItsPiecesAtNextLaunch() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        VideoInfo video = new VideoInfo();
        String url = "https://sns-video-al.xhscdn.com/stream/66747f05000000001c0671db.m3u8";
        video.setUrl(url);
        video.setSourcePageUrl("https://www.xiaohongshu.com/explore/66747f05000000001c0671db");
        video.setSourcePageTitle("森林里的晨光");
        video.setVideoFormat(new VideoFormat("m3u8"));
        EventBus.getDefault().post(new MessageEvent("on_event_download", video));
        // Polls the row by URL, running the main looper between checks, until its status reads
        // complete or 20 s pass.
        TestSupport.idleUntil("the m3u8 task to finish", () -> {
            DownloadInfo info = DBDownloadHelper.getInstance().getDownloadInfoByUrl(url);
            return info != null && "complete".equals(info.getStatus());
        });
        DownloadInfo info = DBDownloadHelper.getInstance().getDownloadInfoByUrl(url);
        File dir = new File(info.getFileSavePath());
        File joined = new File(dir, "森林里的晨光.mp4");
        // The expected size is 4888 + 5076 + 4888 = 14852 bytes, and 2.ts still being on disk
        // shows the pieces outlive completion until the next launch.
        assertEquals(4888 + 5076 + 4888, joined.length());
        assertTrue(new File(dir, "2.ts").exists());
        byte[] served;
        // The local file server maps /taskId/fileName into the task's save directory, and the
        // bytes it serves must equal the file's bytes.
        try (InputStream in = new URL("http://127.0.0.1:10626/" + info.getTaskId() + "/" + joined.getName()).openStream()) {
            served = readAll(in);
        }
        assertArrayEquals(Files.readAllBytes(joined.toPath()), served);

        // a task that was running when the app stopped
        DownloadInfo left = new DownloadInfo("left" + info.getTaskId(), "", "normal", "mp4", url + "?left", "", "", 0);
        // A row left in the loading state, as if the app stopped mid-download; the relaunch must
        // turn it into pause.
        left.setStatus("loading");
        DBDownloadHelper.getInstance().addOrUpdate(left);
        // and the app updated over version 19, whose yq_key has key_path from an update before
        for (int i = 0; i < 2; i++) {
            // Stamps the database with version 19 and closes it, so the relaunch opens it from
            // that version.
            DBConnect.getInstance().getWritableDatabase().setVersion(19);
            DBConnect.getInstance().close();
        }
        main.pause().stop().destroy();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Once the launch clean-up deletes the ts pieces, only the joined mp4 should remain in the
        // save directory.
        TestSupport.idleUntil("the ts pieces to go", () -> dir.list().length == 1);
        assertTrue(joined.exists());
        assertEquals("pause", DBDownloadHelper.getInstance().getDownloadInfoByUrl(url + "?left").getStatus());
    }

    /**
     * Reads the stream to its end in 8 KB chunks and returns all the bytes.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
