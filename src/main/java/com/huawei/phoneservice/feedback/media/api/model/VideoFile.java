/*
 * Media file made by MediaFile.create for video MIME types; it keeps the duration given to create
 * and a codec string that reset empties.
 */
package com.huawei.phoneservice.feedback.media.api.model;

public class VideoFile extends MediaFile {

    public String codec = "";
    public long duration;

    @Override
    public void reset() {
        super.reset();
        codec = "";
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return this.duration;
    }
}
