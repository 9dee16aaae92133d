/*
 * Decides whether a screen reader is running and, if so, speaks text through a view.
 * announceForAccessibility checks the given view's context through AccessibilityManager and posts
 * the announcement onto the view's queue. The no-argument isScreenReaderEnabled reads secure
 * settings from the app-wide context instead: first a dedicated screen-reader flag, then the
 * global accessibility switch, then the list of enabled services, which it searches for two fixed
 * reader components.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

/**
 * 无障碍辅助工具类
 *
 */
public class AccessibilityUtils {

    /**
     * 旁白
     *
     * @param view 控件
     * @param text 旁白内容
     */
    public static void announceForAccessibility(View view, final CharSequence text) {
        // A null view or empty text is logged and dropped, so callers need not check either one
        // first.
        if (view == null || TextUtils.isEmpty(text)) {
            AppLog2.warn3("ReaderUtils_AccessibilityUtils", "announceForAccessibility: view is null or text is empty. ");
            return;
        }
        final View finalView = view;
        // The announcement is made only when accessibility and touch exploration are both on.
        // Otherwise nothing is spoken and nothing is logged.
        if (isScreenReaderEnabled(finalView.getContext())) {
            // Posting runs the announcement later on the view's UI thread, so the thread this
            // method is called from does not matter.
            finalView.post(new Runnable() {
                @Override
                public void run() {
                    finalView.announceForAccessibility(text);
                }
            });
        }
    }

    /**
     * 判断是否开启虚拟讲者
     *
     * @return true:已开启，false:未开启
     */
    public static boolean isScreenReaderEnabled() {
        Context context = AppContext2.getContext();
        if (context == null) {
            AppLog2.warn3("ReaderUtils_AccessibilityUtils", "isScreenReaderEnabled context is null");
            return false;
        }
        // Each settings read starts from 0 or null, and a SecurityException is only logged. An
        // unreadable setting therefore falls through to the next check instead of failing the
        // call.
        int screenreader_enabled = 0;
        try {
            screenreader_enabled = Settings.Secure.getInt(
                    context.getContentResolver(),
                    "accessibility_screenreader_enabled", 0);
        } catch (SecurityException e) {
            AppLog2.error5("isScreenReaderEnabled screenreader_enabled", e);
        }
        // Only a value of exactly 1 returns early. Any other value, including an unset key read as
        // 0, goes on to the checks below.
        if (screenreader_enabled == 1) {
            // 开启虚拟讲者
            return true;
        }
        int accessibility_enabled = 0;
        try {
            accessibility_enabled = Settings.Secure.getInt(
                    context.getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        } catch (SecurityException e) {
            AppLog2.error5("isScreenReaderEnabled accessibility_enabled", e);
        }
        // With the global switch off, the result is false even if services are still listed.
        if (accessibility_enabled == 0) {
            // 没有使用辅助功能
            return false;
        }
        String enable_services = null;
        try {
            enable_services = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        } catch (SecurityException e) {
            AppLog2.error5("isScreenReaderEnabled enabled_accessibility_services", e);
        }
        // The setting holds the flattened component names of the enabled services. A substring
        // match on each candidate's flattened form decides the result, and an empty or unreadable
        // list means false.
        if (JavaLangUtils.isEmpty(enable_services)) {
            // 没有无障碍功能的app
            return false;
        }
        // 谷歌公版talkback
        String talkback = new ComponentName("com.google.android.marvin.talkback",
                "com.google.android.marvin.talkback.TalkBackService").flattenToString();
        if (enable_services.contains(talkback)) {
            return true;
        }
        // 定制版读屏服务
        String screenreader = new ComponentName("com.bjbyhd.screenreader_huawei",
                "com.bjbyhd.screenreader_huawei.ScreenReaderService").flattenToString();
        return enable_services.contains(screenreader);
    }

    /**
     * 判断是否开启虚拟讲者
     *
     * @param context 上下文
     * @return true:已开启，false:未开启
     */
    public static boolean isScreenReaderEnabled(Context context) {
        // This overload uses the given context and AccessibilityManager rather than secure
        // settings. A null context, or a service that is not an AccessibilityManager, yields
        // false.
        boolean isEnable = false;
        if (context == null) {
            AppLog2.warn3("ReaderUtils_AccessibilityUtils", "isScreenReaderEnabled: context is null");
            return isEnable;
        }

        Object service = context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (!(service instanceof AccessibilityManager)) {
            AppLog2.warn3("ReaderUtils_AccessibilityUtils", "isScreenReaderEnabled: get AccessibilityManager fail");
            return isEnable;
        }

        AccessibilityManager accessibilityManager = (AccessibilityManager) service;
        // Both conditions must hold, so accessibility being on with touch exploration off still
        // returns false.
        isEnable = accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled();
        return isEnable;
    }
}
