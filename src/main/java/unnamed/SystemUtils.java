/*
 * Static helpers over Android system services: typed service lookup, process name and pid queries,
 * foreground and top-activity checks, the auto-rotate setting and opening network settings. Calls
 * that take no Context use AppContextHolder's context. Several helpers fetch ActivityManager
 * through getSysService, which returns null rather than a service of the wrong type. Missing
 * services or data are reported by sentinel values: NONE (-1) for a pid, an empty string for names
 * and false for checks.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.List;
import com.huawei.hvi.ability.util.ActivityUtils;

/**
 * Description: 系统相关工具类<br>
 */
public final class SystemUtils {

    /**
     * These values are compared with Settings.System.ACCELEROMETER_ROTATION; SETTING_OFF is also
     * the default when the setting is absent.
     */
    public static final int SETTING_ON = 1;

    public static final int SETTING_OFF = 0;

    /**
     * NONE serves both as the pid returned when no process matches and as the flags value that
     * means no Intent flags are added.
     */
    public static final int NONE = -1;

    public static final String TAG = "SystemUtils";

    /**
     * 判断packageName与componentName的PackageName是否匹配<br>
     * 1. packageName为空则直接返回true
     * 2. 返回componentName的PackageName是否与packageName匹配
     *
     * @param packageName 待匹配的包名
     * @param componentName app对应的component
     * @return 包名是否匹配
     */
    public static boolean isPackageMatch(String packageName, ComponentName componentName) {
        // An empty package name matches any component. Otherwise the names are compared ignoring
        // case, so "com.Example" matches "com.example". componentName must be non-null when
        // packageName is not empty.
        return StringUtils.isEmpty(packageName)
                || (componentName.getPackageName().equalsIgnoreCase(packageName));
    }

    public static String getProcessName(@NonNull Context context, int pid) {
        return ProcessUtils3.getProcessName(pid);
    }

