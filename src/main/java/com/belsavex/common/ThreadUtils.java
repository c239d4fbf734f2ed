/*
 * Runs background work on one shared cached pool, which reuses idle threads and adds new ones when
 * all are busy.
 */
package com.belsavex.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
