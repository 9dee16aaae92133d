/*
 * Static helpers that read device facts from Android resources, system properties, `Build` fields
 * and global settings, and also look up the current process name. The methods share no state
 * except the log tag, and each can be called on its own in any order. Most return a fallback value
 * instead of throwing when a source is missing.
 */
package com.huawei.reader.utils.device;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ProcessUtils3;
import unnamed.DeviceInfo3;
import com.huawei.hvi.ability.util.LanguageUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.SystemPropertiesInvoke;

/**
 * 设备信息类
 *
 */
public final class HRDeviceInfoUtils {
    private static final String TAG = "ReaderUtils_Device_HRDeviceInfoUtils";

    /**
     * 判断设备有无底部虚拟导航栏
     *
     * @param context 上下文信息
     * @return 有无底部导航栏
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        // A null context yields false, meaning "no navigation bar", rather than an exception.
        if (context == null) {
            Logger.e(TAG, "context is null");
            return false;
        }
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // find system identification bar_show_navigation
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        // `getIdentifier` returns 0 when the resource does not exist, so the default of false is
        // kept in that case.
        if (id > 0) {
            // system has selfing identification，use from resouce
            hasNavigationBar = rs.getBoolean(id);
        }

        // qemu.hw.mainkeys 可覆盖系统配置：1表示无导航栏，0表示有导航栏
        String navBarOverride = SystemPropertiesInvoke.getString("qemu.hw.mainkeys", null);

        // The property takes precedence over the resource value; any other value, including null
        // when the property is unset, leaves the resource answer unchanged.
        if ("1".equals(navBarOverride)) {
            hasNavigationBar = false;
        } else if ("0".equals(navBarOverride)) {
            hasNavigationBar = true;
        }
        return hasNavigationBar;
    }

    /**
     * 获取CPU ABI 支持信息
     *
     * @return 所支持的CPU的ABI的信息
     */
    public static String getCpuAbi() {
        // From API 21 the supported ABIs are joined as "{a, b}", so ["arm64-v8a", "armeabi-v7a"]
        // becomes "{arm64-v8a, armeabi-v7a}".
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                String[] abis = Build.SUPPORTED_ABIS;
                if (abis.length > 0) {
                    StringBuilder result = new StringBuilder();
                    result.append("{");
                    for (String str : abis) {
                        result.append(str).append(", ");
                    }
                    // Cutting the last two characters removes the trailing ", " left by the loop.
                    return result.substring(0, result.length() - 2) + "}";
                }
            } catch (Exception e) {
                Logger.e(TAG, "getCpuAbi error", e);
            }
        }
        // Reached below API 21, when the ABI array is empty, or after an exception; it still
        // produces the same "{x, y}" shape.
        return "{" + Build.CPU_ABI + ", " + Build.CPU_ABI2 + "}";
    }

    /**
     * 获得系统属性
     *
     * @return ro.build.huawei.display.id 获取到有配置字就取做版本号，如取不到则取Build.DISPLAY
     */
    public static String getRomVersion() {
        String romVersion = SystemPropertiesEx.get("ro.build.huawei.display.id", null);
        // A null or empty property falls back to `Build.DISPLAY`.
        if (!StringUtils.isEmpty(romVersion)) {
            return romVersion;
        }

        return Build.DISPLAY;
    }

    /**
     * 获取设备的语言信息
     *
     * @return 判断语言是否为中文
     */
    public static boolean isChinese() {
        String language = LanguageUtils.getLanguage();
        // Returns true for any of the three language codes zh, bo and ug, and false otherwise,
        // including for null.
        return StringUtils.isEqual(language, "zh") ||
                StringUtils.isEqual(language, "bo") ||
                StringUtils.isEqual(language, "ug");
    }

    /**
     * 读取系统设置device_provisioned
     *
     * @param context 上下文
     * @return 设置值不为1时返回true
     */
    public static boolean isDeviceProvisioned(Context context) {
        // Returns true whenever the setting is not 1, including when it is absent, because the
        // default passed is 0.
        return Settings.Global.getInt(context.getContentResolver(), "device_provisioned", 0) != 1;
    }

    /**
     * 获取IMEI码
     *
     * @return IMEI码
     */
    public static String getImei() {
        // Above API 28 this returns a constant string of fifteen '0' characters and does not call
        // `DeviceInfo3`.
        if (Build.VERSION.SDK_INT > 28) {
            return "000000000000000";
        } else {
            return DeviceInfo3.getImei();
        }
    }

    /**
     * 获取当前进程名
     */
    public static String getCurProcessName() {
        // Resolves the name for this process's own pid through `ProcessUtils3`.
        return ProcessUtils3.getProcessName(android.os.Process.myPid());
    }
}
