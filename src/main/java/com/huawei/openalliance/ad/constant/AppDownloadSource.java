/*
 * Integer codes naming where an app download was started from. As interface constants they are
 * public static final compile-time values, so callers inline them and must be recompiled when a
 * value changes.
 */
package com.huawei.openalliance.ad.constant;

public interface AppDownloadSource {
    /**
     * This is the only negative code; the others run 1 to 31, then 59 to 61, 101 and 10005. The
     * set is not a dense range and cannot serve as an array index.
     */
    int NETWORK_CHANGE = -1;
    int AD_LIST_PAGE = 1;
    int LANDING_PAGE = 2;
    int APP_MARKET = 3;
    int H5_DOWNLOAD = 4;
    int DOWNLOAD_AREA = 5;
    int DOWNLOAD_INTERFACE = 6;
    int AD_CONTENT = 7;
    int CONFIRM_DIALOG_OPEN = 8;
    int LINKED_FULLSCRREN = 9;
    int LINKED_BANNER = 10;
    int LINKED_NATIVE_VIEW = 11;
    int AD_CONTENT_INTERFACE = 12;
    int JS_SDK_INTERFACE = 13;
    int JS_SDK_COMPONENT = 14;
    int LAND_PAGE_AUTO_DOWNLOAD = 15;
    int DOWNLOAD_PROMPT_DIALOG = 16;
    int SPLASH_PRO_BUTTON = 17;
    int SPLASH_SWIPE = 18;
    int SPLASH_TWIST = 19;
    int END_CARD = 20;
    int REWARD_CONFIRM_DIALOG = 21;
    int END_CARD_MASKING = 22;
    int SPLASH_ICON = 23;
    int TRY_PLAY = 24;
    int SPLASH_EASTER_EGG_SWIPE = 25;
    int SPLASH_EASTER_EGG_BUTTON_CLICK = 26;
    int SPLASH_EASTER_EGG_VIDEO_CLICK = 27;
    int NON_DOWNLOAD_AREA_CLICK = 28;
    int NATIVE_3D_MAIN_VIDEO = 29;
    int NATIVE_3D_FIRST_IP_VIDEO = 30;
    int NATIVE_3D_SECOND_IP_VIDEO = 31;

    int TOP_APP_DETAIL_BTN = 59;
    int TOP_APP_DETAIL_NON_BTN = 60;
    int LANDING_BOTTOM_BTN = 61;

    int JS_TEMPLATE_SWIPE = 101;

    int JS_TMP_TILE_DOWNLOAD_BTN = 10005;
}
