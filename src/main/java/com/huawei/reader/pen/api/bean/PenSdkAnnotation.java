/*
 * Models one annotation as a mutable bean: ids and time stamps, position strings, the first
 * touch-down anchor, a list of PenSdkPath strokes, snapshot and thumbnail images in both Bitmap
 * and Base64 text form, and per-axis size factors. Every accessor reads or writes its field
 * directly and stores references as given. Nothing links paired fields, such as a Bitmap and its
 * Base64 text, or strokes and strokesPath.
 */
package com.huawei.reader.pen.api.bean;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.List;

import unnamed.CustomFieldHolder;

/**
 * 批注的实体类
 */
public class PenSdkAnnotation extends CustomFieldHolder implements Serializable
{
    /**
     * Pins the version of the serialized form; changing it stops older serialized annotations from
     * being read back.
     */
    public static final long serialVersionUID = 1321487646464987646L;

    public String          annotationId; //批注ID

    public String          anchorPos; //锚点位置

    /**
     * The time and id fields use boxed Long, so each can be null when unset; with no initializer
     * they all start null.
     */
    public Long            createTime; //创建批注的时间
    public Long            deleteTime; //删除批注的时间
    public PenSdkAnchor    firstDownAnchor; //第一次ActionDown对应的资源坐标
    public Long            lastUpdateTime; //更新批注的时间
    public Long            noteId; //笔记ID
    public String          pos; //资源坐标信息
    public String          position; //位置信息
    /**
     * A primitive int, so an unset screen type reads as 0 rather than null.
     */
    public int             screenType; //屏幕类型
    public Long            serverSyncTime; //服务同步时间
    /**
     * snapShot and snapShotBase64 are set separately, and setting one neither fills nor clears the
     * other; the same holds for thumbnail and thumbnailBase64.
     */
    public Bitmap          snapShot; //绘制快照
    public String          snapShotBase64; //绘制快照Base64
    /**
     * strokes holds stroke objects in memory while strokesPath is a separate string; neither
     * setter derives one from the other.
     */
    public List<PenSdkPath> strokes; //绘制path集合
    public String          strokesPath; //笔迹地址

    public Bitmap thumbnail;        //缩略图
    public String thumbnailBase64;  //缩略图Base64
    /**
     * Both factors default to 1.0f on each new instance. Because they are boxed Float, their
     * setters accept null, after which any caller that unboxes them to float throws
     * NullPointerException.
     */
    public Float  xSizeAdjust  = 1.0f;  //x轴尺寸调整
    public Float  ySizeAdjust  = 1.0f;  //y轴尺寸调整

    public PenSdkAnnotation()
    {
    }

    public String getAnchorPos()
    {
        return anchorPos;
    }

    public String getAnnotationId()
    {
        return annotationId;
    }

    public Long getCreateTime()
    {
        return createTime;
    }

    public Long getDeleteTime()
    {
        return deleteTime;
    }

    public PenSdkAnchor getFirstDownAnchor()
    {
        return firstDownAnchor;
    }

    public Long getLastUpdateTime()
    {
        return lastUpdateTime;
    }

    public Long getNoteId()
    {
        return noteId;
    }

    public String getPos()
    {
        return pos;
    }

    public String getPosition()
    {
        return position;
    }

    public int getScreenType()
    {
        return screenType;
    }

    public Long getServerSyncTime()
    {
        return serverSyncTime;
    }

    public Bitmap getSnapShot()
    {
        return snapShot;
    }

    public String getSnapShotBase64()
    {
        return snapShotBase64;
    }

    /**
     * Returns the list itself, not a copy, so edits made through the returned list change this
     * annotation's strokes.
     */
    public List<PenSdkPath> getStrokes()
    {
        return strokes;
    }

    public String getStrokesPath()
    {
        return strokesPath;
    }

    public Bitmap getThumbnail()
    {
        return thumbnail;
    }

    public String getThumbnailBase64()
    {
        return thumbnailBase64;
    }

    public Float getXSizeAdjust()
    {
        return xSizeAdjust;
    }

    public Float getYSizeAdjust()
    {
        return ySizeAdjust;
    }

    public void setAnchorPos(String anchorPos)
    {
        this.anchorPos = anchorPos;
    }

    public void setAnnotationId(String annotationId)
    {
        this.annotationId = annotationId;
    }

    public void setCreateTime(Long createTime)
    {
        this.createTime = createTime;
    }

    public void setDeleteTime(Long deleteTime)
    {
        this.deleteTime = deleteTime;
    }

    public void setFirstDownAnchor(PenSdkAnchor firstDownAnchor)
    {
        this.firstDownAnchor = firstDownAnchor;
    }

    public void setLastUpdateTime(Long lastUpdateTime)
    {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setNoteId(Long noteId)
    {
        this.noteId = noteId;
    }

    public void setPos(String pos)
    {
        this.pos = pos;
    }

    public void setPosition(String position)
    {
        this.position = position;
    }

    public void setScreenType(int screenType)
    {
        this.screenType = screenType;
    }

    public void setServerSyncTime(Long serverSyncTime)
    {
        this.serverSyncTime = serverSyncTime;
    }

    public void setSnapShot(Bitmap snapShot)
    {
        this.snapShot = snapShot;
    }

    public void setSnapShotBase64(String snapShotBase64)
    {
        this.snapShotBase64 = snapShotBase64;
    }

    public void setStrokes(List<PenSdkPath> strokes)
    {
        this.strokes = strokes;
    }

    public void setStrokesPath(String strokesPath)
    {
        this.strokesPath = strokesPath;
    }

    public void setThumbnail(Bitmap thumbnail)
    {
        this.thumbnail = thumbnail;
    }

    public void setThumbnailBase64(String thumbnailBase64)
    {
        this.thumbnailBase64 = thumbnailBase64;
    }

    public void setXSizeAdjust(Float xSizeAdjust)
    {
        this.xSizeAdjust = xSizeAdjust;
    }

    public void setYSizeAdjust(Float ySizeAdjust)
    {
        this.ySizeAdjust = ySizeAdjust;
    }
}
