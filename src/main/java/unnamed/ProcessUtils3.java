/*
 * Helpers that read the running-process list from ActivityManager to map a pid to a process name,
 * a name to a pid, and to test whether the app's package process is in the foreground. Each one
 * returns a neutral value, an empty string, -1 or false, when the manager, the list or a match is
 * missing.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.util.List;

/**
 * 进程工具类
 */
@Deprecated
public class ProcessUtils3 {
    public static final String TAG = "CommonUtils";

    /**
     * 根据pid获取进程名
     *
     * @return 当前进程名
     * @see android.app.Application#getProcessName()
     */
    @Deprecated
    public static String getProcessName(int pid) {
        // On Android P and later the calling process's own name comes from Application, without
        // consulting the pid argument.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager mActivityManager = SystemUtils.getSysService(Context.ACTIVITY_SERVICE, ActivityManager.class);
        if (mActivityManager == null) {
            AppLog.e(TAG, "getProcessName: activitymanager is null.");
            // An empty string stands both for a lookup failure and for no process with that pid.
            return "";
        }
        List<ActivityManager.RunningAppProcessInfo> allProcesses = mActivityManager.getRunningAppProcesses();
        if (allProcesses == null) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo process : allProcesses) {
            if (process == null) {
                continue;
            }
            // Get the progress id number
            // Used to match with the current PID
            int pidTemp = process.pid;
            // Compares the process id with the requested pid
            if (pidTemp == pid) {
                return process.processName;
            }
        }
        return "";
    }

    /**
     * 通过processName获取pid
     *
     * @return pid
     * @see ActivityManager
     */
    @Deprecated
    public static int getProcessPidByName(String processName) {
        ActivityManager mActivityManager = SystemUtils.getSysService(Context.ACTIVITY_SERVICE, ActivityManager.class);
        if (mActivityManager == null) {
            AppLog.e(TAG, "getProcessPidByName: activitymanager is null.");
            // -1 marks both a failure and the absence of a process with that name.
            return -1;
        }
        List<ActivityManager.RunningAppProcessInfo> allProcesses = mActivityManager.getRunningAppProcesses();
        if (allProcesses == null) {
            return -1;
        }
        for (ActivityManager.RunningAppProcessInfo process : allProcesses) {
            if (process == null) {
                continue;
            }
            // Compares the process name with the requested name
            if (process.processName.equals(processName)) {
                return process.pid;
            }
        }
        return -1;
    }

    /**
     * 是否运行在前台
     */
    @Deprecated
    public static boolean isRunningForeground() {
        // Uses the application context held by AppContextHolder.
        return isRunningForeground(AppContextHolder.getContext());
    }

    /**
     * 是否运行在前台
     *
     * @param context 上下文
     * @return 是否运行于前台
     */
    @Deprecated
    public static boolean isRunningForeground(Context context) {
        if (context == null) {
            AppLog.i(TAG, "context = null!");
            return false;
        }

        ActivityManager activityManager = SystemUtils.getSysService(Context.ACTIVITY_SERVICE, ActivityManager.class);
        if (activityManager == null) {
            AppLog.i(TAG, "activityManager = null!");
            return false;
        }

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            AppLog.i(TAG, "appProcesses = null!");
            return false;
        }

        // The first process whose name equals the package name decides the result; processes with
        // any other name never match.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that's running.
            String processName = appProcess.processName;
            if (processName != null && processName.equals(context.getPackageName())) {
                // Only IMPORTANCE_FOREGROUND counts, so a visible or service-level importance
                // gives false.
                return (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
            }
        }
        AppLog.i(TAG, "isRunningForeground end!");
        return false;
    }
}