    /**
     * 根据进程名称获取进程pid
     *
     * @param context    context
     * @param pProcessName 进程名称
     * @return 进程pid
     */
    public static int getProcessPidByName(@NonNull Context context, String pProcessName) {
        ActivityManager activityManager =
                SystemUtils.getSysService(context, Context.ACTIVITY_SERVICE, ActivityManager.class);
        if (activityManager == null) {
            AppLog.e(TAG, "getProcessPidByName: activitymanager is null.");
            return NONE;
        }
        // Returns the pid of the first running process whose name equals pProcessName exactly,
        // case included, and skips null entries. It returns NONE when the list is missing or
        // nothing matches.
        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return NONE;
        }
        for (RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess != null) {
                if (appProcess.processName.equals(pProcessName)) {
                    return appProcess.pid;
                }
            }
        }
        return NONE;
    }

    /**
     * 获取系统服务<br>
     * 1. 服务名称name不为空<br>
     * 2. 服务类别clazz不为空<br>
     * 3. context不为空<br>
     * 4. 通过name获取的service为对应的clazz属性<br>
     * 满足上述4个条件, 返回对应的service<br>
     *
     * @param name  服务名称
     * @param clazz 服务类
     * @param <T>   服务范型
     * @return 服务
     */
    public static <T> T getSysService(String name, Class<T> clazz) {
        // Uses AppContextHolder's context, so callers need no Context of their own.
        return getSysService(AppContextHolder.getContext(), name, clazz);
    }

    public static String getTopActivityName() {
        // A null package name accepts the top activity of any package.
        return getTopActivityName(null);
    }

    /**
     * 获取系统是否设置了允许自动旋转
     *
     * @return true：系统自动旋转设置开启，false：系统自动旋转设置关闭
     */
    public static boolean isEnableAccelerometerRotation() {
        // Reads the setting through AppContextHolder's context; a missing setting counts as off.
        int systemValue = Settings.System.getInt(AppContextHolder.getContext()
                        .getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, SETTING_OFF);
        return systemValue == SETTING_ON;
    }

    /**
     * 判断应用是否在前台
     *
     * @param context Context
     * @return true：context不为null并且该应用在前台，其他都返回false
     */
    @Deprecated
    public static boolean isRunningForeground(@NonNull Context context) {
        // This check still runs despite @NonNull, because the annotation is not enforced at run
        // time.
        if (context == null) {
            AppLog.i(TAG, "context = null!");
            return false;
        }
        ActivityManager activityManager =
                SystemUtils.getSysService(context, Context.ACTIVITY_SERVICE, ActivityManager.class);
        if (activityManager == null) {
            AppLog.i(TAG, "activityManager = null!");
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            AppLog.i(TAG, "appProcesses = null!");
            return false;
        }
        // The first process named like the package decides the result: true only if its importance
        // is IMPORTANCE_FOREGROUND. Later processes with the same name are never examined.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if ((appProcess.processName != null) && appProcess.processName
                    .equals(context.getPackageName())) {
                return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        AppLog.i(TAG, "isRunningForeground end!");
        return false;
    }

    /**
     * 判断传入的activity是否栈顶activity<br>
     * 1.传入的activity不为空<br>
     * 2.传入的activity的全类名与栈顶activity的全类名一致<br>
     * 满足上述2个条件, 返回true<br>
     *
     * @param activity activity
     * @return 是否栈顶activity
     */
    public static boolean isTopActivity(Activity activity) {
        if (activity != null) {
            // Compares the activity's fully qualified class name with the unfiltered top activity
            // name, ignoring case.
            return StringUtils.isEqualIgnoreCase(activity.getClass().getName(),
                    getTopActivityName());
        }
        return false;
    }

    /**
     * 打开Wifi或数据网络设置界面
     *
     * @param context 需要使用的Context
     */
    public static void openWifiOrDataSettings(Context context) {
        openWifiOrDataSettings(context, NONE);
    }

    /**
     * 获取当前进程的名字
     *
     * @return 进程名称
     */
    public static String getProcessName() {
        String processName = "";
        // From Android P onward, Application.getProcessName answers directly, with no service
        // query.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
            return processName;
        }
        ActivityManager activityManager =
                SystemUtils.getSysService(Context.ACTIVITY_SERVICE, ActivityManager.class);
        if (activityManager == null) {
            AppLog.e(TAG, "getProcessName: ActivityManager is null.");
            return processName;
        }
        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return processName;
        }
        // Earlier versions look for this process's pid in the running process list. The result
        // stays the empty string if the service or the list is missing or no entry matches.
        int pid = android.os.Process.myPid();
        for (RunningAppProcessInfo appProcess : appProcesses) {
            if ((appProcess != null) && appProcess.pid == pid) {
                processName = appProcess.processName;
                break;
            }
        }
        return processName;
    }

    /**
     * 获取系统服务<br>
     * 1. 服务名称name不为空<br>
     * 2. 服务类别clazz不为空<br>
     * 3. context不为空<br>
     * 4. 通过name获取的service为对应的clazz属性<br>
     * 满足上述4个条件, 返回对应的service<br>
     *
     * @param context 关联上下文
     * @param name    服务名称
     * @param clazz   服务类
     * @param <T>     服务范型
     * @return 服务
     */
    @SuppressWarnings("unchecked")
    public static <T> T getSysService(Context context, String name, Class<T> clazz) {
        // All three inputs must be present. The unchecked cast runs only after isInstance
        // succeeds, so a missing service or one of another type yields null instead of a failed
        // cast.
        if (!TextUtils.isEmpty(name) && (clazz != null) && (context != null)) {
            Object service = context.getSystemService(name);
            if (clazz.isInstance(service)) {
                return (T) service;
            }
        }
        return null;
    }

    /**
     * 获取栈顶activity的全类名<br>
     * 1.获取activity的ActivityManager<br>
     * 2.获取最上层的一个运行中的task<br>
     * 3.获取task里栈顶的activity<br>
     * 4.判断栈顶的activity属于的包名与传入的应该匹配<br>
     * 5.返回栈顶activity的全类名<br>
     *
     * @param pPackageName 属于的包名
     * @return 栈顶activity的全类名
     */
    public static String getTopActivityName(String pPackageName) {
        String myActivity = "";
        try {
            // getRunningTasks(1) returns only the most recent task, and its topActivity is used
            // only when it is non-null and matches the package. Any exception leaves the result as
            // the empty string.
            Object service = AppContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (service instanceof ActivityManager) {
                List<RunningTaskInfo> taskInfo =
                        ((ActivityManager) service).getRunningTasks(1);
                if (!ArrayUtils2.isEmpty(taskInfo)) {
                    ComponentName c = taskInfo.get(0).topActivity;
                    if (c != null && isPackageMatch(pPackageName, c)) {
                        myActivity = c.getClassName();
                    }
                }
            }
        } catch (Exception e) {
        }
        return myActivity;
    }

    /**
     * 打开Wifi或数据网络设置界面
     *
     * @param context 需要使用的Context
     * @param flags   要添加到Intent的标记
     */
    public static void openWifiOrDataSettings(Context context, int flags) {
        if (context == null) {
            return;
        }
        String masg = "openWifiOrDataSettings flags: " + flags;
        Intent intent = new Intent();
        // From Android O, the wireless settings action is used with the use_emui_ui extra; earlier
        // versions open the main settings screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction("android.settings.WIRELESS_SETTINGS");
            intent.putExtra("use_emui_ui", true);
        } else {
            intent.setAction("android.settings.SETTINGS");
        }
        // setFlags replaces the intent's flags; with NONE the intent keeps its default flags.
        if (NONE != flags) {
            intent.setFlags(flags);
        }
        ActivityUtils.safeStartActivity(context, intent);
    }
}
