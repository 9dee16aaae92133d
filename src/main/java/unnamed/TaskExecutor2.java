/*
 * Shared pool with three core threads; the SynchronousQueue starts a new thread whenever none is
 * idle, and idle extras stop after 600 seconds.
 */
package unnamed;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor2
{
    public static ThreadPoolExecutor executor = new ThreadPoolExecutor(3, Integer.MAX_VALUE, 600L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());

    public static void execute(Runnable r)
    {
        executor.execute(r);
    }
}
