/*
 * Runs submitted Runnables one at a time, in submission order, on one shared background thread.
 */
package com.vallanex.sniffing.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载模块的后台线程：任务按提交顺序在同一个线程上执行，不占用主线程
 */
public class DownloadService {
    /**
     * This executor is never shut down, so a long task delays every task queued after it.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void addTask(Runnable runnable) {
        executor.execute(runnable);
    }
}
