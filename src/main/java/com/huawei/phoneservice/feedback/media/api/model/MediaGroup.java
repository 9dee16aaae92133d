/*
 * Serializable record for a group of media: its id, name, bucket id, cover path with the cover's
 * MIME type, and an item count.
 */
package com.huawei.phoneservice.feedback.media.api.model;

import java.io.Serializable;

public class MediaGroup implements Serializable {

    public static final long serialVersionUID = 830616963410733403L;

    /**
     * Starts at -2 until setId is called.
     */
    public long id = -2;
    public String name;
    public String bucketId;
    public String cover;
    public String coverMimeType;
    public int count;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        // The name, cover and bucket id getters fall back to the literal "unknown" when the field
        // is null, so they never return null; getCoverMimeType and the public fields themselves
        // can still be null.
        return this.name == null ? "unknown" : this.name;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return this.cover == null ? "unknown" : this.cover;
    }

    public void setCoverMimeType(String coverMimeType) {
        this.coverMimeType = coverMimeType;
    }

    public String getCoverMimeType() {
        return this.coverMimeType;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketId() {
        return this.bucketId == null ? "unknown" : this.bucketId;
    }
}
