/*
 * Groups a video's click data: one click-through target and a list of tracking entries, both
 * stored by reference. getClickThrough returns null until setClickThrough runs, so callers must
 * check it before reading its url.
 */
package com.huawei.openalliance.ad.beans.vast;

import java.util.List;

public class VideoClicks {

    public ClickThrough clickThrough;

    public List<Tracking> videoTrackings;

    public ClickThrough getClickThrough() {
        return clickThrough;
    }

    public void setClickThrough(ClickThrough clickThrough) {
        this.clickThrough = clickThrough;
    }

    public void setVideoTrackings(List<Tracking> videoTrackings) {
        this.videoTrackings = videoTrackings;
    }

    public List<Tracking> getVideoTrackings() {
        return videoTrackings;
    }
}
