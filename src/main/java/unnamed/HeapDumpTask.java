/*
 * Runs a heap dump for its owner when the configured threshold is reached. It returns at once
 * whenever DumpChecker.shouldDump reports true for the owner, and it marks the owner as in
 * progress before starting the dump.
 */
package unnamed;

public class HeapDumpTask implements Runnable {
    public final DumpChecker owner;
    public final HeapDumpConfig config;

    public HeapDumpTask (DumpChecker mOwner, HeapDumpConfig mConfig) {
        this.owner = mOwner;
        this.config = mConfig;
    }

    @Override
    public void run() {
        if (DumpChecker.shouldDump(owner)) {
            return;
        }
        boolean thresholdReached = DumpChecker.isThresholdReached(owner, config);
        if (thresholdReached) {
            DumpChecker.setInProgress(owner, true);
            HeapDumpManager.getInstance().dumpHeap(System.currentTimeMillis());
            DumpLogger.log("begin dumpHeap");
        }
    }
}
