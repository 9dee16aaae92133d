/*
 * Request event for full-text search: keyword, source (own library or third party), book type,
 * paging window and selected filters. The class constants give the allowed codes, and
 * getSourceType maps an unset source to the own-library code.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.bean.SelectedSearchPageFilterGroup;

/**
 * 全文检索event
 *
 */
public class ContentSearchEvent extends BaseInnerEvent {

    /***
     * 0.搜索全部
     */
    public static final int BOOK_TYPE_ALL = 0;

    /***
     * 1.搜索电子书
     */
    public static final int BOOK_TYPE_BOOK = 1;

    /***
     * 2.搜索听书
     */
    public static final int BOOK_TYPE_AUDIO = 2;

    /***
     * 1.本库
     */
    public static final int BOOK_FROM_US = 1;

    /***
     * 2.三方
     */
    public static final int BOOK_FROM_THIRD = 2;

    /***
     * 搜索关键字
     */
    public String keyword;

    /***
     * 书籍来源: 1.本库  2.三方
     */
    public int sourceType = BOOK_FROM_US;

    /**
     * 书籍类型: 0.搜索全部  1.搜索电子书  2.搜索听书
     */
    public int bookType;

    /**
     * 从列表第几条开始
     */
    public int offset;

    /**
     * 返回列表个数
     */
    public int count;

    /***
     * 搜索页筛选条件
     */
    public SelectedSearchPageFilterGroup filterGroup;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    /**
     * Offset and count form the page window; for example, offset 20 with count 10 asks for the ten
     * items starting at position 20. Neither value is checked for negatives here.
     */
    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Falls back to BOOK_FROM_US when the field holds 0, for example after setSourceType(0), so
     * this getter never returns 0. Any other value, including unknown codes, is returned
     * unchanged. Reading the public field directly skips this mapping.
     */
    public int getSourceType() {
        if (sourceType == 0) {
            return BOOK_FROM_US;
        }
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public SelectedSearchPageFilterGroup getFilterGroup() {
        return filterGroup;
    }

    public void setFilterGroup(SelectedSearchPageFilterGroup filterGroup) {
        this.filterGroup = filterGroup;
    }
}
