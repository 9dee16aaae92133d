/*
 * Keeps a snapshot of four configuration values taken from the context at construction (the font
 * scale, the night bits of uiMode, the orientation and the locale) and, on notifyConfigChange,
 * compares a new Configuration against it. Each value that differs is stored and reported through
 * its own callback method, in the order font scale, orientation, locale, night mode, so a change
 * touching several values fires several callbacks in one call.
 */
package com.huawei.reader.hrwidget.utils;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.MathUtils;
import com.huawei.hvi.ability.util.StringUtils;

import java.util.Locale;

/**
 * 用于监听常用Configuration
 *
 */
public class ConfigChangeManager {
    public ConfigChangeCallback callback;

    public Context context;

    /**
     * FONT_SCALE
     */
    public float fontScale;

    /**
     * Night Mode
     */
    public int uiMode;

    public int orientation;

    public Locale locale;

    /**
     * 构造函数
     *
     * @param context  上下文Context
     * @param callback 回调
     */
    public ConfigChangeManager(@NonNull Context context, @NonNull ConfigChangeCallback callback) {
        this.context = context;
        this.callback = callback;
        initConfigParams();

    }

    private void initConfigParams() {
        if (this.context != null) {
            Configuration configuration = this.context.getResources().getConfiguration();
            this.fontScale = configuration.fontScale;
            // Masking keeps only the night bits: a uiMode of UI_MODE_TYPE_NORMAL (0x01) plus
            // UI_MODE_NIGHT_YES (0x20) is 0x21 and becomes 0x20, so a change of the UI type alone
            // is never reported.
            this.uiMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            this.orientation = configuration.orientation;
            this.locale = configuration.locale;
        } else {
            Logger.w("HRWidget_ConfigChangeManager","initConfigParams context is null");
        }
    }

    /**
     * 通知典型配置项改变
     *
     * @param newConfig 新配置
     */
    public void notifyConfigChange(Configuration newConfig) {
        // With a null callback or context the snapshot is left as it was, so the next successful
        // call still sees every change since the last one.
        if (callback == null || context == null) {
            Logger.w("HRWidget_ConfigChangeManager","notifyConfigChange failed , configChangeCallback or context is null");
            return;
        }

        if (!MathUtils.isEqual(this.fontScale, newConfig.fontScale)) {
            this.fontScale = newConfig.fontScale;
            callback.onFontScaleChange(this.fontScale);
        }

        if (this.orientation != newConfig.orientation) {
            this.orientation = newConfig.orientation;
            callback.onOrientationChange(this.orientation);
        }
        // Locales compare by their string forms, so for example zh_CN against en_US reports a
        // change, while two distinct Locale objects with the same string do not.
        if (!StringUtils.isEqual(this.locale.toString(), newConfig.locale.toString())) {
            this.locale = newConfig.locale;
            callback.onLocaleChange(this.locale);
        }

        // Masked the same way as in initConfigParams, so the stored and new values compare like
        // for like.
        int newUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;

        if (this.uiMode != newUiMode) {
            this.uiMode = newUiMode;
            callback.onNightModeChange(this.uiMode);
        }

    }

    /**
     * Configuration 回调接口
     *
     */
    public interface ConfigChangeCallback {
        /**
         * 字体大小改变
         *
         * @param fontScale 字体大小
         */
        void onFontScaleChange(float fontScale);

        /**
         * 语言改变
         *
         * @param locale 语言
         */
        void onLocaleChange(Locale locale);

        /**
         * 方向改变
         *
         * @param orientation 方向改变
         */
        void onOrientationChange(int orientation);

        /**
         * 夜间模式改变
         *
         * @param newUiMode 夜间模式Id
         */
        void onNightModeChange(int newUiMode);
    }
}
