/*
 * Request input for querying the device bookshelf. It carries a last update time, an optional
 * category filter, a query mode and a content ID. Paging starts at page 1 with 10 items per page.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 查询终端书架数据传参
 */
public class QueryBookshelfEvent extends BaseInnerEvent {
    /**
     * 书架上次更新时间，查询更新用
     */
    public String updateTime;

    /**
     * 过滤条件
     */
    public Integer category;

    /**
     * 查询方式
     */
    public int queryType;

    /**
     * 查询指定书籍的更新信息
     */
    public String contentId;

    /**
     * 页码，设置默认值
     */
    public int pageNum = 1;

    /**
     * 页截止条目数，设置默认值
     */
    public int pageSize = 10;

    public Integer getCategory() {
        return category;
    }

    public String getContentId() {
        return contentId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getQueryType() {
        return queryType;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * category is boxed so it can stay null when no filter is wanted.
     */
    public void setCategory(Integer category) {
        this.category = category;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * The setters replace the defaults of page 1 and size 10 without any range check.
     */
    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * queryType has no initializer, so it reads 0 unless set.
     */
    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
