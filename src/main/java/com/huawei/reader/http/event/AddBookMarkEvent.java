/*
 * Request event for adding a bookmark; it carries only one BookMark object on top of the inherited
 * event data.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.bean.BookMark;

/**
 * 添加书签请求event
 * 
 */
public class AddBookMarkEvent extends BaseInnerEvent {
    /**
     * 书签信息 bookMark
     */
    public BookMark bookMark;

    public BookMark getBookMark() {
        return bookMark;
    }

    public void setBookMark(BookMark bookMark) {
        this.bookMark = bookMark;
    }
}
