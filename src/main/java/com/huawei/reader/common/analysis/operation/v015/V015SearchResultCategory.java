/*
 * Maps each kind of search result, such as a book, author, publisher or activity, to the codes "1"
 * to "6". getCategory supplies the category field of a V015 report.
 */
package com.huawei.reader.common.analysis.operation.v015;

/**
 * 搜索结果分类
 */

public enum V015SearchResultCategory {
    /**
     * 书籍
     */
    BOOK("1"),

    /**
     * 作者
     */
    AUTHOR("2"),

    /**
     * 书籍分类
     */
    BOOK_CATEGORY("3"),

    /**
     * 出版商
     */
    PUBLISHER("4"),

    /**
     * 活动/专题
     */
    ACTIVITY_OR_TOPIC("5"),

    /**
     * 其它
     */
    OTHER("6");

    public String category;

    V015SearchResultCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }
}
