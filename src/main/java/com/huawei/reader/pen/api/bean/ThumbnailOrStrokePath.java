/*
 * Groups three optional local file path strings in one serializable bean: a small thumbnail, a
 * thumbnail and a stroke file.
 */
package com.huawei.reader.pen.api.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

/**
 * 缩略图或笔迹的本地地址
 */

public class ThumbnailOrStrokePath extends CustomFieldHolder implements Serializable {
    public static final long serialVersionUID = -8572385699414576213L;

    /**
     * The three paths are independent and start null. Nothing here requires exactly one of them to
     * be set, so callers check each before use.
     */
    public String littleThumbnailPath; // 小缩略图地址

    public String strokePath; // 笔迹地址

    public String thumbnailPath; // 缩略图地址

    public ThumbnailOrStrokePath() {
    }

    public String getLittleThumbnailPath() {
        return littleThumbnailPath;
    }

    public String getStrokePath() {
        return strokePath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setLittleThumbnailPath(String littleThumbnailPath) {
        this.littleThumbnailPath = littleThumbnailPath;
    }

    public void setStrokePath(String strokePath) {
        this.strokePath = strokePath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
