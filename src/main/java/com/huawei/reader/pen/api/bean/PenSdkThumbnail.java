/*
 * Models one thumbnail: the anchors at the start and end of its drawing, plus a local path and a
 * download address, all plain fields set and read without checks.
 */
package com.huawei.reader.pen.api.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

/**
 * 缩略图的实体类
 */
public class PenSdkThumbnail extends CustomFieldHolder implements Serializable
{
    public static final long serialVersionUID = -7035772205700658665L;

    public PenSdkAnchor downAnchor; //绘制ActionDown的时候的资源坐标

    /**
     * thumbnailPath and thumbnailUrl are independent. Either or both may be null, and setting one
     * does not change the other, so readers check each before choosing a source.
     */
    public String thumbnailPath; //缩略图存放路径

    public String thumbnailUrl; //缩略图下载地址

    public PenSdkAnchor upAnchor; //绘制ActionUp的时候的资源坐标

    public PenSdkThumbnail()
    {
    }

    public PenSdkAnchor getDownAnchor()
    {
        return downAnchor;
    }

    public String getThumbnailPath()
    {
        return thumbnailPath;
    }

    public String getThumbnailUrl()
    {
        return thumbnailUrl;
    }

    public PenSdkAnchor getUpAnchor()
    {
        return upAnchor;
    }

    public void setDownAnchor(PenSdkAnchor downAnchor)
    {
        this.downAnchor = downAnchor;
    }

    public void setThumbnailPath(String thumbnailPath)
    {
        this.thumbnailPath = thumbnailPath;
    }

    public void setThumbnailUrl(String thumbnailUrl)
    {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setUpAnchor(PenSdkAnchor upAnchor)
    {
        this.upAnchor = upAnchor;
    }
}
