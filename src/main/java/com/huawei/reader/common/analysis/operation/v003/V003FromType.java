/*
 * Maps the page a book list was opened from to the string codes "1" to "3" that V003 reports
 * carry, read through getFromType.
 */
package com.huawei.reader.common.analysis.operation.v003;

/**
 * 书籍列表页为：1-书籍详情；2-书架；3-其它
 */
public enum V003FromType {
    BOOK_DETAIL("1"), BOOKSHELF("2"), OTHER("3");

    public String fromType;

    V003FromType(String fromType) {
        this.fromType = fromType;
    }

    public String getFromType() {
        return fromType;
    }
}
