/*
 * Reads the device's EMUI version from a system property and compares it with a dotted version
 * string part by part. compareEmuiVersion returns 1 when the device is higher and 0 when the
 * strings are equal. It returns -1 when the device is lower or either version is empty, and
 * isEmuiAtLeast10 relies on this ordering.
 */
package com.huawei.phoneservice.feedback.media.impl.utils;

import android.text.TextUtils;

import com.huawei.phoneservice.faq.base.util.FaqLogger;

/**
 * Emui工具类,主要处理EMUI版本比较
 */

public class EmuiUtils {

    private static final String TAG = "EmuiUtils";

    public static int compareEmuiVersion(String version) {
        // 空判断
        if (TextUtils.isEmpty(version)) {
            return -1;
        }
        // 获取当前emui版本并验证
        String emui = getEmuiVersion();
        if (TextUtils.isEmpty(emui)) {
            return -1;
        }
        // 判断相同
        if (version.equals(emui)) {
            return 0;
        }
        // 字符串分割
        String[] version1Array = version.split("\\.");
        String[] version2Array = emui.split("\\.");
        // 比较
        for (int i = 0; i < version1Array.length && i < version2Array.length; i++) {
            try {
                int thisPart = Integer.parseInt(version1Array[i]);
                int thatPart = Integer.parseInt(version2Array[i]);
                if (thisPart > thatPart) {
                    return -1;
                } else if (thisPart < thatPart) {
                    return 1;
                }
            } catch (NumberFormatException e) {
                // breaking the for loop
                FaqLogger.e(TAG, "NumberFormatException");
                // A non-numeric part ends the loop, and the result then falls back to comparing
                // part counts.
                break;
            }
        }
        return version2Array.length > version1Array.length ? 1 : Integer.compare(version2Array.length, version1Array.length);
    }

    public static String getEmuiVersion() {
        try {
            String version = SystemPropertyUtils.getSystemProperty("ro.build.version.emui");
            if (version == null) {
                return "";
            } else if (version.contains("_")) {
                // With an underscore, the segment after the first underscore is used; otherwise
                // the second space-separated word is used. A value with neither throws, and the
                // catch returns "".
                return version.split("_")[1];
            }
            return version.split(" ")[1];
        } catch (Exception e) {
            FaqLogger.e(TAG, "getEmui()  Exception...");
        }

        return "";
    }

    public static boolean isEmuiAtLeast10() {
        return compareEmuiVersion("10.0.0") >= 0;
    }
}
