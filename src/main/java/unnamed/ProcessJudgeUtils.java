/*
 * Tells which of the app's processes the code runs in by comparing the current process name with
 * names built from the package name. Names come either from getCurrentProcessName, which prefers
 * the platform API, or directly from ProcessUtils3 by pid, and StringUtils4.isEqual does each
 * comparison. Every check except isKacProcess also logs both names.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * 判断客户端多进程调用
 */
public final class ProcessJudgeUtils {
    public  static final String LOG_TAG = "ProcessJudgeUtils";
    /**
     * These suffixes match android:process values starting with a colon, which the platform
     * expands to the package name followed by the suffix.
     */
    public  static final String DOWNLOAD_SUFFIX = ":download";
    public  static final String PLAYER_SUFFIX = ":player";
    public  static final String HIMOVIE_PACKAGE = "com.tencent.qqlivehuawei";

    /**
     * 获取当前进程名
     * @return mProcessName
     */
    public static String getCurrentProcessName() {
        // Application.getProcessName exists from API 28 (P); older versions look the name up by
        // the current pid.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                ? Application.getProcessName() : ProcessUtils3.getProcessName(Process.myPid());
    }

    /**
     * get player processName
     * @return 播放器进程名
     */
    public static String getDmpProcessName(){
        String packageName = AppContext2.getContext().getPackageName();
        return packageName + PLAYER_SUFFIX;
    }

    public static String getYoukuProcessName(){
        String packageName = AppContext2.getContext().getPackageName();
        return packageName + DOWNLOAD_SUFFIX;
    }

    /**
     * 判断是否是cp主进程
     * @return isMain process
     */
    public static boolean isCpProcess(){
        // Same test as isMainProcess(), but the name comes from getCurrentProcessName, so on API
        // 28 and later it uses the platform API.
        String mProcessName = getCurrentProcessName();
        String packageName = AppContext2.getContext().getPackageName();
        AppLog2.info3(LOG_TAG, "ProcessName: " + mProcessName + " packageName: " + packageName);
        return StringUtils4.isEqual(mProcessName, packageName);
    }

    /**
     * 判断播放器进程, xml processName中需添加进程名为:player
     * @return true : 播放器进程
     */
    public static boolean isDmpProcess(){
        String mProcessName = ProcessUtils3.getProcessName(Process.myPid());
        String packageName = getDmpProcessName();
        AppLog2.info3(LOG_TAG, "ProcessName: " + mProcessName + " packageName: " + packageName);
        return StringUtils4.isEqual(mProcessName, packageName);
    }

    /**
     * 判断是否是HiMovie进程
     * @return true : 是主进程
     */
    public static boolean isHiMovieProcess(){
        String packageName = AppContext2.getContext().getPackageName();
        String mProcessName = ProcessUtils3.getProcessName(Process.myPid());
        AppLog2.info3(LOG_TAG, "ProcessName: " + mProcessName + " packageName: " + packageName);
        // Inside the HIMOVIE_PACKAGE app this always returns false; elsewhere it is the
        // main-process test.
        if (StringUtils4.isEqual(HIMOVIE_PACKAGE, packageName)){
            return false;
        }
        return StringUtils4.isEqual(mProcessName, packageName);
    }

    /**
     * 判断是否是Kac进程
     * @return true : 是Kac进程
     */
    public static boolean isKacProcess() {
        String mProcessName = getCurrentProcessName();
        String packageName = AppContext2.getContext().getPackageName();
        String kacServiceName = packageName + ".core";
        String persistentName = packageName + ".persistent";
        String containerName = packageName + ".container";
        // Matches the ".core" and ".persistent" names exactly and any name beginning with the
        // ".container" prefix, e.g. "com.example.app.container2" for package "com.example.app".
        return StringUtils4.isEqual(mProcessName, kacServiceName)
                || StringUtils4.isEqual(mProcessName, persistentName) || mProcessName.startsWith(containerName);
    }

    /**
     * 判断是否是主进程,判断方法为当前进程名与getPackageName相等
     * @return true : 是主进程
     */
    public static boolean isMainProcess() {
        String mProcessName = ProcessUtils3.getProcessName(Process.myPid());
        String packageName = AppContext2.getContext().getPackageName();
        AppLog2.info3(LOG_TAG, "ProcessName: " + mProcessName + " packageName: " + packageName);
        return StringUtils4.isEqual(mProcessName, packageName);
    }

    /**
     * 判断是否是小程序进程,判断方法为当前进程名与packageName相等
     * @return true : 是小程序进程
     */
    public static boolean isMiniAppProcess(String packageName) {
        // Compares against the caller's name exactly as given, with no suffix added.
        String mProcessName = ProcessUtils3.getProcessName(Process.myPid());
        AppLog2.info3(LOG_TAG, "ProcessName: " + mProcessName + " packageName: " + packageName);
        return StringUtils4.isEqual(mProcessName, packageName);

    }

    /**
     * 判断是否是主进程,判断方法为当前进程名与context.getPackageName相等
     * @return true : 是主进程
     */
    public static boolean isMainProcess(Context context) {
        // Uses the given context's package name instead of AppContext2's, with the process name
        // from getCurrentProcessName.
        String mProcessName = getCurrentProcessName();
        String packageName = context.getPackageName();
        AppLog2.info3(LOG_TAG, "ProcessName: " + mProcessName + " packageName: " + packageName);
        return StringUtils4.isEqual(mProcessName, packageName);
    }

}
