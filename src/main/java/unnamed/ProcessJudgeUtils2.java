/*
 * Tells which of the app's processes the current code runs in by comparing the name ProcessUtils3
 * gives for this pid with names built from the package. Sub-processes follow Android's naming of
 * package plus a ":suffix", so the player and download processes are the package plus ":player"
 * and ":download". Most checks also log both names.
 */
package unnamed;

import android.content.Context;
import android.os.Process;

public final class ProcessJudgeUtils2 {
    public static final String HI_MOVIE_PACKAGE_NAME = "com.tencent.qqlivehuawei";

    public static final String LOG_TAG = "ProcessJudgeUtils";

    public static final String PLAYER_PROCESS_SUFFIX = ":player";

    public static final String DOWNLOAD_PROCESS_SUFFIX = ":download";

    /**
     * For example, package "a.b" gives "a.b:player".
     */
    public static String getDmpProcessName() {
        String packageName = AppContextHolder.getContext().getPackageName();
        return packageName + ":player";
    }

    /**
     * For example, package "a.b" gives "a.b:download".
     */
    public static String getYoukuProcessName() {
        String packageName = AppContextHolder.getContext().getPackageName();
        return packageName + ":download";
    }

    /**
     * The same test as isMainProcess: true only in the process named exactly after the package,
     * never in a ":suffix" process.
     */
    public static boolean isCpProcess() {
        String processName = ProcessUtils3.getProcessName(Process.myPid());
        String packageName = AppContextHolder.getContext().getPackageName();
        AppLog.info(LOG_TAG, "ProcessName: " + processName + " packageName: " + packageName);
        return StringUtils.isEqual(processName, packageName);
    }

    public static boolean isDmpProcess() {
        String processName = ProcessUtils3.getProcessName(Process.myPid());
        String packageName = getDmpProcessName();
        AppLog.info(LOG_TAG, "ProcessName: " + processName + " packageName: " + packageName);
        return StringUtils.isEqual(processName, packageName);
    }

    /**
     * True in the main process unless the package equals HI_MOVIE_PACKAGE_NAME, in which case it
     * is false everywhere.
     */
    public static boolean isHiMovieProcess() {
        String packageName = AppContextHolder.getContext().getPackageName();
        String processName = ProcessUtils3.getProcessName(Process.myPid());
        AppLog.info(LOG_TAG, "ProcessName: " + processName + " packageName: " + packageName);
        return (!StringUtils.isEqual(HI_MOVIE_PACKAGE_NAME, packageName) && StringUtils.isEqual(processName, packageName));
    }

    /**
     * Matches "pkg.core" or "pkg.persistent" exactly, or any name starting with "pkg.container",
     * such as "pkg.container1". This check logs nothing.
     */
    public static boolean isKacProcess() {
        String processName = ProcessUtils3.getProcessName(Process.myPid());
        String packageName = AppContextHolder.getContext().getPackageName();
        return (StringUtils.isEqual(processName, packageName + ".core") || StringUtils
                .isEqual(processName, packageName + ".persistent") || processName.startsWith(packageName + ".container"));
    }

    public static boolean isMainProcess() {
        String processName = ProcessUtils3.getProcessName(Process.myPid());
        String packageName = AppContextHolder.getContext().getPackageName();
        AppLog.info(LOG_TAG, "ProcessName: " + processName + " packageName: " + packageName);
        return StringUtils.isEqual(processName, packageName);
    }

    /**
     * Compares the process name with the name the caller supplies instead of with this app's
     * package.
     */
    public static boolean isMiniAppProcess(String packageName) {
        String processName = ProcessUtils3.getProcessName(Process.myPid());
        AppLog.info(LOG_TAG, "ProcessName: " + processName + " packageName: " + packageName);
        return StringUtils.isEqual(processName, packageName);
    }

    /**
     * Same test as the no-argument overload, but it takes the package from the given context
     * rather than from AppContextHolder.
     */
    public static boolean isMainProcess(Context context) {
        String processName = ProcessUtils3.getProcessName(Process.myPid());
        String packageName = context.getPackageName();
        AppLog.info("ProcessJudgeUtils", "ProcessName: " + processName + " packageName: " + packageName);
        return StringUtils.isEqual(processName, packageName);
    }
}
