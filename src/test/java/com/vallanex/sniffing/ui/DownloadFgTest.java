/*
 * Drives the download tab of MainActivity. Tasks are posted as "on_event_download" events against
 * a local HttpServer, created for each test, whose handler holds every answer on latches. release
 * lets held downloads finish. half lets /v9.mp4 send its first half. firstOfV1 makes the first
 * /v1.mp4 request wait until v1's record is complete. states reads the statuses of tasks 1 to 5
 * from DBDownloadHelper, and row lays the list out and finds a row by its name.
 */
package com.vallanex.sniffing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.blankj.utilcode.util.SPUtils;
import com.sun.net.httpserver.HttpServer;
import com.vallanex.scgc.MainActivity;
import com.vallanex.scgc.R;
import com.vallanex.scgc.TestSupport;
import com.vallanex.sniffing.bean.DownloadInfo;
import com.vallanex.sniffing.bean.MessageEvent;
import com.vallanex.sniffing.bean.VideoInfo;
import com.vallanex.sniffing.db.table.DBDownloadHelper;
import com.vallanex.sniffing.download.NormalFileDownloadTaskThread;

import org.greenrobot.eventbus.EventBus;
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
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;


/**
 * The 下载 tab with tasks in flight. The stand-in server answers at once, so these downloads go to a
 * local server that holds every answer until the test lets it go.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadFgTest {
    /**
     * Stored as "user_id" and marked paid in setUp, then unmarked in tearDown.
     */
    private static final int USER = 7109;
    /**
     * 20000 zero bytes. Every finished file must have this length, and /v9.mp4's first half is
     * 10000 bytes.
     */
    private static final byte[] BODY = new byte[20000];
    /**
     * Opened by the test or by tearDown; after that, every held handler goes on.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private final CountDownLatch half = new CountDownLatch(1);
    private final AtomicBoolean firstOfV1 = new AtomicBoolean(true);
    private HttpServer held;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        SPUtils.getInstance().put("user_id", USER);
        TestSupport.setPaid(USER, true);
        // Port 0 picks a free port, which url reads back from the server's address.
        held = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each held request gets its own thread. On the default executor, one blocked handler
        // would hold up every other request.
        held.setExecutor(Executors.newCachedThreadPool());
        held.createContext("/", exchange -> {
            try {
                boolean halves = exchange.getRequestURI().getPath().equals("/v9.mp4");
                if (halves) {
                    // its first half when the test lets it go, the rest on release
                    half.await(20, TimeUnit.SECONDS);
                    // The headers declare the full 20000 bytes while only 10000 are sent, so the
                    // client's progress stops at 50% until release.
                    exchange.sendResponseHeaders(200, BODY.length);
                    exchange.getResponseBody().write(BODY, 0, BODY.length / 2);
                    exchange.getResponseBody().flush();
                }
                release.await(20, TimeUnit.SECONDS);
                // getAndSet(false) is true only for v1's first request, so the resumed request
                // skips this wait.
                if (exchange.getRequestURI().getPath().equals("/v1.mp4") && firstOfV1.getAndSet(false)) {
                    // the download paused first is answered only after its resumed download has finished
                    for (int n = 0; n < 1000 && !"complete".equals(DBDownloadHelper.getInstance().getDownloadInfoByUrl(url(1)).getStatus()); n++) {
                        Thread.sleep(20);
                    }
                }
                if (halves) {
                    exchange.getResponseBody().write(BODY, BODY.length / 2, BODY.length / 2);
                } else {
                    exchange.sendResponseHeaders(200, BODY.length);
                    exchange.getResponseBody().write(BODY);
                }
            } catch (Exception e) {
                // the download was stopped
            }
            // Runs whether the answer was sent or interrupted.
            exchange.close();
        });
        held.start();
    }

    @After
    public void tearDown() {
        // Opens the latch first, so handlers still held return instead of waiting out their 20 s
        // timeout.
        release.countDown();
        TestSupport.setPaid(USER, false);
        main.pause().stop().destroy();
        held.stop(0);
    }

    @Test
    public void fourRunTheFifthWaitsAndTheTabPausesResumesDeletes() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Adds seven tasks one by one. Each waits for the added toast, and resetting it makes the
        // next wait need a new toast.
        for (int i = 1; i <= 7; i++) {
            add(i);
            TestSupport.idleUntil("task " + i, () -> ShadowToast.showedToast("下载任务添加成功"));
            ShadowToast.reset();
        }
        // Only tasks 1 to 5 are read: four run and the fifth waits.
        TestSupport.idleUntil("four running, one waiting", () -> "loading,loading,loading,loading,ready".equals(states()));
        // Adding task 1 again while it runs is refused with a toast.
        add(1);
        TestSupport.idleUntil("the refusal", () -> "该任务正在下载中".equals(TestSupport.toastText()));

        ((BottomNavigationBar) main.get().findViewById(R.id.mBottomNavigationView)).selectTab(1);
        TestSupport.idle(200);
        assertEquals("下载中", text(row("fg视频1"), R.id.tvState));
        assertEquals("等待中", text(row("fg视频5"), R.id.tvState));
        // two of the waiting ones: the 7th paused, the 6th deleted, so neither starts later
        row("fg视频7").findViewById(R.id.tvPause).performClick();
        row("fg视频6").findViewById(R.id.tvDelete).performClick();
        assertNull(row("fg视频6"));
        ShadowToast.reset();
        row("fg视频1").findViewById(R.id.tvPause).performClick();
        // Pausing task 1 frees a slot, so task 5 starts and the states become
        // "pause,loading,loading,loading,loading".
        TestSupport.idleUntil("the fifth to start", () -> "pause,loading,loading,loading,loading".equals(states()));
        assertEquals("继续", text(row("fg视频1"), R.id.tvPause));
        row("fg视频2").findViewById(R.id.tvDelete).performClick();
        TestSupport.idleUntil("删除成功", () -> "删除成功".equals(TestSupport.toastText()));
        assertNull(row("fg视频2"));
        // A second click on the same button, now labelled 继续, resumes task 1.
        row("fg视频1").findViewById(R.id.tvPause).performClick();

        // Lets all held answers finish, while v1's first, paused request still waits for the
        // resumed one to complete.
        release.countDown();
        // Only four states remain because task 2's record was deleted.
        TestSupport.idleUntil("all to finish", () -> "complete,complete,complete,complete".equals(states()));
        // Waits until every download thread has ended, so the late answer to v1's paused request
        // has been dealt with before the final checks.
        TestSupport.idleUntil("every download thread to end", () -> {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread instanceof NormalFileDownloadTaskThread) {
                    return false;
                }
            }
            return true;
        });
        // Rechecked after every thread has ended, so the late v1 answer did not change any status.
        assertEquals("complete,complete,complete,complete", states());
        assertNull(DBDownloadHelper.getInstance().getDownloadInfoByUrl(url(6)));
        assertEquals("pause", DBDownloadHelper.getInstance().getDownloadInfoByUrl(url(7)).getStatus());
        assertEquals("已完成", text(row("fg视频1"), R.id.tvState));
        DownloadInfo first = DBDownloadHelper.getInstance().getDownloadInfoByUrl(url(1));
        // The file saved under the task's title holds all 20000 bytes.
        assertEquals(BODY.length, new File(first.getFileSavePath(), "fg视频1.mp4").length());
    }

    @Test
    public void aRunningTasksRowFollowsItsRecordWhileTheTabIsShown() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        add(9);
        TestSupport.idleUntil("the task to run", () -> {
            DownloadInfo info = DBDownloadHelper.getInstance().getDownloadInfoByUrl(url(9));
            return info != null && "loading".equals(info.getStatus());
        });
        ((BottomNavigationBar) main.get().findViewById(R.id.mBottomNavigationView)).selectTab(1);
        TestSupport.idle(200);
        // Before half opens, no bytes have arrived.
        assertEquals("0%", text(row("fg视频9"), R.id.tvProgress));
        half.countDown();
        // The record reaches 50 once 10000 of 20000 bytes are in.
        TestSupport.idleUntil("half the file", () -> DBDownloadHelper.getInstance().getDownloadInfoByUrl(url(9)).getProgress() == 50);
        // A second of main-looper time lets the shown row refresh from the record.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("50%", text(row("fg视频9"), R.id.tvProgress));
    }

    /** A file's address with a query holding slashes, as links passed on from a page often have. */
    private String url(int i) {
        return "http://127.0.0.1:" + held.getAddress().getPort() + "/v" + i + ".mp4?from=/feed/" + i;
    }

    private void add(int i) {
        VideoInfo video = new VideoInfo();
        video.setUrl(url(i));
        video.setSourcePageUrl("https://www.xiaohongshu.com/explore/fg" + i);
        video.setSourcePageTitle("fg视频" + i);
        // The event carries the file address, its page and its title, and the title becomes the
        // row's name.
        EventBus.getDefault().post(new MessageEvent("on_event_download", video));
    }

    private String states() {
        StringBuilder states = new StringBuilder();
        for (int i = 1; i <= 5; i++) {
            DownloadInfo info = DBDownloadHelper.getInstance().getDownloadInfoByUrl(url(i));
            if (info != null) {
                // Commas go only between entries, and tasks without a record are skipped, so
                // deleted tasks shorten the string.
                states.append(states.length() > 0 ? "," : "").append(info.getStatus());
            }
        }
        return states.toString();
    }

    private View row(String name) {
        RecyclerView list = main.get().findViewById(R.id.rvDownload);
        // every row laid out, whatever the screen's height
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.tvName))) {
                return list.getChildAt(i);
            }
        }
        // null when no row has the name, which is how a deletion is confirmed.
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
