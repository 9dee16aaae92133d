/*
 * Summarizes notes for one book: its content id, name and category, how many notes it has, and
 * when they were last updated. Each field is public with a plain getter and setter, and the class
 * is Serializable with a fixed serialVersionUID.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

/**
 * BookNoteInfo Bean
 */
public class BookNoteInfo extends CustomFieldHolder implements Serializable
{
    public static final long serialVersionUID = 6015252461387084575L;

    /**
     * 书籍分类
     */
    public int category;

    /**
     * bookId
     */
    public String contentId;

    /**
     * 笔记条数
     */
    public int noteSize;

    /**
     * 更新时间
     */
    public String updateTime;

    /**
     * 书籍名称
     */
    public String contentName;

    public int getCategory()
    {
        return category;
    }

    public String getContentId()
    {
        return contentId;
    }

    public String getContentName()
    {
        return contentName;
    }

    public int getNoteSize()
    {
        return noteSize;
    }

    public String getUpdateTime()
    {
        return updateTime;
    }

    public void setCategory(int category)
    {
        this.category = category;
    }

    public void setContentId(String contentId)
    {
        this.contentId = contentId;
    }

    public void setContentName(String contentName)
    {
        this.contentName = contentName;
    }

    /**
     * Takes any int, negatives included, without checks. noteSize is 0 when never set.
     */
    public void setNoteSize(int noteSize)
    {
        this.noteSize = noteSize;
    }

    public void setUpdateTime(String updateTime)
    {
        this.updateTime = updateTime;
    }
}
