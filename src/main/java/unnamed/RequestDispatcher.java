package unnamed;

import com.torbedor.iReader.tools.LOG;

import java.util.concurrent.BlockingQueue;

/**
 * The thread that starts HttpRequestManager's requests: it takes them from the queue in priority order, drops the
 * cancelled ones, hands each the disk cache that stores its answer and loads it.
 */
public class RequestDispatcher extends Thread {
    private final BlockingQueue<HttpCache> queue;

    private final DiskCache diskCache = new DiskCache();

    public RequestDispatcher(BlockingQueue<HttpCache> queue) {
        super("HttpRequestDispatcher");
        this.queue = queue;
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            HttpCache request;
            try {
                request = queue.take();
            } catch (InterruptedException e) {
                return;
            }
            if (request.isCancelled()) {
                continue;
            }
            request.setParser(diskCache);
            try {
                request.load();
            } catch (Exception e) {
                LOG.e(e);
            }
        }
    }
}
