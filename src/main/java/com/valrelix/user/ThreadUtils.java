/*
 * Runs tasks off the caller's thread on one shared cached thread pool; execute and runInBackground
 * both hand the task to it unchanged.
 */
package com.valrelix.user;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程执行器
 */
public class ThreadUtils {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
