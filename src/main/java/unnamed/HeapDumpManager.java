package unnamed;

import android.content.Context;
import android.os.Debug;

import java.io.File;

/**
 * Writes the app's heap to a file under the cache folder (apm_heap/TIME.hprof), on an OOM crash
 * or when a dump is asked for; one dump at a time.
 */
public final class HeapDumpManager {
    private static final HeapDumpManager INSTANCE = new HeapDumpManager();

    private boolean dumping;

    private HeapDumpManager() {
    }

    public static HeapDumpManager getInstance() {
        return INSTANCE;
    }

    public void onOomCrash(long timeMillis) {
        dumpHeap(timeMillis);
    }

    public void dumpHeap(long timeMillis) {
        synchronized (this) {
            if (dumping) {
                return;
            }
            dumping = true;
        }
        try {
            Context context = AppContextHolder2.getContext();
            if (context == null) {
                return;
            }
            File dir = new File(context.getCacheDir(), "apm_heap");
            if (dir.isDirectory() || dir.mkdirs()) {
                Debug.dumpHprofData(new File(dir, timeMillis + ".hprof").getAbsolutePath());
            }
        } catch (Throwable e) {
            DebugLog.logException(e);
        } finally {
            synchronized (this) {
                dumping = false;
            }
        }
    }
}
