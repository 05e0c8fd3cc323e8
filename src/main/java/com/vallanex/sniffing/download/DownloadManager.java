/*
 * Schedules media downloads so that at most four worker threads run at once. Requests become
 * DownloadInfo records through jobs passed to DownloadService.addTask. Each record is persisted
 * through DBDownloadHelper and then either started at once or held in a FIFO queue. taskThreadMap
 * tracks the running threads by task id. Each worker reports through an IDownloadCall whose
 * taskFinished or taskFailed frees its slot and starts the next queued task. Delete and cancel
 * stop a task's thread, drop it from the queue and release its slot the same way.
 */
package com.vallanex.sniffing.download;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.vallanex.sniffing.DownloadInit;
import com.vallanex.sniffing.bean.DownloadInfo;
import com.vallanex.sniffing.bean.EventBusMessage;
import com.vallanex.sniffing.bean.ShowToastMessageEvent;
import com.vallanex.sniffing.bean.VideoInfo;
import com.vallanex.sniffing.db.table.DBDownloadHelper;
import com.vallanex.sniffing.service.DownloadService;
import com.vallanex.sniffing.utils.SPUtils;
import com.vallanex.sniffing.utils.ToastUtil;
import com.vallanex.sniffing.utils.UUIDUtil;

import java.io.File;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * 分离的下载管理器
 */
@SuppressWarnings("ALL")
public class DownloadManager {

    /**
     * Tasks waiting for a free slot; taskFinished and taskFailed take them in insertion order.
     */
    private LinkedBlockingQueue<DownloadInfo> downloadInfoLinkedBlockingQueue;
    /**
     * Running worker threads keyed by task id. Its size is the running count compared against 4,
     * so a slot stays taken until the entry is removed.
     */
    private Hashtable<String, Thread> taskThreadMap;

    /**
     * addTask, addImgTask, taskFinished, taskFailed and deleteAllTask hold this lock while they
     * read or change the map and queue. This stops two submissions from both seeing three threads
     * running and starting a fifth.
     */
    private ReentrantLock downloadWorkThreadCheckLock = new ReentrantLock();

    public DownloadManager() {
        downloadInfoLinkedBlockingQueue = new LinkedBlockingQueue<>();
        taskThreadMap = new Hashtable<>();
    }

