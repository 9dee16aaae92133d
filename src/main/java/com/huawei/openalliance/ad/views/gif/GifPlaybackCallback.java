package com.huawei.openalliance.ad.views.gif;

/**
 * Gif Playback Callback
 *
 */
public interface GifPlaybackCallback {

    /**
     * onGifStart
     */
    void onGifStart();

    /**
     * onGifStop
     */
    void onGifStop();

    /**
     * onGifRelease
     */
    void onGifRelease();
}
