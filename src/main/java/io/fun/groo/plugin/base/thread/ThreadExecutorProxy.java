/*
 * Runs background work on one cached pool and main-thread work through one lazily made Handler on
 * the main looper; because runOnMainThread and cancel share that Handler, cancel can remove a
 * runnable that was posted but has not run yet.
 */
package io.fun.groo.plugin.base.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work on a shared pool; main-thread work on one handler, so a posted runnable can
 * be cancelled.
 */
public class ThreadExecutorProxy {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static Handler sMainHandler;

    public static void runOnAsyncThread(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static void runOnMainThread(Runnable runnable, long delayMs) {
        mainHandler().postDelayed(runnable, delayMs);
    }

    public static void cancel(Runnable runnable) {
        mainHandler().removeCallbacks(runnable);
    }

    /**
     * Synchronized so that concurrent first calls still make only one Handler.
     */
    private static synchronized Handler mainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }
}
