package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the log events that ApmLogManager has queued for upload. The APM's log upload service is
 * not present in this build, so the batch is dropped once taken.
 */
public class UploadTask implements Runnable {
    public final ApmLogManager owner;

    public UploadTask(ApmLogManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        List<StringPair> batch;
        synchronized (ApmLogManager.lock) {
            batch = new ArrayList<>(owner.pendingLogs);
            owner.pendingLogs.clear();
            owner.pendingCount = 0;
        }
        if (GlobalConfig.isDebug() && !batch.isEmpty()) {
            StatsLogger.concat(new String[]{"ApmLog: " + batch.size() + " events dropped"});
        }
    }
}
