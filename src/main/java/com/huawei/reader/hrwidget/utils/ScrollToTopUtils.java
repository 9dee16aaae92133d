/*
 * Holds the broadcast action and permission strings for status bar click events.
 */
package com.huawei.reader.hrwidget.utils;

public class ScrollToTopUtils {
    public static final String CLICK_STATUS_BAR_ACTION = "com.huawei.intent.action.CLICK_STATUSBAR";
    public static final String SYSTEMUI_PERMITION = "huawei.permission.CLICK_STATUSBAR_BROADCAST";
}
