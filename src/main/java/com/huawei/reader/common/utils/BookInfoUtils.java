package com.huawei.reader.common.utils;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;

/**
 * BookInfoUtils
 *
 */
public class BookInfoUtils {
    /**
     * BookInfo Type
     */
    public enum BookInfoType {
        /**
         * EBOOK
         */
        EBOOK,
        /**
         * A book listening
         */
        AUDIO,
        /**
         * voice radio drama
         */
        NARRATOR,
        /**
         * comic book
         */
        CARTOON,
        /**
         * Unknown type
         */
        UNKOWN
    }

    /**
     * get BookInfo Type
     *
     * @param template     template
     * @param bookType     bookType
     * @param categoryType categoryType
     * @return BookInfoType
     */
    public static BookInfoType getBookInfoType(String template, String bookType, String categoryType) {
        // A non-empty template decides alone. An unmatched template gives UNKOWN without falling
        // back to bookType.
        if (StringUtils.isNotEmpty(template)) {
            if (StringUtils.isEqual(BookBriefInfo.TemplateType.BOOKD_ETAIL.getTemplateType(), template)) {
                return BookInfoType.EBOOK;
            }
            if (StringUtils.isEqual(BookBriefInfo.TemplateType.CARTOON_DETAIL.getTemplateType(), template)) {
                return BookInfoType.CARTOON;
            }
            if (StringUtils.isEqual(BookBriefInfo.TemplateType.AUDIO_DETAIL.getTemplateType(), template)) {
                return BookInfoType.AUDIO;
            }
            if (StringUtils.isEqual(BookBriefInfo.TemplateType.NARRATOR_DETAIL.getTemplateType(), template)) {
                return BookInfoType.NARRATOR;
            }
        } else {
            // bookType "1" and "3" decide regardless of category; "2" needs categoryType "21" or
            // "22". For example, ("", "2", "23") gives UNKOWN.
            if (StringUtils.isEqual("1", bookType)) {
                return BookInfoType.EBOOK;
            }
            if (StringUtils.isEqual("3", bookType)) {
                return BookInfoType.CARTOON;
            }
            if (StringUtils.isEqual("2", bookType) && StringUtils.isEqual("21", categoryType)) {
                return BookInfoType.AUDIO;
            }
            if (StringUtils.isEqual("2", bookType) && StringUtils.isEqual("22", categoryType)) {
                return BookInfoType.NARRATOR;
            }
        }
        return BookInfoType.UNKOWN;
    }

    /**
     * isAudioType
     *
     * @param bookInfo bookInfo
     * @return Is the book hearing
     */
    public static boolean isAudioType(BookInfo bookInfo) {
        // A null book is never of any type; it is logged and gives false.
        if (bookInfo == null) {
            Logger.e("ReaderCommon_BookInfoUtils", "bookInfo is null");
            return false;
        }

        return getBookInfoType(bookInfo.getTemplate(), bookInfo.getBookType(),
            bookInfo.getCategoryType()) == BookInfoType.AUDIO;
    }

    /**
     * isCartoonType
     *
     * @param bookInfo bookInfo
     * @return Is it a comic book
     */
    public static boolean isCartoonType(BookInfo bookInfo) {
        if (bookInfo == null) {
            Logger.e("ReaderCommon_BookInfoUtils", "bookInfo is null");
            return false;
        }
        return getBookInfoType(bookInfo.getTemplate(), bookInfo.getBookType(),
            bookInfo.getCategoryType()) == BookInfoType.CARTOON;
    }

    /**
     * isEBookType
     *
     * @param bookInfo bookInfo
     * @return Is it an electronic book
     */
    public static boolean isEBookType(BookInfo bookInfo) {
        if (bookInfo == null) {
            Logger.e("ReaderCommon_BookInfoUtils", "bookInfo is null");
            return false;
        }
        return getBookInfoType(bookInfo.getTemplate(), bookInfo.getBookType(),
            bookInfo.getCategoryType()) == BookInfoType.EBOOK;
    }

    /**
     * isNarratorType
     *
     * @param bookInfo bookInfo
     * @return Is it a voice radio play
     */
    public static boolean isNarratorType(BookInfo bookInfo) {
        if (bookInfo == null) {
            Logger.e("ReaderCommon_BookInfoUtils", "bookInfo is null");
            return false;
        }
        return getBookInfoType(bookInfo.getTemplate(), bookInfo.getBookType(),
            bookInfo.getCategoryType()) == BookInfoType.NARRATOR;
    }

    /**
     * isAudioType
     *
     * @param template     template
     * @param bookType     bookType
     * @param categoryType categoryType
     * @return Is the book hearing
     */
    public static boolean isAudioType(String template, String bookType, String categoryType) {
        // Same rules as the BookInfo overloads, without the null check on a book.
        return getBookInfoType(template, bookType, categoryType) == BookInfoType.AUDIO;
    }

    /**
     * isCartoonType
     *
     * @param template     template
     * @param bookType     bookType
     * @param categoryType categoryType
     * @return Is it a comic book
     */
    public static boolean isCartoonType(String template, String bookType, String categoryType) {
        return getBookInfoType(template, bookType, categoryType) == BookInfoType.CARTOON;
    }

    /**
     * isEBookType
     *
     * @param template     template
     * @param bookType     bookType
     * @param categoryType categoryType
     * @return Is it an electronic book
     */
    public static boolean isEBookType(String template, String bookType, String categoryType) {
        return getBookInfoType(template, bookType, categoryType) == BookInfoType.EBOOK;
    }

    /**
     * isNarratorType
     *
     * @param template     template
     * @param bookType     bookType
     * @param categoryType categoryType
     * @return Is it a voice radio play
     */
    public static boolean isNarratorType(String template, String bookType, String categoryType) {
        return getBookInfoType(template, bookType, categoryType) == BookInfoType.NARRATOR;
    }
}
