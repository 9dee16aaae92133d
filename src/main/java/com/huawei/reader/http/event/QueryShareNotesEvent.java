package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 查询分享笔记列表事件
 */
public class QueryShareNotesEvent extends BaseInnerEvent {
    public String contentId;
    public String chapterId;
    public String sharePos;
    public int pageNum;
    public int pageSize;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getSharePos() {
        return sharePos;
    }

    public void setSharePos(String sharePos) {
        this.sharePos = sharePos;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
