/*
 * Holds a book id and an ad keyword, kept here as a String, for a book detail page request; both
 * are null until set.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

public class GetBookDetailPageEvent extends BaseInnerEvent {
    public String adKeyWord;

    public String bookId;

    public String getAdKeyWord() {
        return adKeyWord;
    }

    public String getBookId() {
        return bookId;
    }

    public void setAdKeyWord(String adKeyWord) {
        this.adKeyWord = adKeyWord;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }
}
