package com.huawei.reader.bookshelf.api.constant;

/**
 * The bookshelf database operates the enumeration class
 */
public class BookshelfDBConstant {

    /**
     *The book ID of the root book shelf
     */
    public static final String ROOT_GROUP_ID = "0";

    /**
     *Type - group
     */
    public static final String TYPE_GROUP = "group";

    /**
     * The item is finished
     */
    public static final Integer BE_OVER_FLAG_END = 0;

    /**
     * The item is not finished
     */
    public static final Integer BE_OVER_FLAG_UNFINISHED = 1;

    /**
     * Not yet read
     */
    public static final Integer HAS_UNREAD = 0;

    /**
     * Already read
     */
    public static final Integer HAS_READ = 1;

    /**
     * Chapter type: main content
     */
    public static final int CHAPTER_TYPE_POSITIVE = 0;

    /**
     * Chapter type: trailer
     */
    public static final int CHAPTER_TYPE_TRAILER = 1;

    /**
     * Chapter type: titbits
     */
    public static final int CHAPTER_TYPE_TITBITS = 2;

    /**
     * Where a book came from: 0 for a local file, 1 for the network.
     */
    public static final int BOOK_SOURCE_LOCAL = 0;

    public static final int BOOK_SOURCE_NET = 1;

    /**
     * Type values mix digit strings for content kinds ("1" book, "2" audio, "3" comic) with
     * uppercase file extensions.
     */
    public static final String TYPE_TXT = "TXT";

    public static final String TYPE_BOOK = "1";

    public static final String TYPE_AUDIO = "2";

    public static final String TYPE_COMIC = "3";

    public static final String TYPE_PDF = "PDF";

    public static final String TYPE_EPUB = "EPUB";

    public static final String TYPE_PPT = "PPT";

    public static final String TYPE_DOC = "DOC";

    public static final String TYPE_PPTX = "PPTX";

    public static final String TYPE_DOCX = "DOCX";

    public static final String TYPE_XLSX = "XLSX";

    public static final String TYPE_XLS = "XLS";

    public static final String TYPE_PPS = "PPS";

    public static final String TYPE_PPSX = "PPSX";

    /**
     * Unknown position of a book on the bookshelf
     */
    public static final int BOOKSHELF_BOOK_UNKNOWN_POSITION = -1000;

    /**
     * Unknown chapter count
     */
    public static final int BOOK_CHAPTER_SUM_UNKNOWN = -1;

    /**
     * Default operation type: dialog
     */
    public static final int DEFAULT_OP_TYPE_DIALOG = 4;

    /**
     * Default operation type: pendant
     */
    public static final int DEFAULT_OP_TYPE_PENDENT = 5;

    /**
     * These are boxed Integers, like the flags above. Compare them with equals, since == compares
     * references.
     */
    public static final Integer CHAPTER_PAY_TYPE_FREE = 0;

    public static final Integer CHAPTER_PAY_TYPE_CHARGE = 1;

    /**
     * The maximum database storage for shelving operations
     */
    public static final int BOOKSHELF_DATABASE_STORE_BOOKS_MAX_COUNT = 1000;
}
