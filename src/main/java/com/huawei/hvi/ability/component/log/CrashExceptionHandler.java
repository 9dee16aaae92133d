/*
 * Catches uncaught exceptions for the whole process and writes a crash report to a file in a set
 * directory. startup must run first: it records device and app details, keeps the previous default
 * handler and installs this object in its place. The uptime recorded at that point is used later
 * to give how long the app has been running. On a crash, uncaughtException builds a text report
 * with device, application and exception sections, adds any extra text from the callback and the
 * innermost cause, writes it with writeCrashLog, and then passes the crash on to the handler it
 * replaced.
 */
package com.huawei.hvi.ability.component.log;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.hvi.ability.component.log.custom.GetCrashExtInfoCallback;
import unnamed.CloseUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.SystemPropertiesInvoke;
import unnamed.SystemUtils;
import com.huawei.hvi.ability.util.TimeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 异常捕获类
 *
 */
public final class CrashExceptionHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CrashException";

    /**
     * The platform line separator, used between all report lines; the crash file name does not use
     * it.
     */
    public static final String LINE_FEED_CHARACTER = System.getProperty("line.separator");

    /**
     * The directory prefix for crash files, set by startup; writeCrashLog does nothing while it is
     * empty.
     */
    public String savePath;
    
    /**
     * Optional; when null, the report has no "Extension Info" line.
     */
    public GetCrashExtInfoCallback crashExtInfoCallback;

    /**
     * Uptime in milliseconds taken at the end of startup; it stays 0 until then, which makes
     * "Running Seconds" equal to the time since boot.
     */
    public long initial_uptime = 0;

    /**
     * The handler that was in place before startup; a crash is forwarded to it after the report is
     * written.
     */
    public Thread.UncaughtExceptionHandler mDefaultHandler;

    /**
     * The current process name from getCurProcessName, or "" if no match was found.
     */
    public String cmdLine;

    public String brand;
    public String model;
    public String board;
    public String revision;
    public String osVer;

    public String appName;
    public String appVer;

    // 文件名拼接的组件
    public static final String APP_NAME = "crash_";
    public static final String FILE_NAME_SUFFIX = ".log";
    public static final String JOINT = "_";

    /**
     * 记录异常信息至本地
     *
     * @param data 异常信息
     */
    private void writeCrashLog(String data) {
        if (StringUtils.isEmpty(savePath)) {
            Logger.e(TAG, "writeCrashLog savePath is empty");
            return;
        }

        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        PrintWriter writer = null;

        // A failed mkdirs only logs a warning, and the write goes ahead; if the directory is still
        // missing, opening the file ends in the FileNotFoundException branch.
        File crashDirFile = new File(savePath);

        if (!crashDirFile.exists()) {
            if (!crashDirFile.mkdirs()) {
                Logger.w(TAG, "file dir missing, and cant not creat!");
            }
        }

        // 文件名命名规则：crash_yyyyMMdd_HHmmss.log
        String date = TimeUtils.getCurrentTime("yyyyMMdd");
        String time = TimeUtils.getCurrentTime("HHmmss");
        
        StringBuilder sb = new StringBuilder();
        // savePath is joined straight to the name with no separator, so it needs a trailing one:
        // "logs/" gives "logs/crash_<date>_<time>.log". Two crashes in the same second map to the
        // same name, and the later one overwrites the earlier.
        sb.append(savePath)
          .append(APP_NAME)
          .append(date).append(JOINT).append(time)
          .append(FILE_NAME_SUFFIX);
        File exceptionFile = new File(sb.toString());

        try {
            fos = new FileOutputStream(exceptionFile);
            osw = new OutputStreamWriter(fos, "UTF-8");
            writer = new PrintWriter(osw);

            writer.print(data);
        } catch (FileNotFoundException e) {
            Logger.e(TAG, "save file error,file invalid!");
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG, "save file error，UnsupportedEncodingException.");
        } finally {
            // The writers are closed from the outermost one inward.
            CloseUtils.close(writer);
            CloseUtils.close(osw);
            CloseUtils.close(fos);
        }
    }

    private String getApplicationInfo(long currentUpTime) {
        // 缓存应用信息
        StringBuffer sb = new StringBuffer();

        sb.append("[APPLICATION]").append(LINE_FEED_CHARACTER).append("Cmd Line:").append(cmdLine)
                .append(LINE_FEED_CHARACTER).append("App Name:").append(appName).append(LINE_FEED_CHARACTER)
                .append("App Version:").append(appVer).append(LINE_FEED_CHARACTER).append("Top Activity:")
                .append(SystemUtils.getTopActivityName()).append(LINE_FEED_CHARACTER).append("Running Seconds:")
                .append((currentUpTime - getInitialTime()) / 1000).append(".").append(String.format(Locale.US, "%03d", (currentUpTime - getInitialTime()) % 1000))
                .append(LINE_FEED_CHARACTER).append(LINE_FEED_CHARACTER);

        return sb.toString();
    }

    private String getCurProcessName(Context context) {

        int pid = android.os.Process.myPid();

        // "" is returned if the service is not an ActivityManager, if the process list is null, or
        // if no entry has this pid.
        Object activityObj = context.getSystemService(Context.ACTIVITY_SERVICE);
        if (!(activityObj instanceof ActivityManager)) {
            return "";
        }
        
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) activityObj).getRunningAppProcesses();
        if (null == runningAppProcesses) {
            Logger.e(TAG, "runningAppProcesses is null");
            return "";
        } else {
            for (Object object : runningAppProcesses) {
                if (!(object instanceof ActivityManager.RunningAppProcessInfo)) {
                    continue;
                }
                
                ActivityManager.RunningAppProcessInfo appProcess = (ActivityManager.RunningAppProcessInfo) object;
                // The first entry whose pid matches this process gives the name.
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        
        return "";
    }

    private String getDeviceInfo(long currentUpTime) {
        // 缓存设备信息
        StringBuffer sb = new StringBuffer();

        sb.append("[DEVICE]").append(LINE_FEED_CHARACTER).append("Brand:").append(brand).append(LINE_FEED_CHARACTER)
                .append("Model:").append(model).append(LINE_FEED_CHARACTER).append("Board:").append(board)
                .append(LINE_FEED_CHARACTER).append("Revision:").append(revision).append(LINE_FEED_CHARACTER)
                .append("Android Version:").append(osVer).append(LINE_FEED_CHARACTER).append("System Time:")
                .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Calendar.getInstance().getTime()))
                .append(LINE_FEED_CHARACTER).append("Boot Up Seconds:").append(currentUpTime / 1000).append(".")
                .append(String.format(Locale.US, "%03d", currentUpTime % 1000)).append(LINE_FEED_CHARACTER).append(LINE_FEED_CHARACTER);
        return sb.toString();
    }

    private String getIncremental() {
        // 优先获取华为定制的build number，如果为空则获取标准的build number
        String id = SystemPropertiesInvoke.getString("ro.huawei.build.version.incremental", "");

        // The vendor property is tried first and the standard one only if that is empty; if both
        // are empty, the result is "".
        if (TextUtils.isEmpty(id)) {
            id = SystemPropertiesInvoke.getString("ro.build.version.incremental", "");
        }

        return id;
    }

    private void handThrowable(Throwable throwable, StringBuffer sBuffer) {
        // 找到最底层的原因并写入其堆栈
        Throwable thrOwn = throwable;

        // Follows getCause to the innermost throwable.
        while (thrOwn.getCause() != null) {
            thrOwn = thrOwn.getCause();
        }

        // Nothing is added when the throwable has no cause, or when the innermost cause has an
        // empty stack trace. A cause's stack is written only for that innermost one, not for the
        // causes in between.
        if (thrOwn != throwable) {
            StackTraceElement[] tmpStackTrace = thrOwn.getStackTrace();

            if (tmpStackTrace.length > 0) {
                sBuffer.append("Caused by:");
                sBuffer.append(thrOwn.toString());
                sBuffer.append(LINE_FEED_CHARACTER);

                for (int i = 0; i < tmpStackTrace.length; i++) {
                    sBuffer.append("Stack " + i + ":");
                    sBuffer.append(tmpStackTrace[i].toString());
                    sBuffer.append(LINE_FEED_CHARACTER);
                }
            }
        }
    }


    /**
     * 获取初始时间
     *
     * @return 初始时间
     */
    private long getInitialTime() {
        return initial_uptime;
    }

    /**
     * 获取开机至今的时间
     *
     * @return 开机至今的毫秒数
     */
    private long getUpTime() {
        return SystemClock.uptimeMillis();
    }

    /**
     * 启动崩溃捕获模块
     *
     * @param context  上下文
     * @param savePath 存储地址
     * @param crashExtCallback 崩溃扩展信息回调
     */
    public void startup(Context context, String savePath, GetCrashExtInfoCallback crashExtCallback) {
        // Device fields are read once here, so the report shows the values from startup and does
        // no platform lookups at crash time.
        brand = android.os.Build.BRAND;
        model = android.os.Build.MODEL;
        board = android.os.Build.BOARD;

        revision = getIncremental();

        osVer = android.os.Build.VERSION.RELEASE;

        cmdLine = getCurProcessName(context);

        this.savePath = savePath;
        
        this.crashExtInfoCallback = crashExtCallback;

        // 获取包信息
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();

        try {
            // A null PackageManager is turned into NameNotFoundException so that one catch handles
            // both. appName and appVer then stay null and show as "null" in the report.
            if (pm == null) {
                throw new PackageManager.NameNotFoundException("PackageManager is null.");
            }

            PackageInfo pi = pm.getPackageInfo(packageName, 0);

            // 取得应用名
            appName = pm.getApplicationLabel(pi.applicationInfo).toString();
            appVer = pi.versionName;
        } catch (PackageManager.NameNotFoundException nameException) {
            Logger.e(TAG, "NameNotFoundException: " + nameException.getMessage());
        }

        // 捕获异常初始化
        synchronized (CrashExceptionHandler.class) {
            // The current default is read before this object replaces it, so the crash chain can
            // go on to it. Calling startup a second time would store this object as its own
            // previous handler.
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
        // Set after the handler is installed, so running time is counted from this point.
        initial_uptime = getUpTime();
    }

    /**
     * 统一异常处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwableEx) {
        // A null throwable returns at once, with no report and no call to the previous handler.
        if (throwableEx == null) {
            return;
        }
        Logger.crash(TAG, throwableEx);

        // 获取开机时间至现在的间隔
        long now = getUpTime();

        // 缓存日志
        StringBuffer sb = new StringBuffer();

        // 缓存异常头
        sb.append(getDeviceInfo(now));
        sb.append(getApplicationInfo(now));

        // 缓存异常信息
        sb.append("[EXCEPTION]");
        sb.append(LINE_FEED_CHARACTER);
        sb.append("Thread ID:");
        sb.append(thread.getId());
        sb.append(LINE_FEED_CHARACTER);
        sb.append("Thread Name:");
        sb.append(thread.getName());
        sb.append(LINE_FEED_CHARACTER);

        // The Name line appears only when the message is not null; the Reason line below repeats
        // it through toString.
        String name = throwableEx.getMessage();

        if (name != null) {
            sb.append("Name:");
            sb.append(name);
            sb.append(LINE_FEED_CHARACTER);
        }
        
        // 从外部获取扩展信息
        if (crashExtInfoCallback != null) {
            // The callback gets the throwable and can add one line of text; an empty result adds
            // nothing.
            String crashExtInfo = crashExtInfoCallback.getCrashExtInfo(throwableEx);
            if (StringUtils.isNotEmpty(crashExtInfo)) {
                sb.append("Extension Info:");
                sb.append(crashExtInfo);
                sb.append(LINE_FEED_CHARACTER);
            }
        }
        
        // 写异常原因
        sb.append("Reason:");
        sb.append(throwableEx.toString());
        sb.append(LINE_FEED_CHARACTER);

        // 循环写堆栈
        StackTraceElement[] stackArray;
        stackArray = throwableEx.getStackTrace();

        // Frames are numbered from 0 in the format "Stack <i>:", the same as in handThrowable for
        // the root cause.
        if (stackArray.length > 0) {
            for (int i = 0; i < stackArray.length; i++) {
                sb.append("Stack " + i + ":");
                sb.append(stackArray[i].toString());
                sb.append(LINE_FEED_CHARACTER);
            }
        }

        // 写根本原因
        handThrowable(throwableEx, sb);

        // 记录日志
        writeCrashLog(sb.toString());

        // 默认处理
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwableEx);
        }
    }
}
