/*
 * Forwards each attribute call to a wrapped writer on a background thread, then passes the same
 * call synchronously to the next node in the chain. Delegate tasks run one at a time in submission
 * order, and anything the delegate throws is caught inside the task, so it never reaches the
 * caller.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 异步日志 Writer
 * 在回调的时候，在另一个线程上，再去调用实际的 Writer。
 * 由于是通过线程池来提交的异步任务，所以在某些场景下，可能会出现内存溢出。
 * 使用的话，需要谨慎。
 */
public class AsyncLogWriter extends ChainNode {

    public final AttributeWriter delegate;
    /**
     * Core size 0, a maximum of 1 and an unbounded queue mean tasks run on a single thread that
     * exits after 60 idle seconds. Pending tasks pile up in the queue while the delegate is slow.
     */
    public final Executor executor = new ThreadPoolExecutor(0, 1,
            60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new NamedThreadFactory("FileLog"));

    public AsyncLogWriter(AttributeWriter delegate) {
        this.delegate = delegate;
    }

    @Override
    public AttributeWriter addAttribute(final String key, final String value) {

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    delegate.addAttribute(key, value);
                } catch (Throwable t) {
                    String errMsg = "init err: " + t.getClass().getSimpleName();
                }
            }
        });

        // Copied into a local so the null check and the call use the same reference. The next node
        // runs on the caller's thread, possibly before the queued delegate task has run.
        final AttributeWriter next = this.next;
        if (next != null) {
            next.addAttribute(key, value);
        }

        // Returns this node rather than the delegate, so chained calls keep going through the
        // async path.
        return this;
    }

    @Override
    public void setAttribute(final AttributeTarget record, final int status, final String err) {

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    delegate.setAttribute(record, status, err);
                } catch (Throwable t) {
                    String errMsg = "log err: " + t.getClass().getSimpleName();
                }
            }
        });

        final AttributeWriter next = this.next;
        if (next != null) {
            next.setAttribute(record, status, err);
        }
    }
}
