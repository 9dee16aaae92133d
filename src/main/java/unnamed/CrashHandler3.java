/*
 * Writes uncaught exceptions to text crash logs on disk. init must run first: it caches device and
 * app details, the save path, the backup limit and two extension-info providers, adds the
 * listener, registers a bandage callback and records the start uptime. Crashes come in through
 * uncaughtException or the bandage callbacks, and each one goes to handleException. That method
 * builds device, app, thread, extension, reason and stack sections, appends the deepest cause,
 * trims old logs, writes a new timestamped file and then passes the exception to defaultHandler if
 * it is set. Bandage crashes also send the first stack frame to every listener.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import com.huawei.reader.utils.base.CollectionUtils;

public final class CrashHandler3 implements Thread.UncaughtExceptionHandler {

    /**
     * The platform line separator ends every line of the report.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * trimOldLogs deletes the oldest files until fewer than this many remain, before the new file
     * is written. With 5, at most 4 old logs survive, so the directory holds 5 after the write.
     */
    public int maxBackupCount;
    /**
     * A fixed two-entry list built in init; null entries are skipped in buildExtInfo.
     */
    public List<CrashExtInfoProvider> extInfoProviders;
    /**
     * Joined directly to file names in trimOldLogs and writeCrashLog; when it is empty, no log is
     * written.
     */
    public String savePath;
    public String brand;
    public String model;
    public String board;
    public String revision;
    public String androidVersion;
    public String appName;
    public String appVersion;
    public String cmdLine;

    // first stack frame of the last handled exception
    public String firstStackLine;

    public Thread.UncaughtExceptionHandler defaultHandler;

    public static final CrashHandler3 INSTANCE = new CrashHandler3();

    /**
     * Guarded by this object's monitor: addListener and removeListener are synchronized, and the
     * bandage callbacks iterate while holding the same lock.
     */
    public ArrayList<CrashListener> listeners = new ArrayList<>(2);

    /**
     * Uptime taken at the end of init. Before init it is 0, so Running Seconds then equals the
     * boot uptime.
     */
    public long startTime = 0;

    public static CrashHandler3 getInstance() {
        return INSTANCE;
    }

    private class BandageCallbackImpl implements BandageCallback {

        @Override
        public void onUncaughtExceptionHappened(Thread t, Throwable e) {
            AppLog2.e("ActivityProtect", "onUncaughtExceptionHappened :", e);
            // handleException runs before the listeners, so the firstStackLine they receive
            // already comes from this crash.
            handleException(t, e, "FirstCrash");
            synchronized (CrashHandler3.this) {
                for (CrashListener l : listeners) {
                    l.onCrash(firstStackLine);
                }
            }
        }

        @Override
        public void onBandageExceptionHappened(Throwable e) {
            AppLog2.e("ActivityProtect", "onBandageExceptionHappened :", e);
            // With a null thread, the report has no Thread ID or Thread Name lines.
            handleException(null, e, "DuplicateCrash");
            synchronized (CrashHandler3.this) {
                for (CrashListener l : listeners) {
                    l.onCrash(firstStackLine);
                }
            }
        }
    }

    private void registerBandage(Context context) {
        BandageCallback bandageCallback = new BandageCallbackImpl();
        CrashBandage.init(context, bandageCallback);
    }

    /**
     * Null is ignored, but duplicates are not, so the same listener could be notified twice.
     */
    synchronized public void addListener(CrashListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    synchronized public void removeListener(CrashListener listener) {
        listeners.remove(listener);
    }

    /**
     * Collects device and app info and registers the crash bandage callback.
     */
    public void init(final Context context, @NonNull CrashReportConfig prop, CrashExtInfoProvider callback, CrashListener listener) {
        this.brand = DeviceBrandInfo.getBrand();
        this.model = DeviceInfo3.getBuildMode();
        this.board = Build.BOARD;
        this.revision = getRomVersion();
        this.androidVersion = Build.VERSION.RELEASE;
        this.cmdLine = getProcessName(context);

        this.savePath = prop.getSavePath();
        this.maxBackupCount = prop.getMaxBackupIndex();

        // The caller's provider comes first and the reporter's second; their outputs are joined in
        // this order.
        this.extInfoProviders = Arrays.asList(callback, ExceptionReporter.getCrashExtInfoCallback(context));

        String pkgName = context.getPackageName();
        PackageManager pManager = context.getPackageManager();
        // If the lookup fails, appName and appVersion stay null and appear as "null" in the
        // report.
        try {
            if (pManager == null) {
                throw new PackageManager.NameNotFoundException("PackageManager is null.");
            }
            PackageInfo pInfo = pManager.getPackageInfo(pkgName, 0);
            this.appName = pManager.getApplicationLabel(pInfo.applicationInfo).toString();
            this.appVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AppLog2.e("CrashException", "NameNotFoundException: " + e.getMessage());
        } catch (RuntimeException e) {
            AppLog2.e("CrashException", "RuntimeException: " + e.getMessage());
        }

        // This block locks the class object, while addListener also takes the instance lock.
        synchronized (CrashHandler3.class) {
            addListener(listener);
            registerBandage(context);
        }
        // Set last, so Running Seconds is measured from the end of init.
        this.startTime = getUptime();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        AppLog2.e("ActivityProtect", "uncaughtException: debug version only write crash log");
        // No crash type is passed, so the Crash Type line is left out.
        handleException(thread, ex, null);
    }

    // 构造崩溃信息
    public void handleException(Thread thread, Throwable ex, String crashType) {
        if (ex == null) {
            return;
        }
        AppLog2.crash("CrashException", ex);
        // One uptime reading feeds both Boot Up Seconds and Running Seconds, so the two values
        // agree.
        long timestamp = getUptime();
        StringBuffer sb = new StringBuffer();
        sb.append(buildDeviceInfo(timestamp));// 机器相关信息
        sb.append(buildAppInfo(timestamp));// 应用相关信息
        sb.append("[EXCEPTION]");
        sb.append(LINE_SEPARATOR);

        if (thread != null) {
            sb.append("Thread ID:");
            sb.append(thread.getId());
            sb.append(LINE_SEPARATOR);
            sb.append("Thread Name:");
            sb.append(thread.getName());
            sb.append(LINE_SEPARATOR);
        }

        if (!TextUtils.isEmpty(crashType)) {
            sb.append("Crash Type:");
            sb.append(crashType);
            sb.append(LINE_SEPARATOR);
        }

        String message = ex.getMessage();
        if (message != null) {
            sb.append("Name:");
            sb.append(message);
            sb.append(LINE_SEPARATOR);
        }

        // buildExtInfo returns null if init never ran; null and empty results both skip this
        // section.
        String extras = buildExtInfo(ex);
        if (StringUtils4.isNotEmpty(extras)) {
            sb.append("Extension Info:");
            sb.append(extras);
            sb.append(LINE_SEPARATOR);
        }
        sb.append("Reason:");
        sb.append(ex.toString());
        sb.append(LINE_SEPARATOR);
        StackTraceElement[] stacks = ex.getStackTrace();
        // firstStackLine changes only when the trace has frames; with an empty trace it keeps the
        // previous crash's value.
        if (stacks.length > 0) {
            for (int i = 0; i < stacks.length; i++) {
                if (i == 0) {
                    firstStackLine = stacks[i].toString();
                }
                sb.append("Stack " + i + ":");
                sb.append(stacks[i].toString());
                sb.append(LINE_SEPARATOR);
            }
        }

        // The deepest cause goes after the main stack and before the write.
        appendCauseTrace(ex, sb);
        writeCrashLog(sb.toString());

        // The exception is passed on only after the log has been written.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }


    private String getRomVersion() {
        // The vendor-specific incremental build property is tried first, then the generic one; the
        // result is empty when neither is set.
        String version = SystemPropertiesUtil.getString("ro.huawei.build.version.incremental", "");
        if (TextUtils.isEmpty(version)) {
            version = SystemPropertiesUtil.getString("ro.build.version.incremental", "");
        }
        return version;
    }

    /**
     * Finds the entry whose pid matches this process. It returns "" when the service is not an
     * ActivityManager, the list is null or no entry matches.
     */
    private String getProcessName(Context ctx) {
        int pid = android.os.Process.myPid();
        Object manager = ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager instanceof ActivityManager) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) manager).getRunningAppProcesses();
            if (runningAppProcesses == null) {
                AppLog2.e("CrashException", "runningAppProcesses is null");
                return "";
            }
            for (Object obj : runningAppProcesses) {
                if (obj instanceof ActivityManager.RunningAppProcessInfo) {
                    ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) obj;
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        return "";
    }

    private String buildExtInfo(@NonNull Throwable ex) {
        if (extInfoProviders == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (CrashExtInfoProvider provider : extInfoProviders) {
            if (provider != null) {
                // A ';' goes between provider outputs but not before the first, for example "a;b".
                // A provider that returns null adds "null".
                if (sb.length() > 0) {
                    sb.append(';');
                }
                sb.append(provider.getCrashExtInfo(ex));
            }

        }
        return sb.toString();
    }

    private String buildAppInfo(long timestamp) {
        StringBuilder sb = new StringBuilder();
        sb.append("[APPLICATION]").append(LINE_SEPARATOR);
        sb.append("Cmd Line:").append(cmdLine).append(LINE_SEPARATOR);
        sb.append("App Name:").append(appName).append(LINE_SEPARATOR);
        sb.append("App Version:").append(appVersion).append(LINE_SEPARATOR);
        sb.append("Top Activity:").append(SystemUtils.getTopActivityName(PackageUtils.getPackageName())).append(LINE_SEPARATOR);
        // Example: timestamp 125042 and startTime 5000 give 120042 ms, printed as "120.042"; %03d
        // pads a remainder of 7 to "007".
        long appRunTime = timestamp - getStartTime();
        sb.append("Running Seconds:").append(appRunTime / 1000).append(".").append(String.format(Locale.US, "%03d", appRunTime % 1000)).append(LINE_SEPARATOR);
        sb.append(LINE_SEPARATOR);
        return sb.toString();
    }

    private String buildDeviceInfo(long timestamp) {
        StringBuilder sb = new StringBuilder();
        sb.append("[DEVICE]");
        sb.append(LINE_SEPARATOR);
        sb.append("Brand:").append(brand).append(LINE_SEPARATOR);
        sb.append("Model:").append(model).append(LINE_SEPARATOR);
        sb.append("Board:").append(board).append(LINE_SEPARATOR);
        sb.append("Revision:").append(revision).append(LINE_SEPARATOR);
        sb.append("Android Version:").append(androidVersion).append(LINE_SEPARATOR);
        // A new formatter is built on each call, giving wall-clock time to the millisecond in the
        // US locale.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        String date = sDateFormat.format(Calendar.getInstance().getTime());
        sb.append("System Time:").append(date).append(LINE_SEPARATOR);
        // Uses the uptime clock, which does not count deep sleep. 3723456 ms prints as "3723.456".
        sb.append("Boot Up Seconds:").append(timestamp / 1000).append(".").append(String.format(Locale.US, "%03d", timestamp % 1000)).append(LINE_SEPARATOR);
        sb.append(LINE_SEPARATOR);
        return sb.toString();
    }

    private void appendCauseTrace(Throwable e, StringBuffer sb) {
        // get the bottom cause
        Throwable cause = e;
        // Follows getCause to the last link; the middle causes in the chain are not written.
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }

        if (cause != e) {
            StackTraceElement[] stacks = cause.getStackTrace();
            // If the deepest cause has no frames, nothing is appended, not even the Caused by
            // line.
            if (stacks.length <= 0) {
                return;
            }

            sb.append("Caused by:");
            sb.append(cause.toString());
            sb.append(LINE_SEPARATOR);

            for (int i = 0; i < stacks.length; i++) {
                sb.append("Stack ");
                sb.append(i);
                sb.append(':');
                sb.append(stacks[i].toString());
                sb.append(LINE_SEPARATOR);
            }
        }
    }

    private void writeCrashLog(String log) {
        if (StringUtils4.isEmpty(savePath)) {
            AppLog2.e("CrashException", "writeCrashLog savePath is empty");
            return;
        }
        File crashDir = new File(savePath);
        // A failed mkdirs only logs a warning; the write below then fails with
        // FileNotFoundException, which is caught.
        if (!crashDir.exists() && !crashDir.mkdirs()) {
            AppLog2.w("CrashException", "file dir missing, and cant not creat!");
        }

        // Trimming happens before the write, so the new file never counts against maxBackupCount.
        trimOldLogs(crashDir);

        final String s1 = TimeUtils2.getCurrentTime("yyyyMMdd");
        final String s2 = TimeUtils2.getCurrentTime("HHmmss");
        // The file is named crash_yyyyMMdd_HHmmss.log. Two crashes in the same second get the same
        // name, and the second file replaces the first.
        File saveTo = new File(savePath + PREFIX + s1 + "_" + s2 + SUFFIX);

        FileOutputStream fileOutputStream = null;
        OutputStreamWriter writer = null;
        PrintWriter pw = null;
        try {
            fileOutputStream = new FileOutputStream(saveTo);
            writer = new OutputStreamWriter(fileOutputStream, "UTF-8");
            pw = new PrintWriter(writer);
            pw.print(log);
            pw.flush();
        } catch (UnsupportedEncodingException e) {
            AppLog2.e("CrashException", "save file error，UnsupportedEncodingException.");
        } catch (FileNotFoundException e) {
            AppLog2.e("CrashException", "save file error,file invalid!");
        } finally {
            // The writers are closed from the outermost inward, so PrintWriter flushes into the
            // still-open stream first.
            CloseUtils.close(pw);
            CloseUtils.close(writer);
            CloseUtils.close(fileOutputStream);
        }

    }

    private void trimOldLogs(File dir) {
        String[] files = null;
        if (dir.exists() && dir.isDirectory()) {
            files = dir.list();
        }

        // Returns early when the directory is missing, is not a directory or is empty.
        if (CollectionUtils.isEmpty(files)) {
            return;
        }

        List<String> logs = new ArrayList<>();
        for (String file : files) {
            String filePath = savePath + file;
            logs.add(filePath);
        }

        // Sorting the path strings puts the timestamped crash names in time order, so index 0 is
        // the oldest. Every entry in the directory is counted, not only crash logs.
        Collections.sort(logs);

        // Example: with maxBackupCount 3 and four files, two are deleted, two remain, and the new
        // log makes three.
        while (logs.size() >= maxBackupCount) {
            FileUtils8.deleteFile(logs.get(0));
            logs.remove(0);
        }
    }

    private long getStartTime() {
        return this.startTime;
    }

    private long getUptime() {
        return SystemClock.uptimeMillis();
    }

    private static final String PREFIX = "crash_";
    private static final String SUFFIX = ".log";
}
