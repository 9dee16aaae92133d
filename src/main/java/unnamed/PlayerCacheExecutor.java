/*
 * Supplies one lazily built thread pool for player cache work; getExecutor returns whatever the
 * LazyValue yields, and compute is where the pool is constructed.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 播放器缓存线程池
 */
public class PlayerCacheExecutor {
    public static LazyValue<ThreadPoolExecutor> executorSupplier = new LazyValue<ThreadPoolExecutor>() {
        @Override
        public ThreadPoolExecutor compute() {
            // Two core and two maximum threads with an unbounded queue, so tasks beyond two wait
            // in the queue instead of being rejected.
            return new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(), new NamedThreadFactory("player-cache-"));
        }
    };

    public static ThreadPoolExecutor getExecutor() {
        return executorSupplier.get();
    }

    public static class NamedThreadFactory implements ThreadFactory {
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final String namePrefix;

        public NamedThreadFactory(String prefix) {
            namePrefix = prefix;
        }

        @Override
        public Thread newThread(@NonNull Runnable r) {
            // Names run player-cache-1, player-cache-2 and so on, from a counter shared by every
            // thread this factory creates.
            Thread thread = new Thread(r, namePrefix + threadNumber.getAndIncrement());
            // A thread that starts out as a daemon is switched to non-daemon.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            // Uncaught exceptions are logged with the thread name only; the exception itself is
            // not included in the message.
            thread.setUncaughtExceptionHandler((t, e) ->
                    AppLog2.warn3("ReaderCommon_Audio_Player_ThreadPoolTools",
                            "name : " + t.getName() + " uncaughtException"));
            return thread;
        }
    }

}
