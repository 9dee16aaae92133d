package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The monitor's background worker, which runs its reports off the main thread one at a time.
 */
public final class AsyncExecutor {
    public static final AsyncExecutor INSTANCE = new AsyncExecutor();

    public final ExecutorService worker = Executors.newSingleThreadExecutor();

    private AsyncExecutor() {
    }
}
