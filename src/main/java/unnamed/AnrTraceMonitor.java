/*
 * Singleton that runs an ANR watcher and, each time the watcher calls back onFind, asks its
 * AnrDetector to detect an ANR, at most once per second. The watcher is a LoopDetector on API 24+
 * when loop detection is enabled, otherwise an AnrMonitor. enableLoopDetector stops the current
 * watcher and picks again. startMonitor needs a non-null Context, which it gives to the detector
 * before starting the watcher with this object as callback. Once a detection succeeds,
 * traceFileFound stays true and every later callback returns at once.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.huawei.anrsnap.exp.InvalidParamException;

import java.io.File;

public class AnrTraceMonitor implements AnrWatcher.AnrCallback {
    public static final long MIN_INTERVAL_MS = 1000L;

    /**
     * Created when the class loads. Because loopDetectorEnabled is still false when the
     * constructor runs, the first watcher is always an AnrMonitor.
     */
    public static AnrTraceMonitor INSTANCE = new AnrTraceMonitor();

    public AnrWatcher monitor;

    public AnrDetector fileManager = new AnrDetector();

    public long lastCheckTime = 0L;

    // 标记是否已经找到traces文件  true已找到  false未找到
    public boolean traceFileFound = false;

    public boolean loopDetectorEnabled = false;

    public AnrTraceMonitor() {
        initMonitor();
    }

    /**
     * Reads loopDetectorEnabled, so it must be set before this runs. Only the choice is made here;
     * the watcher is not started.
     */
    private void initMonitor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && loopDetectorEnabled) {
            monitor = new LoopDetector();
        } else {
            monitor = new AnrMonitor();
        }
    }

    public static AnrTraceMonitor getInstance() {
        return INSTANCE;
    }

    public boolean checkTraceFileExist() {
        return fileManager.tracesFileExists();
    }

    /**
     * 设置是否启用循环检测，并重新选择监控实现
     *
     * @param enableLoopDetector 是否启用
     */
    public void enableLoopDetector(boolean enableLoopDetector) {
        this.loopDetectorEnabled = enableLoopDetector;
        // The old watcher is stopped before it is replaced. The new one stays idle until
        // startMonitor is called again.
        monitor.stopMonitor();
        initMonitor();
    }

    @Override
    public void onFind() {
        if (traceFileFound) {
            return;
        }

        // 允许环回
        long now = System.currentTimeMillis();
        // Handles a clock that went backwards. For example, last = 5000 and now = 3000 resets last
        // to 0, so 3000 - 0 >= 1000 allows the check instead of blocking until the clock catches
        // up.
        if (now < lastCheckTime) {
            lastCheckTime = 0;
        }

        if (now - lastCheckTime < MIN_INTERVAL_MS) {
            return;
        }

        traceFileFound = fileManager.detectAnr();

        if (traceFileFound) {
            monitor.stopMonitor();
        }
        // Taken after detectAnr returns, so the one-second gap counts from the end of the previous
        // check.
        lastCheckTime = System.currentTimeMillis();
    }

    /**
     * These setters pass their value on to the detector unchanged.
     */
    public void setMaxAnrMsgFileSwitchSize(long timeoutMs) {
        fileManager.setTimeoutMillis(timeoutMs);
    }

    public void setMaxMsgHistoryFileCount(int maxReports) {
        fileManager.setMaxReports(maxReports);
    }

    public void setMaxTracesHistoryFileCount(int priority) {
        fileManager.setPriority(priority);
    }

    public void setOutputPath(File outputDir) throws InvalidParamException {
        if (outputDir == null) {
            throw new InvalidParamException();
        }
        fileManager.setOutputDir(outputDir);
    }

    public void startMonitor(Context ctx) throws InvalidParamException {
        if (ctx == null) {
            throw new InvalidParamException();
        }

        fileManager.setContext(ctx);

        monitor.startMonitor(this);
    }

    public void stopMonitor() {
        monitor.stopMonitor();
    }
}
