/*
 * Adds a thread-safe AtomicLong counter, starting at 0, to DownloadStatsHolder.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public class SequenceCounter extends DownloadStatsHolder {
    public final AtomicLong counter;

    public SequenceCounter() {
        super();
        this.counter = new AtomicLong();
    }

}
