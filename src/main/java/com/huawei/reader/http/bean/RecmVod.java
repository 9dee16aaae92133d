/*
 * One page of recommended items for a subject: a title, a next-page flag and two item lists,
 * BookInfo entries in vodList and Content entries in contentList. recmHasNextPage turns the int
 * flag into a boolean. Every other method is a plain accessor that stores or returns the list
 * itself, not a copy.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;
import java.util.List;

import unnamed.CustomFieldHolder;

/**
 * 首页推荐更多返回的数据
 */
public class RecmVod extends CustomFieldHolder implements Serializable {
    public static final long serialVersionUID = 9057046321857903919L;

    /**
     * 标识是否还有下一页
     */
    public static final int HAS_NEXT_PAGE = 1;

    /**
     * subjectId
     */
    public String subjectId;

    /**
     * 一级对象数组标题
     */
    public String title;

    /**
     * 一级对象数据是否有下一页标识：0——无下一页，1——有下一页
     */
    public int hasNextPage;

    /**
     * vodList
     */
    public List<BookInfo> vodList;

    /**
     * contentList
     */
    public List<Content> contentList;

    public List<Content> getContentList() {
        return contentList;
    }

    public int getHasNextPage() {
        return hasNextPage;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getTitle() {
        return title;
    }

    public List<BookInfo> getVodList() {
        return vodList;
    }

    /**
     * True only when hasNextPage equals HAS_NEXT_PAGE (1). An unset flag, which is 0, or any other
     * value reads as having no next page.
     */
    public boolean recmHasNextPage() {
        return this.hasNextPage == HAS_NEXT_PAGE;
    }

    public void setContentList(List<Content> contentList1) {
        this.contentList = contentList1;
    }

    public void setHasNextPage(int hasNextPage1) {
        this.hasNextPage = hasNextPage1;
    }

    public void setSubjectId(String subjectId1) {
        this.subjectId = subjectId1;
    }

    public void setTitle(String title1) {
        this.title = title1;
    }

    public void setVodList(List<BookInfo> vodList1) {
        this.vodList = vodList1;
    }
}
