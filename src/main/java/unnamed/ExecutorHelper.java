/*
 * Lazily builds one shared pool of two threads and runs submitted tasks on it.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorHelper {
	public static final int THREAD_COUNT = 2;
	public static volatile ExecutorService executor;

    public static void execute2(Runnable runnable) {
        getExecutor().execute(runnable);
    }
    public static ExecutorService getExecutor()
    {
    	// Double-checked locking: the volatile field and the second check inside the lock make
    	// racing first callers build only one pool.
    	if(executor==null){
			synchronized (ExecutorHelper.class) {
				// Core and maximum size are both 2 and the queue is unbounded, so extra tasks wait
				// in the queue rather than being rejected.
				if(executor==null)
					executor = new ThreadPoolExecutor(THREAD_COUNT, THREAD_COUNT,
							0L, TimeUnit.MILLISECONDS,
							new LinkedBlockingQueue(),
							new NamedThreadFactory("Diagnosis.DeepLinkRequest"));
			}
		}
		return executor;
    }

    public static class NamedThreadFactory implements ThreadFactory {
        public final String mThreadName;

        public NamedThreadFactory(String name) {
            mThreadName = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Every thread this factory makes carries the same name.
            return new Thread(r, mThreadName);
        }
    }

}
