/*
 * Base description of a playable source: format, type code, version, URL, size and chapter id.
 * PlayInfo extends it and also nests one as headSource.
 */
package com.huawei.reader.http.bean;

import unnamed.CustomFieldHolder;

public class PlaySourceInfo extends CustomFieldHolder {
    public String format;

    /**
     * Nullable; PlayInfo checks it for null before comparing it with its PlaySourceType codes.
     */
    public Integer playSourceType;

    public long playSourceVer;

    public String playUrl;

    public int size;

    public String spChapterId;

    public String getFormat() {
        return this.format;
    }

    public Integer getPlaySourceType() {
        return this.playSourceType;
    }

    /**
     * Boxes the primitive field, so the result is never null and is 0 when unset.
     */
    public Long getPlaySourceVer() {
        return this.playSourceVer;
    }

    public String getPlayUrl() {
        return this.playUrl;
    }

    public int getSize() {
        return this.size;
    }

    public String getSpChapterId() {
        return this.spChapterId;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setPlaySourceType(Integer playSourceType) {
        this.playSourceType = playSourceType;
    }

    public void setPlaySourceVer(long playSourceVer) {
        this.playSourceVer = playSourceVer;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSpChapterId(String spChapterId) {
        this.spChapterId = spChapterId;
    }
}
