/*
 * Reads EMUI version data from the BuildEx platform classes through reflection, falling back to
 * system properties and then to defaults when a class, field, method or property is unavailable.
 * The static block sets EMUI_VERSION before it computes IS_HUAWEI_DEVICE, because the API-level
 * lookup in VERSION may parse that version string. getUDID then relies on IS_HUAWEI_DEVICE.
 */
package com.huawei.appgallery.base.os;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.base.os.impl.EmuiVersionToSdkInt;
import com.huawei.appgallery.base.reflect.ReflectionHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 通过反射提供{@code com.huawei.android.os.BuildEx}的内容，
 * 如果没有此类或字段或方法，返回默认值。
 */
public class HwBuildEx {

    /**
     * EMUI版本号
     */
    @NonNull
    public static final String EMUI_VERSION;

    /**
     * 是否是华为设备（是否有EMUI）
     */
    public static final boolean IS_HUAWEI_DEVICE;

    /**
     * {@code com.huawei.android.os.BuildEx.VERSION}，通常api级别的类
     */
    public static class VERSION {

        /**
         * EMUI接口级别
         */
        public static final int EMUI_SDK_INT;

        static {
            // Computed once when VERSION is initialized; by then the outer class has set
            // EMUI_VERSION, which the last fallback reads.
            EMUI_SDK_INT = getEmuiSdkInt();
        }

        /**
         * Tries three sources in turn and keeps the first positive result: the platform field,
         * then the API-level system property, then a prefix match on EMUI_VERSION; returns 0 if
         * all of them fail.
         */
        public static int getEmuiSdkInt() {
            int version = 0;

            try {
                Class<?> clazz = ReflectionHelper.loadClass("com.huawei.android.os.BuildEx$VERSION");
                Field field = ReflectionHelper.loadField(clazz, "EMUI_SDK_INT");
                // A null field value fails the unboxing cast and the catch below absorbs it, so
                // version stays 0.
                version = (int) ReflectionHelper.getFieldValue(field, null);
            } catch (Exception ignored) {
            }

            if (version <= 0) {
                version = HwSystemProperties.getInt("ro.build.hw_emui_api_level", 0);
            }

            if (version <= 0) {
                // EMUI_VERSION is never null here, so an empty version simply yields 0 from the
                // table lookup.
                version = EmuiVersionToSdkInt.getEmuiSdkIntByEmuiVersion(EMUI_VERSION);
            }

            return version;
        }

    }

    public static String getEmuiVersion() {
        // Starts empty so that any failure in the reflective read falls through to the system
        // property.
        String version = "";

        try {
            Class<?> clazz = ReflectionHelper.loadClass("com.huawei.android.os.BuildEx");
            Field field = ReflectionHelper.loadField(clazz, "EMUI_VERSION");
            // A missing class or field throws and is ignored; a null or empty value also triggers
            // the property fallback below.
            version = (String) ReflectionHelper.getFieldValue(field, null);
        } catch (Exception ignored) {
        }

        if (TextUtils.isEmpty(version)) {
            version = HwSystemProperties.get("ro.build.version.emui", "");
        }

        // The result is empty, not null, when neither source supplies a version.
        return toNonNull(version);
    }

    /**
     * These codes are ordered API levels, not version numbers, and several versions share a level;
     * for example EMUI_3_1 and EMUI_3_0_5 are both 8.
     */
    public static class VERSION_CODES {

        public static final int EMUI_3_0 = 7;

        public static final int EMUI_3_1 = 8;

        public static final int EMUI_3_0_5 = 8;

        /**
         * 1.6
         */
        public static final int EMUI_1_6 = 3;

        /**
         * 1.5
         */
        public static final int EMUI_1_5 = 2;

        /**
         * 1.0
         */
        public static final int EMUI_1_0 = 1;

        /**
         * 2.3
         */
        public static final int EMUI_2_3 = 6;

        /**
         * 2.0
         */
        public static final int EMUI_2_0_KK = 5;

        public static final int EMUI_2_0_JB = 4;

        public static final int EMUI_4_0 = 9;

        public static final int EMUI_4_1 = 10;

        /**
         * 5.0
         */
        public static final int EMUI_5_0 = 11;

        /**
         * 5.1
         */
        public static final int EMUI_5_1 = 12;

        public static final int EMUI_5_1_b10x = 13;

        public static final int EMUI_5_1_b200 = 13;

        /**
         * 6.0
         */
        public static final int EMUI_6_0 = 14;

        /**
         * 8.0.1
         */
        public static final int EMUI_8_0_1 = 15;

        /**
         * 8.2
         */
        public static final int EMUI_8_2 = 16;

        /**
         * 9.0
         */
        public static final int EMUI_9_0 = 17;

        public static final int EMUI_9_0_1 = 18;

        /**
         * 9.1
         */
        public static final int EMUI_9_1 = 19;

        public static final int EMUI_9_1_1 = 20;

        /**
         * 10.0
         */
        public static final int EMUI_10_0 = 21;

        public static final int CUR_DEVELOPMENT = 10000;

        /**
         * Matches the 0 that getEmuiSdkInt returns when no source yields a level.
         */
        public static final int UNKNOWN_EMUI = 0;

    }

    /**
     * 获取华为设备的UDID。
     * @return 非华为设备或获取失败时返回空字符串，没有相应的类或方法时返回null
     */
    @Nullable
    public static String getUDID() {
        // Non-Huawei devices get an empty string without any reflective lookup.
        if (!IS_HUAWEI_DEVICE) {
            return "";
        }

        try {
            Class<?> buildExClass = ReflectionHelper.loadClass("com.huawei.android.os.BuildEx");
            Method method = ReflectionHelper.loadMethod(buildExClass, "getUDID");
            // Reflection failures are split: a missing class or method yields null, which
            // HwDeviceIdEx treats as having no UDID interface, while any other failure during
            // invocation yields an empty string.
            return (String) ReflectionHelper.invokeMethod(method, null);
        } catch (ClassNotFoundException | NoSuchMethodException ignored) {
            return null;
        } catch (Exception ignored) {
        }

        return "";
    }

    /**
     * 获取设备的序列号。
     * <p>
     * 如通过 {@link Build.VERSION#SDK_INT}大于或等于26，这个方法返回{@link Build#getSerial()}，
     * 否则，返回{@link Build#SERIAL}的值。
     * @return 这个值总不会为空
     */
    @NonNull
    public static String getSerial() {
        String serial;

        // Build.getSerial exists from API 26 and throws SecurityException without permission;
        // older releases expose the static SERIAL field instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                serial = Build.getSerial();
            } catch (SecurityException ignore) {
                // 无权限时返回空字符串
                serial = "";
            }
        } else {
            serial = Build.SERIAL;
        }

        // Keeps the @NonNull contract even if the platform returns null.
        return toNonNull(serial);
    }

    public static String toNonNull(String string) {
        return string == null ? "" : string;
    }

    static {
        // Order matters here. EMUI_VERSION is set first because the next line computes the level
        // through VERSION, whose code reads it.
        EMUI_VERSION = getEmuiVersion();
        // True only when one of the three sources in getEmuiSdkInt gives a positive level.
        IS_HUAWEI_DEVICE = VERSION.getEmuiSdkInt() > 0;
    }

}
