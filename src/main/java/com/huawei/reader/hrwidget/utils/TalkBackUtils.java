/*
 * Accessibility helpers built on system settings and views. Screen-reader detection reads secure
 * settings: on newer EmuiUtils SDK levels a single screen-reader flag, otherwise the global
 * accessibility switch plus a search of the enabled-services list for two reader component names.
 * requestTalkFocus uses that check and then posts a lifecycle-aware runnable that focuses a view
 * after a delay, cancelling it when the owner is destroyed. setTag and getTag store and read a
 * spoken label on a TextView under one shared resource key.
 */
package com.huawei.reader.hrwidget.utils;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.reader.hrcommon.R;

import unnamed.CastUtils;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.EmuiUtils;
import unnamed.StringUtils;

/**
 * Talk back Utils
 */
public class TalkBackUtils {
    /**
     * 判断辅助功能中的读屏服务是否开启
     *
     * @param context 上下文环境
     * @return 状态标识
     */
    public static boolean isTalkBackEnabled(Context context) {
        String serviceName;
        String bjbyhdServiceName;
        // The services list is consulted only when the global accessibility switch reads 1; a
        // missing switch counts as 0.
        int state = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);

        if (state == 1) {
            String services =
                    Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (services == null) {
                return false;
            }
            serviceName = new ComponentName("com.google.android.marvin.talkback", "com.google.android.marvin.talkback.TalkBackService").flattenToString();
            bjbyhdServiceName = new ComponentName("com.bjbyhd.screenreader_huawei", "com.bjbyhd.screenreader_huawei.ScreenReaderService").flattenToString();
            // Plain substring search in the flattened enabled-services string; either reader
            // component being listed is enough.
            boolean tbFlag = services.contains(serviceName);
            boolean bjbyhdFlag = services.contains(bjbyhdServiceName);
            return tbFlag || bjbyhdFlag;
        }
        return false;
    }

    /**
     * 获取TalkBackTag
     *
     * @param tv 文本具备属性
     * @return TalkBack标识
     */
    public static String getTag(TextView tv) {
        if (tv != null) {
            // Values that are not strings, and blank strings, both end up as the empty result.
            String temp = CastUtils.cast(tv.getTag(R.id.purchase_textview_talkback_tag_id), String.class);
            if (StringUtils.isNotBlank(temp)) {
                return temp;
            }
        }
        return "";
    }

    /**
     * 判断是否开启读屏
     *
     * @param context 上下文环境
     * @return 是否开启读屏
     */
    public static boolean isOpenTalkback(Context context) {
        if (context == null) {
            Logger.e("ReaderCommon_TalkBackUtils", "isOpenTalkback context is null");
            return false;
        }
        boolean isOpenTalkBackService;
        // From EmuiUtils SDK level 21 one secure setting decides, with 1 meaning on; older levels
        // use the services-list check.
        if (EmuiUtils.VERSION.EMUI_SDK_INT >= 21) {
            int state = Settings.Secure.getInt(context.getContentResolver(),
                    "accessibility_screenreader_enabled", 0);
            isOpenTalkBackService = state == 1;
        } else {
            isOpenTalkBackService = isTalkBackEnabled(context);
        }
        return isOpenTalkBackService;
    }

    /**
     * 请求读屏焦点
     *
     * @param targetView 目标view
     * @param owner      请求声明周期标识
     */
    public static void requestTalkFocus(View targetView, LifecycleOwner owner) {
        if (targetView == null || owner == null) {
            return;
        }
        if (!isOpenTalkback(targetView.getContext())) {
            return;
        }
        final LifeCycleRunner runner = new LifeCycleRunner(targetView);
        // The observer lets the pending focus request be removed if the owner is destroyed within
        // the 500 ms delay.
        owner.getLifecycle().addObserver(runner);
        targetView.postDelayed(runner, 500L);
    }

    /**
     * 设置TalkBack标签
     *
     * @param tv 文本View
     * @param s  文本内容
     */
    public static void setTag(TextView tv, CharSequence s) {
        if (tv != null) {
            // Stored as a String, so getTag's string cast finds it; null becomes the empty string.
            final CharSequence talkBackTag = s == null ? "" : s.toString();
            tv.setTag(R.id.purchase_textview_talkback_tag_id, talkBackTag);
        }
    }

    public static class LifeCycleRunner implements Runnable, LifecycleEventObserver {
        public final View view;

        public LifeCycleRunner(@NonNull View v) {
            this.view = v;
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            // Only ON_DESTROY is handled; removing the callback stops a queued run from touching a
            // view of a destroyed owner.
            if (event == Lifecycle.Event.ON_DESTROY) {
                view.removeCallbacks(this);
            }
        }

        @Override
        public void run() {
            // Making the view focusable first lets it take focus before the focused accessibility
            // event is sent, which moves the screen reader onto it.
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
    }
}
