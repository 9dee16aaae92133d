/*
 * One-count latch that opens on run() or accept(); accept() first stores the throwable in error,
 * so the thread awaiting the latch can read it.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

public final class BlockingErrorLatch extends CountDownLatch
        implements ThrowingConsumer<Throwable>, ThrowingRunnable {

    public Throwable error;

    public BlockingErrorLatch() {
        super(1);
    }

    @Override
    public void run() {
        countDown();
    }

    @Override
    public void accept(Throwable throwable) {
        error = throwable;
        countDown();
    }
}
