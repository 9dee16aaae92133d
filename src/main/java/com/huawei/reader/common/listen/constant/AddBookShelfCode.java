/*
 * Result codes for adding a book to the host shelf; -1 is also reported when a prior query finds
 * the book already shelved.
 */
package com.huawei.reader.common.listen.constant;

public interface AddBookShelfCode {

    /**
     * 加入书架成功
     */
    int ADD_SUCCESS = 0;

    /**
     * 书籍已经存在
     */
    int HAS_EXITS = 1;

    /**
     * 加入书架失败
     */
    int ADD_FAILED = 2;

    /**
     * 书架已满
     */
    int BOOKSHELF_HAS_FULL = 4;

    /**
     * 已在书架中
     */
    int HAD_ADD_SHELF = -1;
}
