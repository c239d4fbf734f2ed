/*
 * Lazily creates one shared thread pool and runs submitted tasks on it; callers reach it only
 * through getInstance().execute(...).
 */
package com.belsavex.blelibrary.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/*
 * 功能描述：线程池工具类
 */
public class ThreadPoolManager {
    private static volatile ThreadPoolManager instance;
    private ThreadFactory threadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "BP2941血压计搜索线程池");
        }
    };
    /**
     * The deque is unbounded, so once 20 core threads are busy new tasks wait in the queue instead
     * of adding threads toward 50; the zero keep-alive affects only threads beyond the core.
     */
    private ExecutorService executor = new ThreadPoolExecutor(20, 50, 0, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>(), threadFactory);

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                // The second null check under the lock stops two racing threads from each creating
                // an instance, and volatile makes the finished object visible to other threads.
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
