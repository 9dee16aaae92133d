/*
 * Request event for deleting a bookmark, naming the content and the id of the bookmark within it.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 删除书签event
 * 
 */
public class DelBookMarkEvent extends BaseInnerEvent {
    /**
     * 内容ID
     */
    public String contentId;

    /**
     * 书签ID
     */
    public Long bookMarkId;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * This is a boxed Long, so an unset id stays null rather than 0.
     */
    public Long getBookMarkId() {
        return bookMarkId;
    }

    public void setBookMarkId(Long bookMarkId) {
        this.bookMarkId = bookMarkId;
    }
}
