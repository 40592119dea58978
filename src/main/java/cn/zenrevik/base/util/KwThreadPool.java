/*
 * Sends each Runnable to one of three static executors chosen by JobType; a null job is dropped
 * and a null type is treated as NORMAL. IMMEDIATELY uses a pool with no queue, so a job starts at
 * once on an idle thread or a new one. NET and NORMAL are fixed-size pools with unbounded queues,
 * so extra jobs wait their turn. Threads in all three pools come from NamedFactory and exit after
 * 30 seconds idle.
 */
package cn.zenrevik.base.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台线程池。按任务类型分池：IMMEDIATELY 立即开线程执行，NET 网络请求，NORMAL 普通后台任务。
 */
public final class KwThreadPool {

    public enum JobType {
        IMMEDIATELY, NET, NORMAL
    }

    private static final int NET_THREADS = 5;
    private static final int NORMAL_THREADS = 3;

    /**
     * With core size 0 and a SynchronousQueue that holds nothing, a new thread is created whenever
     * no idle thread can take the job, with no upper bound besides Integer.MAX_VALUE.
     */
    private static final ExecutorService immediatelyPool = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            30L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new NamedFactory("KwPool-imm"));
    private static final ExecutorService netPool = newFixedPool(NET_THREADS, "KwPool-net");
    private static final ExecutorService normalPool = newFixedPool(NORMAL_THREADS, "KwPool-normal");

    private KwThreadPool() {
    }

    public static void runThread(JobType type, Runnable r) {
        if (r == null) {
            return;
        }
        switch (type == null ? JobType.NORMAL : type) {
            case IMMEDIATELY:
                immediatelyPool.execute(r);
                break;
            case NET:
                netPool.execute(r);
                break;
            default:
                normalPool.execute(r);
                break;
        }
    }

    public static void runThread(Runnable r) {
        runThread(JobType.NORMAL, r);
    }

    /**
     * This overload sends the job to the NET pool, while the one-argument runThread sends it to
     * NORMAL.
     */
    public static void execute(Runnable r) {
        runThread(JobType.NET, r);
    }

    private static ExecutorService newFixedPool(int n, String name) {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(n, n, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new NamedFactory(name));
        // Lets even the n core threads exit after 30 seconds idle, so an idle pool can shrink to
        // zero threads; the next job starts a new one.
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    private static final class NamedFactory implements ThreadFactory {
        private final String name;
        /**
         * Each pool has its own factory and counter, so thread names start at 1 within each pool,
         * for example "KwPool-net-1".
         */
        private final AtomicInteger count = new AtomicInteger();

        NamedFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, name + "-" + count.incrementAndGet());
            // Background threads run one step below normal priority.
            t.setPriority(Thread.NORM_PRIORITY - 1);
            return t;
        }
    }
}
