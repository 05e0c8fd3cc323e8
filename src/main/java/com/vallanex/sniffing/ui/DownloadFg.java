/*
 * A fragment that lists download tasks from DBDownloadHelper and sends pause, continue and delete
 * actions to DownloadInit.downloadManager. loadData() reloads the list from the database and then
 * calls followRunning(). followRunning() schedules another loadData() one second later while the
 * fragment is resumed and visible and some task is ready or loading, which forms a polling loop.
 * onPause and hiding the fragment cancel the loop, and EventBus code 1101 triggers a reload. The
 * EventBus registration spans onCreate to onDestroy.
 */
package com.vallanex.sniffing.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallanex.scgc.R;
import com.vallanex.sniffing.DownloadInit;
import com.vallanex.sniffing.bean.DownloadInfo;
import com.vallanex.sniffing.bean.EventBusMessage;
import com.vallanex.sniffing.db.table.DBDownloadHelper;
import com.vallanex.sniffing.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载页：列出全部任务（未完成的在前），可暂停、继续、删除。任务完成（EventBusMessage 1101）或页面显示时刷新；
 * 页面显示且有任务在下载时，约每秒按记录刷新一次进度
 */
public class DownloadFg extends Fragment {
    private BaseQuickAdapter<DownloadInfo, BaseViewHolder> adapter;
    private TextView tvEmpty;
    /**
     * This Handler runs on the main looper, so loadData() always touches the adapter on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The Runnable is kept in a field so that removeCallbacks can match and cancel the same
     * instance that was posted.
     */
    private final Runnable refresh = this::loadData;

    public DownloadFg() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate, before any view exists, which is why loadData() checks
        // for a null adapter.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download, container, false);
        tvEmpty = view.findViewById(R.id.tvEmpty);
        RecyclerView rvDownload = view.findViewById(R.id.rvDownload);
        rvDownload.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<DownloadInfo, BaseViewHolder>(R.layout.download_item, new ArrayList<DownloadInfo>()) {
            @Override
            protected void convert(BaseViewHolder helper, DownloadInfo item) {
                helper.setText(R.id.tvName, getName(item));
                helper.setText(R.id.tvState, getStateText(item.getStatus()));
                ProgressBar pbProgress = helper.getView(R.id.pbProgress);
                pbProgress.setProgress(item.getProgress());
                helper.setText(R.id.tvProgress, item.getProgress() + "%");
                TextView tvPause = helper.getView(R.id.tvPause);
                // A completed task has no pause or continue button, and only the delete button
                // remains.
                tvPause.setVisibility("complete".equals(item.getStatus()) ? View.GONE : View.VISIBLE);
                // The label is "pause" for ready or loading tasks and "continue" for every other
                // status, including fail.
                tvPause.setText(isRunning(item) ? "暂停" : "继续");
                helper.addOnClickListener(R.id.tvPause);
                helper.addOnClickListener(R.id.tvDelete);
            }
        };
        adapter.setOnItemChildClickListener((a, v, position) -> {
            DownloadInfo item = adapter.getData().get(position);
            if (v.getId() == R.id.tvPause) {
                // Pausing cancels the task in the manager and then saves the paused status.
                // Continuing sets the task to "ready" and passes the same object to addTask.
                if (isRunning(item)) {
                    DownloadInit.downloadManager.cancelTask(item.getTaskId());
                    item.setStatus("pause");
                    DBDownloadHelper.getInstance().update(item);
                } else {
                    item.setStatus("ready");
                    DownloadInit.downloadManager.addTask(item);
                }
                // Only this row is redrawn. followRunning() then starts or stops polling according
                // to the new status.
                adapter.notifyItemChanged(position);
                followRunning(adapter.getData());
            } else if (v.getId() == R.id.tvDelete) {
                // 正在下载的任务由 DownloadManager 提示“删除成功”
                boolean loading = "loading".equals(item.getStatus());
                DownloadInit.downloadManager.deleteTask(item.getTaskId());
                if (!loading) {
                    ToastUtil.showToast(getContext(), "删除成功");
                }
                // The list is reloaded in full so the deleted row disappears and the empty view is
                // updated.
                loadData();
            }
        });
        rvDownload.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded each time the fragment resumes, which also restarts polling if some
        // task is running.
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadData();
        } else {
            // Once hidden, no further refresh runs until the fragment is shown again.
            handler.removeCallbacks(refresh);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pending refresh is cancelled so polling stops while the fragment is not resumed.
        handler.removeCallbacks(refresh);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventBusMessage message) {
        // Only code 1101 is handled; every other message code is ignored.
        if (message.getCode() == 1101) {
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadData() {
        // Events and visibility changes can arrive before onCreateView has created the adapter,
        // and such calls do nothing.
        if (adapter == null) {
            return;
        }
        // Unfinished tasks are fetched first and completed tasks are appended after them, which
        // puts the unfinished ones at the top.
        List<DownloadInfo> list = DBDownloadHelper.getInstance().getDownloadData();
        list.addAll(DBDownloadHelper.getInstance().getCompleteData());
        adapter.setNewData(list);
        tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        followRunning(list);
    }

    /**
     * 页面显示且有任务在等待或下载时，一秒后再刷新一次
     */
    private void followRunning(List<DownloadInfo> list) {
        // The pending refresh is removed first, so at most one refresh is queued however often
        // this method is called.
        handler.removeCallbacks(refresh);
        // isResumed() turns false after onPause, so a refresh that arrives late does not schedule
        // another one.
        if (!isResumed() || isHidden()) {
            return;
        }
        for (DownloadInfo item : list) {
            if (isRunning(item)) {
                // The loop runs refresh, then loadData, then followRunning, then refresh again
                // after 1000 ms, and it stops once no item is ready or loading.
                handler.postDelayed(refresh, 1000);
                return;
            }
        }
    }

    private static boolean isRunning(DownloadInfo item) {
        return "loading".equals(item.getStatus()) || "ready".equals(item.getStatus());
    }

    private static String getName(DownloadInfo item) {
        if (!TextUtils.isEmpty(item.getSourcePageTitle())) {
            return item.getSourcePageTitle();
        }
        if (!TextUtils.isEmpty(item.getFileName())) {
            return item.getFileName();
        }
        // The name falls back from title, to file name, to a fixed label for image tasks, and
        // finally to the raw address.
        return "img".equals(item.getVideoType()) ? "图片" : item.getUrl();
    }

    private static String getStateText(String status) {
        switch (status) {
            case "ready":
                return "等待中";
            case "loading":
                return "下载中";
            case "complete":
                return "已完成";
            case "fail":
                return "下载失败";
            // "pause" and any unrecognized status both show the paused label.
            default:
                return "已暂停";
        }
    }
}