    /**
     * 添加下载任务
     */
    public void addTask(Context context, final VideoInfo videoInfo) {
        //判断是否开启读写权限
        XXPermissions.with(context)
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    // Runs only after the storage permission is granted, and the work then leaves
                    // the calling thread through DownloadService. The context must be an Activity,
                    // because each toast is posted through a cast to Activity.
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        DownloadService.addTask(new Runnable() {
                            @Override
                            public void run() {
                                // A task is matched by its URL alone, so a URL whose record still
                                // exists is never added again. A complete record shows one
                                // message, any other status shows another, and both stop here.
                                DownloadInfo tmp = DBDownloadHelper.getInstance().getDownloadInfoByUrl(videoInfo.getUrl());
                                if (tmp != null) {
                                    //任务和文件均会存在 如果任务被删除 则下次重新下载
                                    if (tmp.getStatus().equals("complete")) {
                                        ((Activity) context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.showToast(context, "任务已下载完成，不用重新下载了哦~");
                                            }
                                        });
                                        return;
                                    } else {
                                        ((Activity) context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.showToast(context, "该任务正在下载中");
                                            }
                                        });
                                        return;
                                    }
                                }
                                // videoType later selects the worker thread: m3u8 only when the
                                // format name is m3u8, otherwise normal.
                                String videoType = "normal";
                                String videoSuffix = "";
                                if (ObjectUtils.isNotEmpty(videoInfo.getVideoFormat()) && "m3u8".equals(videoInfo.getVideoFormat().getName())) {
                                    videoType = "m3u8";
                                }
                                // The suffix comes from the format name when a format is present,
                                // else mp4 for URLs containing sns-video-, else whatever
                                // parseSuffix reads from the URL.
                                if (ObjectUtils.isNotEmpty(videoInfo.getVideoFormat())) {
                                    videoSuffix = videoInfo.getVideoFormat().getName();
                                } else if (videoInfo.getUrl().contains("sns-video-")) {
                                    videoSuffix = "mp4";
                                } else {
                                    videoSuffix = parseSuffix(videoInfo.getUrl());
                                }
                                DownloadInfo downloadInfo = new DownloadInfo(UUIDUtil.genUUID(), videoInfo.getFileName(), videoType, videoSuffix, videoInfo.getUrl(), videoInfo.getSourcePageUrl(), videoInfo.getSourcePageTitle(), videoInfo.getSize());
                                // Only m3u8 tasks copy the fragment list from the VideoInfo.
                                if (ObjectUtils.isNotEmpty(videoInfo.getVideoFormat()) && "m3u8".equals(videoInfo.getVideoFormat().getName())) {
                                    downloadInfo.setTsFrag(videoInfo.getTsFrag());
                                }
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(context, "下载任务添加成功");
                                    }
                                });
                                Log.e("debug_test_url", videoInfo.getUrl());
                                // Persisting and scheduling happen in the other addTask, which
                                // posts a second job to DownloadService.
                                addTask(downloadInfo);
                            }
                        });
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // A denial only logs the never flag: no task is created and the user sees
                        // no message.
                        LogUtils.d(never);
                    }
                });
    }

    /**
     * 分析文件名，扩展名
     */
    public static String parseSuffix(String url) {
        String tmp = "";
        try {
            // find succeeds whenever the url contains a question mark, since both \S* parts may
            // match nothing.
            Pattern compile = Pattern.compile("\\S*[?]\\S*");
            Matcher m = compile.matcher(url);
            // The query is cut off first, since it may hold slashes of its own.
            String fileName = url.split("\\?")[0];
            String[] spl = fileName.split("/");
            tmp = spl[spl.length - 1];
            if (m.find()) {//输出结果为true，则包含
                String sp[] = tmp.split("\\?");
                if (ObjectUtils.isEmpty(sp)) {
                    // tmp no longer holds the query, so this split never comes back empty.
                    return null;
                }
                return sp[0].substring(sp[0].lastIndexOf('.') + 1);
            } else {
                // A segment with no dot is returned unchanged ("stream"). One ending in a dot,
                // such as "clip.", also splits into a single part and gives "clip".
                if (tmp.split("\\.").length == 1) {
                    return tmp.split("\\.")[0];
                }
                // Returns the text after the last dot, e.g. "a.b.mp4" gives "mp4".
                return tmp.substring(tmp.lastIndexOf('.') + 1);
            }
        } catch (Exception r) {
            r.printStackTrace();
        }
        // When any step throws (a null url), the url itself is returned as the suffix.
        return url;
    }

    /**
     * 添加下载任务
     */
    public void addTask(final DownloadInfo downloadInfo) {
        //投递到下一线程中进行 并持久化
        DownloadService.addTask(new Runnable() {
            @Override
            public void run() {
                // The record is saved before scheduling, so even a task still in the queue is
                // found by getDownloadInfoByUrl and cannot be added twice.
                DBDownloadHelper.getInstance().addOrUpdate(downloadInfo);
                downloadWorkThreadCheckLock.lock();
                try {
                    //判断阻塞队列，最多同时运行4个下载线程
                    int size = taskThreadMap.size();
                    if (size < 4) {
                        //直接进行下载任务
                        Thread currentThread = getDownloadTaskThread(downloadInfo);
                        taskThreadMap.put(downloadInfo.getTaskId(), currentThread);
                        currentThread.start();
                    } else {
                        // With four already running, the task waits here until a running task
                        // finishes, fails, or is deleted or cancelled.
                        downloadInfoLinkedBlockingQueue.add(downloadInfo);
                    }
                } finally {
                    downloadWorkThreadCheckLock.unlock();
                }
            }
        });

    }

    /**
     * 添加图片的下载任务
     */
    public void addImgTask(final List<String> imgList) {
        DownloadService.addTask(new Runnable() {
            @Override
            public void run() {
                // The URLs are joined into one string, each followed by %%%, so [a, b] is stored
                // as "a%%%b%%%"; an empty list gives an empty url.
                StringBuilder sb = new StringBuilder();
                for (String url : imgList) {
                    sb.append(url);
                    sb.append("%%%");
                }
                // Type img routes this task to ImgDownloadTaskThread, and its size is recorded as
                // 0.
                DownloadInfo task = new DownloadInfo(UUIDUtil.genUUID(), "", "img", "img", sb.toString(), "", "", 0L);
                DBDownloadHelper.getInstance().addOrUpdate(task);
                // This uses the same four-slot check as addTask but has no URL lookup, so the same
                // list can be queued more than once.
                downloadWorkThreadCheckLock.lock();
                try {
                    //判断阻塞队列，最多同时运行4个下载线程
                    int size = taskThreadMap.size();
                    if (size < 4) {
                        //直接进行下载任务
                        Thread currentThread = getDownloadTaskThread(task);
                        taskThreadMap.put(task.getTaskId(), currentThread);
                        currentThread.start();
                    } else {
                        downloadInfoLinkedBlockingQueue.add(task);
                    }
                } finally {
                    downloadWorkThreadCheckLock.unlock();
                }
            }
        });
    }

    /**
     * 根据VideoInfo添加下载任务 VV专用
     */
    public void addVVTask(final VideoInfo videoInfo) {
        DownloadService.addTask(new Runnable() {
            @Override
            public void run() {
                // Uses the same URL check as the Context version, but messages go out as EventBus
                // events, so no Activity is needed.
                DownloadInfo tmp = DBDownloadHelper.getInstance().getDownloadInfoByUrl(videoInfo.getUrl());
                if (tmp != null) {
                    //任务和文件均会存在 如果任务被删除 则下次重新下载
                    if (tmp.getStatus().equals("complete")) {
                        EventBus.getDefault().post(new ShowToastMessageEvent("任务已下载完成，不用重新下载了哦~"));
                        return;
                    } else {
                        EventBus.getDefault().post(new ShowToastMessageEvent("该任务正在下载中"));
                        return;
                    }
                }
                // The VideoInfo must have a format, because its name is read directly as the
                // suffix. Type vv selects VVTaskThread.
                DownloadInfo downloadInfo = new DownloadInfo(UUIDUtil.genUUID(), videoInfo.getFileName(), "vv", videoInfo.getVideoFormat().getName(), videoInfo.getUrl(), videoInfo.getSourcePageUrl(), videoInfo.getSourcePageTitle(), videoInfo.getSize());
                EventBus.getDefault().post(new ShowToastMessageEvent("下载任务添加成功"));
                Log.e("debug_test_url", videoInfo.getUrl());
                addTask(downloadInfo);
            }
        });
    }

    /**
     * 根据不同的任务类型 执行不同的下载线程
     */
    private Thread getDownloadTaskThread(final DownloadInfo downloadInfo) {

        // The callback is bound to this one DownloadInfo, so a worker reports its result without
        // touching the manager's map or queue.
        IDownloadCall call = new IDownloadCall() {

            @Override
            public void taskFinished() {
                // The slot is freed and the next queued task started before the record is saved as
                // complete and the EventBusMessage is posted.
                DownloadManager.this.taskFinished(downloadInfo.getTaskId(), "下载完成");
                //持久化 状态变为complete
                downloadInfo.setUpdateTime(new Date().toLocaleString());
                downloadInfo.setStatus("complete");
                DBDownloadHelper.getInstance().addOrUpdate(downloadInfo);
                EventBus.getDefault().post(new EventBusMessage(1101));
            }

            @Override
            public void taskFailed() {
                //持久化
                DBDownloadHelper.getInstance().addOrUpdate(downloadInfo);
                // Whatever state the worker left in downloadInfo is saved first. taskFailed then
                // frees the slot and interrupts the thread stored for this id.
                DownloadManager.this.taskFailed(downloadInfo.getTaskId());
            }
        };

        // Recreates the save directory in case it was removed after startup; errors are only
        // printed.
        try {
            File file = new File(SPUtils.getSavePath());
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The type set when the DownloadInfo was built decides the worker class, and any other
        // value, including normal, gets the plain file downloader. The thread comes back
        // unstarted, and callers start it while still holding the lock.
        if ("m3u8".equals(downloadInfo.getVideoType())) {
            return new M3u8DownloadTaskThread(downloadInfo, call);
        } else if ("img".equals(downloadInfo.getVideoType())) {
            return new ImgDownloadTaskThread(downloadInfo, call);
        } else if ("vv".equals(downloadInfo.getVideoType())) {
            return new VVTaskThread(downloadInfo, call);
        }
        return new NormalFileDownloadTaskThread(downloadInfo, call);
    }

    /**
     * 清空队列 和 所有当前线程（包含工作线程）
     */
    public void deleteAllTask() {
        // Only running and queued work is dropped; database records are left as they are, and m3u8
        // workers get a plain interrupt.
        downloadWorkThreadCheckLock.lock();
        try {
            //清空阻塞队列
            downloadInfoLinkedBlockingQueue.clear();
            //线程Interrupt
            for (Thread currentRunThreads : taskThreadMap.values()) {
                try {
                    currentRunThreads.interrupt();
                } catch (Exception re) {
                    Log.d("DownloadManager", "线程已中止, Pass");
                }
            }
            // Clearing the map frees all four slots at once. A later callback from an interrupted
            // worker finds no entry and returns without starting anything.
            taskThreadMap.clear();
        } finally {
            downloadWorkThreadCheckLock.unlock();
        }
    }

    /**
     * 删除下载任务
     *
     * @param taskId
     */
    public void deleteTask(String taskId) {
        try {
            // The map is read without the lock. For an id that is only queued, the thread is null
            // and interrupt throws NullPointerException, which the catch logs.
            Thread currentRunThread = taskThreadMap.get(taskId);
            if (currentRunThread instanceof M3u8DownloadTaskThread) {
                M3u8DownloadTaskThread m3u8DownloadTaskThread = (M3u8DownloadTaskThread) currentRunThread;
                // m3u8 workers also get interruptM3U8Thread before the plain interrupt.
                m3u8DownloadTaskThread.interruptM3U8Thread();
            }
            currentRunThread.interrupt();
        } catch (Exception e) {
            Log.d("DownloadManager", "线程已中止, Pass");
        }
        // LinkedBlockingQueue iterators are weakly consistent, so entries can be removed inside
        // this loop without a ConcurrentModificationException.
        for (DownloadInfo queued : downloadInfoLinkedBlockingQueue) {
            if (queued.getTaskId().equals(taskId)) {
                downloadInfoLinkedBlockingQueue.remove(queued);
            }
        }
        // Deleting the record lets the same URL be added again later. taskFinished frees the slot
        // and shows the message only if the task was in the map.
        DBDownloadHelper.getInstance().delete(taskId);
        taskFinished(taskId, "删除成功");
    }

    /**
     * 取消任务
     *
     * @param taskId
     */
    public void cancelTask(String taskId) {
        try {
            Thread currentRunThread = taskThreadMap.get(taskId);
            if (currentRunThread instanceof M3u8DownloadTaskThread) {
                M3u8DownloadTaskThread m3u8DownloadTaskThread = (M3u8DownloadTaskThread) currentRunThread;
                m3u8DownloadTaskThread.interruptM3U8Thread();
            }
            currentRunThread.interrupt();
        } catch (Exception e) {
            Log.d("DownloadManager", "线程已中止, Pass");
        }
        for (DownloadInfo queued : downloadInfoLinkedBlockingQueue) {
            if (queued.getTaskId().equals(taskId)) {
                downloadInfoLinkedBlockingQueue.remove(queued);
            }
        }
        // Unlike deleteTask, this keeps the database record, so adding the same URL again reports
        // it as in progress unless its status is complete. The empty message suppresses the toast.
        taskFinished(taskId, "");
    }

    /**
     * 下载任务成功完成 循环利用工作线程
     *
     * @param taskId
     */
    public void taskFinished(String taskId, String msg) {
        //判断阻塞队列,如果为空, 则关闭线程, 否则继续下载动作
        downloadWorkThreadCheckLock.lock();
        try {
            // This check makes repeat calls harmless. After deleteTask or cancelTask has freed a
            // slot, the worker's own later callback returns here instead of starting a second
            // queued task.
            if (!taskThreadMap.containsKey(taskId)) {
                return;
            }
            taskThreadMap.remove(taskId);
            // The freed slot goes straight to the oldest queued task, so four threads keep running
            // while work is waiting.
            if (!downloadInfoLinkedBlockingQueue.isEmpty()) {
                DownloadInfo downloadInfo = downloadInfoLinkedBlockingQueue.remove();
                Thread currentThread = getDownloadTaskThread(downloadInfo);
                taskThreadMap.put(downloadInfo.getTaskId(), currentThread);
                //启动任务
                currentThread.start();
            }
            // The message is shown only when it is not blank and the task was in the map.
            if (StringUtils.isNotBlank(msg)) {
                ToastUtil.showToast(DownloadInit.globalContext, msg);
            }
        } finally {
            downloadWorkThreadCheckLock.unlock();
        }
    }

    /**
     * 下载任务失败 循环利用工作线程
     *
     * @param taskId
     */
    public void taskFailed(String taskId) {
        //判断阻塞队列,如果为空, 则关闭线程, 否则继续下载动作
        downloadWorkThreadCheckLock.lock();
        try {
            if (!taskThreadMap.containsKey(taskId)) {
                return;
            }
            // The removed thread is usually the worker calling in through IDownloadCall, so this
            // interrupts the calling thread itself.
            Thread currentRunning = taskThreadMap.remove(taskId);
            try {
                if (currentRunning instanceof M3u8DownloadTaskThread) {
                    M3u8DownloadTaskThread m3u8DownloadTaskThread = (M3u8DownloadTaskThread) currentRunning;
                    m3u8DownloadTaskThread.interruptM3U8Thread();
                }
                currentRunning.interrupt();
            } catch (Exception e) {
                Log.d("DownloadManager", "线程已中止, Pass");
            }
            // Same hand-off as in taskFinished, but no message is shown on failure.
            if (!downloadInfoLinkedBlockingQueue.isEmpty()) {
                DownloadInfo downloadInfo = downloadInfoLinkedBlockingQueue.remove();
                Thread currentThread = getDownloadTaskThread(downloadInfo);
                taskThreadMap.put(downloadInfo.getTaskId(), currentThread);
                //启动任务
                currentThread.start();
            }
        } finally {
            downloadWorkThreadCheckLock.unlock();
        }
    }

    /**
     * 下载任务回调
     */
    public interface IDownloadCall {
        /**
         * Called by a worker when it succeeds; the manager's implementation frees the slot and
         * saves the complete status.
         */
        void taskFinished();

        /**
         * Called by a worker when it fails; the manager saves the record as it stands and then
         * frees the slot.
         */
        void taskFailed();
    }
}
