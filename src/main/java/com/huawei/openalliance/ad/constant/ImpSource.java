package com.huawei.openalliance.ad.constant;

/**
 * Source of impression
 */
public interface ImpSource {
    /**
     * Click ad
     */
    int CLICK_AD = 1;

    /**
     * Click the application button
     */
    int CLICK_APP_BUTTON = 2;

    /**
     * Click close
     */
    int CLICK_CLOSE = 3;

    /**
     * Click video full screen
     */
    int CLICK_VIDEO_FULLSCREEN = 4;

    /**
     * Click the pause/play button
     */
    int CLICK_VIDEO_PLAY_PAUSE_BUTTON = 5;

    /**
     * call the download interface
     */
    int INVOKE_DOWNLOAD_INTERFACE = 6;

    /**
     * call the display interface
     */
    int INVOKE_AD_SHOWED_INTERFACE = 7;

    /**
     * the linked resource ad is displayed within the full screen splash view
     */
    int LINKED_SPLASH_IN_FULLSCREEN = 8;

    /**
     * the linked resource ad is displayed within the banner ad view
     */
    int LINKED_SPLASH_IN_BANNER = 9;

    /**
     * click why this ad button
     */
    int WHY_THIS_AD = 10;

    /**
     * click DISLIKE button
     */
    int SPLASH_FEEDBACK = 11;
}
