package com.huawei.reader.utils.base;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.secure.android.common.intent.IntentUtils;

/**
 * Intent 相关的工具方法
 */
public class HRIntentUtils extends IntentUtils {
    /**
     * 获取URI中指定的参数值
     *
     * @param uri   uri
     * @param param 参数名
     * @return 参数值
     */
    @Nullable
    public static String getQueryParameter(Uri uri, String param) {
        // A null param is rejected up front because Uri.getQueryParameter throws on a null key.
        if (uri == null || param == null) {
            return null;
        }
        try {
            // Android's Uri throws UnsupportedOperationException for opaque URIs such as
            // "mailto:x". That case is logged and yields null.
            return uri.getQueryParameter(param);
        } catch (Exception e) {
            Logger.e("ReaderUtils_HRIntentUtils", "getQueryParameter error, uri isOpaque: " + uri.isOpaque());
        }
        return null;
    }

    /**
     * 兼容"Can't set package name when selector is already set"的崩溃，这种情况下不会设置包名
     *
     * @param intent  原intent
     * @param pkgName 包名
     * @return intent
     */
    public static Intent setPackage(Intent intent, @Nullable String pkgName) {
        if (intent == null) {
            return null;
        }
        try {
            // Intent.setPackage throws IllegalArgumentException once a selector is set. In that
            // case the package stays unset and the same intent is returned.
            return intent.setPackage(pkgName);
        } catch (IllegalArgumentException e) {
            Logger.e("ReaderUtils_HRIntentUtils", "Can't set package name when selector is already set");
            return intent;
        }
    }

    /**
     * 获取uri中的参数，根据参数名获取相应的值
     *
     * @param uri          uri
     * @param param        指定name
     * @param defaultValue 默认值
     * @return 返回参数值
     */
    @Nullable
    public static String getQueryParameter(Uri uri, String param, String defaultValue) {
        // defaultValue is returned for null arguments, an absent parameter or an exception.
        if (uri == null || param == null) {
            return defaultValue;
        }
        try {
            String value = uri.getQueryParameter(param);
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            Logger.e("ReaderUtils_HRIntentUtils", "getQueryParameter error, uri isOpaque: " + uri.isOpaque());
        }
        return defaultValue;
    }
}
