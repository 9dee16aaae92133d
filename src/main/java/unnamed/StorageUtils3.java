/*
 * Static helpers for a themed Context and for the external storage mode. The theme helpers look up
 * a framework style by name and fall back to the app's default theme. The storage checks call
 * Environment methods by reflection, so a missing method is logged instead of failing.
 * isSandBoxState combines the API level with isExternalStorageLegacy, which falls back to
 * checkExternalStorageSandboxed.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.ContextThemeWrapper;

import com.huawei.reader.hrcommon.R;

import java.lang.reflect.InvocationTargetException;
import com.huawei.hvi.ability.util.AppContext;

/**
 * 本地文件访问控制工具
 *
 */

public final class StorageUtils3 {
    private static final String TAG = "ReaderUtils_EnvironmentEx";

    /**
     * 创建EMUI主题的ContextThemeWrapper, 系统无EMUI主题时使用默认主题
     * @param context 上下文
     * @return 带主题的Context
     */
    public static Context createEmuiThemeContext(Context context) {
        int emuiStyleId = context.getResources().getIdentifier(
                "androidhwext:style/Theme.Emui", null, null);
        // getIdentifier returns 0 when the named style does not exist on this system, so the app's
        // own Theme_Default is used.
        if (emuiStyleId == 0) {
            return new ContextThemeWrapper(context, R.style.Theme_Default);
        } else {
            return new ContextThemeWrapper(context, emuiStyleId);
        }
    }

    /**
     * 外部存储是否处于沙盒模式
     *
     * @return 是否沙盒
     */
    public static boolean checkExternalStorageSandboxed() {
        boolean sandboxedState = false;
        try {
            Class<?> environmentClass = Class.forName("android.os.Environment");
            // The method is static, so the receiver passed to invoke is ignored.
            Object invokeObj = environmentClass.getMethod("isExternalStorageSandboxed").invoke(environmentClass);
            sandboxedState = (boolean) invokeObj;
        } catch (NoSuchMethodException e) {
            AppLog.e(TAG, "isExternalStorageSandboxed: NoSuchMethodException");
        } catch (IllegalAccessException e) {
            AppLog.e(TAG, "isExternalStorageSandboxed: IllegalAccessException ");
        } catch (IllegalArgumentException e) {
            AppLog.e(TAG, "isExternalStorageSandboxed: IllegalArgumentException ");
        } catch (InvocationTargetException e) {
            AppLog.e(TAG, "isExternalStorageSandboxed: InvocationTargetException ");
        } catch (ClassNotFoundException e) {
            AppLog.e(TAG, "isExternalStorageSandboxed: ClassNotFoundException ");
        }
        // Any caught failure leaves the default false, which means not sandboxed.
        return sandboxedState;
    }

    /**
     * 获取带EMUI主题的Context
     *
     * @return Context
     */
    public static Context getApplicationThemeContext() {
        // Themes the Context returned by AppContext.getContext() in the same way.
        return createEmuiThemeContext(AppContext.getContext());
    }

    public static boolean isExternalStorageLegacy() {
        // Defaults to true, so failures other than a missing method report legacy storage.
        boolean legacy = true;
        try {
            Class<?> environmentClass = Class.forName("android.os.Environment");
            Object invokeObj = environmentClass.getMethod("isExternalStorageLegacy").invoke(environmentClass);
            legacy = (boolean) invokeObj;
            AppLog.i(TAG, "isExternalStorageLegacy: " + legacy);
        } catch (NoSuchMethodException e) {
            // Example: if the method is absent and the sandbox check returns true, legacy becomes
            // false. If that check also fails, it returns false, so legacy stays true.
            AppLog.e(TAG, "isExternalStorageLegacy: NoSuchMethodException， try old API ");
            // 下面是try old api的逻辑，其实就是排除新的标签值
            legacy = !checkExternalStorageSandboxed();
        } catch (IllegalAccessException e) {
            AppLog.e(TAG, "isExternalStorageLegacy: IllegalAccessException ");
        } catch (IllegalArgumentException e) {
            AppLog.e(TAG, "isExternalStorageLegacy: IllegalArgumentException ");
        } catch (InvocationTargetException e) {
            AppLog.e(TAG, "isExternalStorageLegacy: InvocationTargetException ");
        } catch (ClassNotFoundException e) {
            AppLog.e(TAG, "isExternalStorageLegacy: ClassNotFoundException ");
        }
        return legacy;
    }

    /**
     * 是否减存储状态
     *
     * @return 状态
     */
    public static boolean isSandBoxState() {
        // 是否开启沙盒模式，该机型是否支持沙盒模式
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !isExternalStorageLegacy();
    }


}
