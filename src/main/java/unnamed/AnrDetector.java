package unnamed;

import android.app.ActivityManager;
import android.app.ActivityManager.ProcessErrorStateInfo;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.List;

/**
 * 应用ANR检测
 */
public class AnrDetector {

    public static final long POLL_INTERVAL_MS = 500L;
    /**
     * 20 polls of 500 ms, about 10 s.
     */
    public static final long ANR_TIMEOUT_MS = POLL_INTERVAL_MS * 20;
    /**
     * Must be set through setContext before detectAnr; otherwise the system service lookup fails.
     */
    public Context context;

    // Snapshots expensive ANR data and stuff them into a directory of their own.
    public AnrTraceWriter snapper;

    // Directory inside which snapshot subdirectories are placed.
    public File snapDir = new File(Environment.getExternalStorageDirectory(), "ANRSnap");
    // The file containing ANR info.
    public File tracesFile = new File("/data/anr/traces.txt");

    public int processId;

    public AnrDetector() {
        snapper = new AnrTraceWriter();
        snapper.setTraceSourcePath("/data/anr/traces.txt");
        snapper.setDirectory(snapDir);
        // Only ANRs reported for this pid are matched.
        processId = android.os.Process.myPid();
    }

    /**
     * Poll activity manager for an error with the desired details until it shows up or timeout
     * occurs.
     *
     * @param timeoutMs approximate timeout in milliseconds
     * @return The error or null if none appears
     */
    private ProcessErrorStateInfo waitForErrorState(long timeoutMs) {
        ActivityManager activityManager = CastUtils.cast(context.getSystemService(Context.ACTIVITY_SERVICE), ActivityManager.class);
        // Inclusive bound: 10000 / 500 gives 21 checks, each followed by a sleep, so up to about
        // 10.5 s.
        for (long i = 0; i <= timeoutMs / POLL_INTERVAL_MS; i++) {
            List<ProcessErrorStateInfo> processes = activityManager.getProcessesInErrorState();
            if (processes != null) {
                for (Object obj : processes) {
                    ProcessErrorStateInfo info = CastUtils.cast(obj, ProcessErrorStateInfo.class);
                    // Crash entries and other processes' errors are skipped.
                    if (info.condition != ProcessErrorStateInfo.NOT_RESPONDING) {
                        continue;
                    }
                    if (info.pid != processId) {
                        continue;
                    }
                    return info;
                }
            }
            try {
                Thread.sleep(POLL_INTERVAL_MS);
            } catch (InterruptedException e) {
                // Interruption stops polling and reports no ANR.
                break;
            }
        }
        return null;
    }

    public boolean tracesFileExists() {
        return tracesFile.exists();
    }


    /**
     * Blocks the calling thread for the whole polling window. Returns true only after the record
     * and trace file have been written.
     */
    public boolean detectAnr() {
        // Wait for an ANR of this process to occur, or for the timeout to elapse.
        ProcessErrorStateInfo anrError = waitForErrorState(ANR_TIMEOUT_MS);
        if (anrError != null) {
            // Error occurred, so snapshot this device state.
            snapper.writeAnrRecord(anrError);
            snapper.saveTraceFile();
            return true;
        }
        return false;
    }

    public void setContext(Context ctx) {
        context = ctx;
    }


    public void setTimeoutMillis(long timeout) {
        snapper.setMaxFileSize(timeout);
    }

    public void setMaxReports(int maxRecordSize) {
        snapper.setMaxMessageFiles(maxRecordSize);
    }

    public void setPriority(int maxFileSize) {
        snapper.setMaxTraceFiles(maxFileSize);
    }

    public void setOutputDir(File outputDirectory) {
        snapper.setDirectory(outputDirectory);
    }

}
