/*
 * Carries an annotation query result: a count and a list of PenSdkAnnotation objects, each set and
 * read as is, with no checks or copies.
 */
package com.huawei.reader.pen.api.bean;

import java.io.Serializable;
import java.util.List;

import unnamed.CustomFieldHolder;

/**
 * 手笔SDK获取批注数据的结果
 */
public class AnnotationsResult extends CustomFieldHolder implements Serializable
{
    public static final long serialVersionUID = -6061347099719062951L;

    /**
     * Stored on its own and not computed from originalAnnotations, so it can differ from the list
     * size when callers set the two separately.
     */
    public int                   count; //批注的总数

    public List<PenSdkAnnotation> originalAnnotations; //批注的集合

    public AnnotationsResult()
    {
    }

    public int getCount()
    {
        return count;
    }

    public List<PenSdkAnnotation> getOriginalAnnotations()
    {
        return originalAnnotations;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public void setOriginalAnnotations(List<PenSdkAnnotation> originalAnnotations)
    {
        this.originalAnnotations = originalAnnotations;
    }
}
