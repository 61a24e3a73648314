// Stand-in for the outside helper library com.ludashi.framework.utils, written for this project.
package com.ludashi.framework.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** Background executor and main-thread posting. */
public final class ThreadUtil {
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "bg-" + COUNT.incrementAndGet());
        t.setDaemon(true);
        return t;
    });
    private static volatile Handler mainHandler;

    private ThreadUtil() {
    }

    private static Handler main() {
        Handler h = mainHandler;
        if (h == null) {
            synchronized (ThreadUtil.class) {
                h = mainHandler;
                if (h == null) {
                    h = new Handler(Looper.getMainLooper());
                    mainHandler = h;
                }
            }
        }
        return h;
    }

    public static void runInBackground(Runnable task) {
        BACKGROUND.execute(task);
    }

    /** Always posts to the main looper, never runs inline. */
    public static void runOnUiThread(Runnable task) {
        main().post(task);
    }

    public static void runDelayed(Runnable task, long delayMillis) {
        main().postDelayed(task, delayMillis);
    }
}
