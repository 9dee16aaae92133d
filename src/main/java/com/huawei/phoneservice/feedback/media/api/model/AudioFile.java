/*
 * Media file made by MediaFile.create for audio MIME types; it keeps the duration passed to
 * create.
 */
package com.huawei.phoneservice.feedback.media.api.model;

public class AudioFile extends MediaFile {

    public long duration;

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
