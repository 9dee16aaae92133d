/*
 * Gathers what a linear creative carries: a duration, click data, media file and icon lists, and
 * tracking entries grouped under string keys. Every setter stores the given reference and every
 * getter returns it, so a list or map changed by a caller also changes here.
 */
package com.huawei.openalliance.ad.beans.vast;

import java.util.List;
import java.util.Map;

public class LinearCreative {

    /**
     * Stays 0 until setDuration is called; no unit or range is checked here.
     */
    public int duration;

    public VideoClicks videoClicks;

    public List<VastMediaFile> mediaFiles;

    public List<VastIcon> icons;

    public Map<String, List<Tracking>> trackingEvents;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setVideoClicks(VideoClicks videoClicks) {
        this.videoClicks = videoClicks;
    }

    public void setMediaFiles(List<VastMediaFile> mediaFiles) {
        this.mediaFiles = mediaFiles;
    }

    public void setTrackingEvents(
            Map<String, List<Tracking>> trackingEvents) {
        this.trackingEvents = trackingEvents;
    }

    public List<VastMediaFile> getMediaFiles() {
        return mediaFiles;
    }

    public void setIcons(List<VastIcon> icons) {
        this.icons = icons;
    }

    public Map<String, List<Tracking>> getTrackingEvents() {
        return trackingEvents;
    }

    public List<VastIcon> getIcons() {
        return icons;
    }

    public VideoClicks getVideoClicks() {
        return videoClicks;
    }
}
