// Stand-in for the PPS ads SDK type VideoInfo: an ad video and its play rules.
package com.huawei.openalliance.ad.inter.data;

public interface VideoInfo {
    int getAutoPlayAreaRatio();

    int getAutoPlayNetwork();

    int getAutoStopPlayAreaRatio();

    String getSha256();

    String getSoundSwitch();

    String getVideoAutoPlay();

    String getVideoDownloadUrl();

    int getVideoDuration();

    int getVideoFileSize();

    float getVideoRatio();
}
