package com.huawei.openalliance.ad.inter.listeners;

/**
 * Playback lifecycle callbacks. onAdProgress passes the total time first and the current time
 * second.
 */
public interface AdLifecycleListener {

    /**
     * ad preparing.
     */
    void onAdPrepared();

    /**
     * ad progress
     *
     * @param totalTime    total time
     * @param currentTime  current time
     */
    void onAdProgress(int totalTime, int currentTime);

    /**
     * ad ready.
     */
    void onAdReady();

    /**
     * ad play.
     */
    void onAdPlay();

    /**
     * ad pause
     */
    void onAdPause();

    /**
     * ad resume
     */
    void onAdResume();

    /**
     * ad end.
     */
    void onAdEnd();
}
