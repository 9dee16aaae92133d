/*
 * Copies the playback settings of an ad SDK VideoInfo into public serializable fields and keeps
 * the source object as well. Callers read the plain fields, and reverse recovers the original SDK
 * object.
 */
package com.huawei.ad.bean;

import com.huawei.openalliance.ad.inter.data.VideoInfo;
import com.torbedor.iReader.reject.VersionCode;

import java.io.Serializable;

@VersionCode(763)
public class VideoInfoWrapper implements Serializable {
    public String videoDownloadUrl;
    public int videoDuration;
    public int videoFileSize;
    /**
     * The defaults "y", "n", 100 and 90 apply only to instances built with new; wrapper overwrites
     * every one of these fields from the VideoInfo.
     */
    public String videoAutoPlay = "y";
    public String videoAutoPlayWithSound = "n";
    public int autoPlayNetwork;
    public int autoPlayAreaRatio = 100;
    public String sha256;
    public Float videoRatio;
    public int autoStopPlayAreaRatio = 90;
    public VideoInfo videoInfo;

    /**
     * Takes each value from the given VideoInfo at call time, so later changes to that VideoInfo
     * do not reach the copied fields. A null argument throws NullPointerException at the first
     * getter call.
     */
    public static VideoInfoWrapper wrapper(VideoInfo videoInfo) {
        VideoInfoWrapper videoInfoWrapper = new VideoInfoWrapper();
        videoInfoWrapper.videoInfo = videoInfo;
        videoInfoWrapper.videoDownloadUrl = videoInfo.getVideoDownloadUrl();
        videoInfoWrapper.videoDuration = videoInfo.getVideoDuration();
        videoInfoWrapper.videoFileSize = videoInfo.getVideoFileSize();
        videoInfoWrapper.videoAutoPlay = videoInfo.getVideoAutoPlay();
        videoInfoWrapper.autoPlayNetwork = videoInfo.getAutoPlayNetwork();
        videoInfoWrapper.videoAutoPlayWithSound = videoInfo.getSoundSwitch();
        videoInfoWrapper.sha256 = videoInfo.getSha256();
        videoInfoWrapper.autoPlayAreaRatio = videoInfo.getAutoPlayAreaRatio();
        videoInfoWrapper.videoRatio = videoInfo.getVideoRatio();
        videoInfoWrapper.autoStopPlayAreaRatio = videoInfo.getAutoStopPlayAreaRatio();

        return videoInfoWrapper;
    }

    /**
     * Returns the stored VideoInfo rather than rebuilding one, so edits to this wrapper's fields
     * are not carried back; gives null if the wrapper was not made by wrapper.
     */
    public static VideoInfo reverse(VideoInfoWrapper videoInfoWrapper) {
        return videoInfoWrapper.videoInfo;
    }
}
