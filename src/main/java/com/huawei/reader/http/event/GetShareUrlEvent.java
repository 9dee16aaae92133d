package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 获取书籍分享链接事件
 */
public class GetShareUrlEvent extends BaseInnerEvent {
    public String bookId;

    public GetShareUrlEvent(String bookId) {
        this.bookId = bookId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }
}
