/*
 * Holds one bookmark record as public fields with plain getters and setters and no logic of its
 * own. It stores content and chapter ids and names, a title, a position, a creation time, a
 * category code and a mark id. Position and time are kept as raw strings, so callers parse them.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

public class BookMark extends CustomFieldHolder implements Serializable
{
    /**
     * Checked by Java serialization, so changing it makes bookmarks written earlier unreadable.
     */
    public static final long serialVersionUID = 7972237258453829859L;

    public int category;

    public String chapterId;
    
    public String chapterName;

    public String contentId;

    public String contentName;

    public String createTime;

    /**
     * Boxed Long, so a mark with no id assigned stays null rather than 0. Unboxing it into a long
     * would then throw NullPointerException.
     */
    public Long markId;

    public String markTitle;

    public String pos;

    public int getCategory()
    {
        return category;
    }

    public String getChapterId()
    {
        return chapterId;
    }

    public String getChapterName()
    {
        return chapterName;
    }

    public String getContentId()
    {
        return contentId;
    }

    public String getContentName()
    {
        return contentName;
    }

    public String getCreateTime()
    {
        return createTime;
    }

    public Long getMarkId()
    {
        return markId;
    }

    public String getMarkTitle()
    {
        return markTitle;
    }

    public String getPos()
    {
        return pos;
    }

    public void setCategory(int category)
    {
        this.category = category;
    }

    public void setChapterId(String chapterId)
    {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName)
    {
        this.chapterName = chapterName;
    }

    public void setContentId(String contentId)
    {
        this.contentId = contentId;
    }

    public void setContentName(String contentName)
    {
        this.contentName = contentName;
    }

    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }

    public void setMarkId(Long markId)
    {
        this.markId = markId;
    }

    public void setMarkTitle(String markTitle)
    {
        this.markTitle = markTitle;
    }

    public void setPos(String pos)
    {
        this.pos = pos;
    }
}
