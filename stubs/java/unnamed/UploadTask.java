// Stand-in for the APM SDK's log upload (an outside reporting service, not rebuilt): takes the log events
// that ApmLogManager has queued for upload and drops the batch once taken.
package unnamed;

import java.util.ArrayList;
import java.util.List;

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
