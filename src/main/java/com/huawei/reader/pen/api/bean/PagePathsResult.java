/*
 * Wraps a list of drawable PenSdkAnnotation objects. The setter keeps the caller's list reference
 * and the getter hands back that same list, so a change made on either side is seen by both.
 */
package com.huawei.reader.pen.api.bean;

import java.io.Serializable;
import java.util.List;

import unnamed.CustomFieldHolder;

/**
 * 手笔SDK获取可绘制批注的结果
 */
public class PagePathsResult extends CustomFieldHolder implements Serializable
{
    public static final long serialVersionUID = 4976013955912473804L;

    public List<PenSdkAnnotation> drawableAnnotations; //可绘制批注的集合

    public PagePathsResult()
    {
    }

    public List<PenSdkAnnotation> getDrawableAnnotations()
    {
        return drawableAnnotations;
    }

    public void setDrawableAnnotations(List<PenSdkAnnotation> drawableAnnotations)
    {
        this.drawableAnnotations = drawableAnnotations;
    }
}
