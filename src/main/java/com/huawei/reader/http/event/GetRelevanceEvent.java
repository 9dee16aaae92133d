/*
 * Request input for the related-content query, pairing a book type with a search keyword.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 关联内容查询服务入参
 */
public class GetRelevanceEvent extends BaseInnerEvent {
    /**
     * 书籍类型
     */
    public int bookType;

    /**
     * 搜索的关键字
     */
    public String keyword;

    public int getBookType() {
        return bookType;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * bookType reads 0 if never set, and no range check is made here.
     */
    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
