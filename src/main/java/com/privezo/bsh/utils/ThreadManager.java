/*
 * Lazily creates one shared thread pool behind a synchronized getter and hands work to it through
 * a thin proxy.
 */
package com.privezo.bsh.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One shared pool for background work such as count-downs and image uploads.
 */
public class ThreadManager {

    private static ThreadPollProxy mThreadPollProxy;

    public static synchronized ThreadPollProxy getThreadPollProxy() {
        if (mThreadPollProxy == null) {
            mThreadPollProxy = new ThreadPollProxy(3, 5, 5000);
        }
        return mThreadPollProxy;
    }

    public static class ThreadPollProxy {
        private final ThreadPoolExecutor poolExecutor;

        ThreadPollProxy(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
            // With an unbounded LinkedBlockingQueue, the pool never grows past its three core
            // threads, so the maximum of five and the five-second keep-alive for extra threads
            // never take effect.
            poolExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime,
                    TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        }

        public void execute(Runnable r) {
            poolExecutor.execute(r);
        }
    }
}
