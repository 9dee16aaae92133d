/*
 * Counts retry attempts for the audio player while growing the timeout on each attempt. It throws
 * RetryException once the count reaches maxRetries. The count is an AtomicInteger, but timeout is
 * a plain field.
 */
package unnamed;

import com.huawei.reader.common.player.model.excp.RetryException;

import java.util.concurrent.atomic.AtomicInteger;

public class DefaultRetryTools implements RetryTools {
    public AtomicInteger retryCount;
    public int timeout;
    public final int maxRetries;

    @Override
    public int currentTimeout() {
        return this.timeout;
    }

    /**
     * Defaults are a starting timeout of 1000 and 2 attempts. The first retry() sets the count to
     * 1 and the timeout to 2000. The second sets them to 2 and 4000, then throws.
     */
    public DefaultRetryTools() {
        this(1000, 2);
    }

    public DefaultRetryTools(int timeout, int maxRetries) {
        this.retryCount = new AtomicInteger(0);
        this.timeout = timeout;
        this.maxRetries = maxRetries;
    }

    @Override
    public int currentRetryCount() {
        return this.retryCount.get();
    }

    @Override
    public void reset() {
        this.retryCount.set(0);
    }

    @Override
    public void retry() throws RetryException {
        AppLog2.i("Audio_Player_DefaultRetryTools", "retry() called");
        int incrementAndGet = this.retryCount.incrementAndGet();
        // the timeout doubles on every attempt
        int i = this.timeout;
        this.timeout = i + i;
        // The check runs after the count and timeout are updated, so the call that throws has
        // still incremented the count and doubled the timeout.
        if (incrementAndGet >= this.maxRetries) {
            AppLog2.w("Audio_Player_DefaultRetryTools", "retry: Maximum retries exceeded");
            throw new RetryException();
        }
    }
}
