/*
 * Carries a thumbnail count and a list of PenSdkThumbnail objects. Unlike the other result beans
 * here, it neither extends CustomFieldHolder nor implements Serializable, and count is not derived
 * from the list.
 */
package com.huawei.reader.pen.api.bean;

import java.util.List;

/**
 * 手笔SDK获取缩略图的结果
 */
public class ThumbnailsResult {
    public int count; //缩略图的总数
    public List<PenSdkThumbnail> thumbnails; //缩略图的集合

    public ThumbnailsResult() {
    }

    public int getCount() {
        return this.count;
    }

    public List<PenSdkThumbnail> getThumbnails() {
        return this.thumbnails;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setThumbnails(List<PenSdkThumbnail> thumbnails) {
        this.thumbnails = thumbnails;
    }
}
