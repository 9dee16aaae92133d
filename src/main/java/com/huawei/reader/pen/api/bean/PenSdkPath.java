/*
 * Models one pen stroke: pen type, color and width, the anchors and layout points at its start and
 * end, and the points in between, kept both as a list and as a byte array. The byte array is
 * copied on the way in and on the way out, while every other reference is stored and returned as
 * is.
 */
package com.huawei.reader.pen.api.bean;

import java.io.Serializable;
import java.util.List;

import unnamed.CustomFieldHolder;

/**
 * 绘制笔迹路径的实体类
 */
public class PenSdkPath extends CustomFieldHolder implements Serializable, Cloneable {
    public static final long serialVersionUID = -5514128999157238776L;

    public int penType; // 笔型

    public PenSdkAnchor downAnchor; // 绘制路径起点对应的资源坐标

    public PenSdkAnchor upAnchor; // 绘制路径终点对应的资源坐标

    public PenSdkPoint downPoint; // 绘制路径起点对应的布局坐标

    public PenSdkPoint upPoint; // 绘制路径终点对应的布局坐标

    public List<PenSdkPoint> movePoints; // 移动绘制路径的布局坐标集合

    /**
     * Kept separately from movePoints; neither setter converts one form into the other.
     */
    public byte[] movePointsBytes; // 移动绘制路径的布局坐标的字节流

    public int penColor;   // 画笔颜色

    public int penWidth;   //画笔宽度

    public PenSdkPath() {
    }

    /**
     * Object.clone makes a shallow copy, so the copy shares the anchors, points, movePoints list
     * and movePointsBytes array with this path. The exception cannot occur here because the class
     * implements Cloneable.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public PenSdkAnchor getDownAnchor() {
        return this.downAnchor;
    }

    public PenSdkPoint getDownPoint() {
        return this.downPoint;
    }

    public List<PenSdkPoint> getMovePoints() {
        return this.movePoints;
    }

    public byte[] getMovePointsBytes() {
        // Returns a new copy on each call. For stored bytes {1, 2}, changing element 0 of the
        // result leaves the stored array at {1, 2}; null stays null.
        return this.movePointsBytes == null ? null : this.movePointsBytes.clone();
    }

    public int getPenColor() {
        return this.penColor;
    }

    public int getPenType() {
        return this.penType;
    }

    public int getPenWidth() {
        return this.penWidth;
    }

    public PenSdkAnchor getUpAnchor() {
        return this.upAnchor;
    }

    public PenSdkPoint getUpPoint() {
        return this.upPoint;
    }

    public void setDownAnchor(PenSdkAnchor downAnchor) {
        this.downAnchor = downAnchor;
    }

    public void setDownPoint(PenSdkPoint downPoint) {
        this.downPoint = downPoint;
    }

    public void setMovePoints(List<PenSdkPoint> movePoints) {
        this.movePoints = movePoints;
    }

    public void setMovePointsBytes(byte[] movePointsBytes) {
        this.movePointsBytes = (movePointsBytes == null ? null : movePointsBytes.clone());
    }

    public void setPenColor(int penColor) {
        this.penColor = penColor;
    }

    public void setPenType(int penType) {
        this.penType = penType;
    }

    public void setPenWidth(int penWidth) {
        this.penWidth = penWidth;
    }

    public void setUpAnchor(PenSdkAnchor upAnchor) {
        this.upAnchor = upAnchor;
    }

    public void setUpPoint(PenSdkPoint upPoint) {
        this.upPoint = upPoint;
    }
}
