/*
 * Routes book-related click reports to one of two analytics events: books whose type is "2" go to
 * V016, and every other book goes to V011. reportEvent handles a single book. reportBatchEvent
 * splits a list into the two groups and sends at most one event per group. For each group,
 * JoinInfo concatenates the ids, names, categories and themes into delimited strings. The ifType
 * values passed in are forwarded unchanged to the event constructors, and sending always goes
 * through MonitorBIAPI.
 */
package com.huawei.reader.common.analysis.operation;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.array.Acceptor;
import com.huawei.reader.common.analysis.AnalysisUtil;
import com.huawei.reader.common.analysis.operation.v011.V011Event;
import com.huawei.reader.common.analysis.operation.v011.V011IfType;
import com.huawei.reader.common.analysis.operation.v016.V016Event;
import com.huawei.reader.common.analysis.operation.v016.V016IfType;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;

import java.util.Iterator;
import java.util.List;

/**
 * V011 V016 点击事件上报工具类
 */
public final class V011And16EventUtil {
    public static final String TAG = "ReaderCommon_V011And16EventUtil";

    /**
     * 分割符
     */
    public static final String STR_SPLIT = "|";
    /**
     * Separator placed between books' themes in JoinInfo, while ids, names and categories use
     * STR_SPLIT.
     */
    public static final String STR_THEME_SPLIT = ",";

    /**
     * 加入书架上报v011或v016事件
     *
     * @param bookInfo 书籍信息
     */
    public static void reportAddBookShelfEvent(BookInfo bookInfo) {
        // Single-book path using each event's add-to-bookshelf ifType; the book's type decides
        // which of the two is sent.
        reportEvent(bookInfo, V011IfType.ADD_BOOKSHELF.getIfType(), V016IfType.ADD_BOOKSHELF.getIfType());
    }

    /**
     * 批量上报点击事件
     *
     * @param bookInfoList    bookInfoList
     * @param v011IfTypeParam v011的ifType 对应 {@link V011IfType}
     * @param v016IfTypeParam v016的ifType 对应 {@link V016IfType}
     */
    public static void reportBatchEvent(List<BookInfo> bookInfoList, String v011IfTypeParam,
        String v016IfTypeParam) {
        // A null or empty list ends here with only an error log, and no event is sent.
        if (CollectionUtils.isEmpty(bookInfoList)) {
            Logger.e(TAG, "bookInfoList is empty ,can't report event");
            return;
        }
        // The list is scanned twice, once per filter, and null entries are logged and dropped in
        // both scans.
        List<BookInfo> bookInfos = CollectionUtils.filter(bookInfoList, new Acceptor<BookInfo>() {
            @Override
            public boolean accept(BookInfo bookInfo) {
                //过滤非有声书
                if (bookInfo == null) {
                    Logger.e(TAG, "reportBatchEvent bookInfo is null");
                    return false;
                }
                // The two filters test the same condition with opposite results, so each non-null
                // book falls into exactly one group.
                return !StringUtils.isEqual("2", bookInfo.getBookType());
            }
        });
        List<BookInfo> voiceInfos = CollectionUtils.filter(bookInfoList, new Acceptor<BookInfo>() {
            @Override
            public boolean accept(BookInfo bookInfo) {
                //过滤有声书
                if (bookInfo == null) {
                    Logger.e(TAG, "reportBatchEvent bookInfo is null");
                    return false;
                }
                return StringUtils.isEqual("2", bookInfo.getBookType());
            }
        });

        // Example: three books of types 1, 2 and 1 produce one V011 event covering the two type-1
        // books and one V016 event for the other. A group that ends up empty sends nothing.
        if (CollectionUtils.isNotEmpty(bookInfos)) {
            JoinInfo joinInfo = new JoinInfo(bookInfos).invoke();
            V011Event v011Event = new V011Event(v011IfTypeParam, joinInfo.getBookIds(), joinInfo.getBookNames(),
                joinInfo.getCategoryType(), joinInfo.getTheme());
            MonitorBIAPI.onReportV011ContentUse(v011Event);
        }
        if (CollectionUtils.isNotEmpty(voiceInfos)) {
            JoinInfo joinInfo = new JoinInfo(voiceInfos).invoke();
            V016Event v016Event = new V016Event(v016IfTypeParam, joinInfo.getBookIds(), joinInfo.getBookNames(),
                joinInfo.getCategoryType(), joinInfo.getTheme());
            MonitorBIAPI.onReportV016VoicePlay(v016Event);
        }
    }

    public static void reportEvent(BookInfo bookInfo, String v011IfTypeParam, String v016IfTypeParam) {
        if (bookInfo == null) {
            Logger.e(TAG, "bookInfo is null ,can't report event");
            return;
        }
        // Same split as the batch path, but for a single book the fields and formatted theme go
        // straight into the event without JoinInfo.
        if (StringUtils.isEqual("2", bookInfo.getBookType())) {
            V016Event v016Event = new V016Event(v016IfTypeParam, bookInfo.getBookId(), bookInfo.getBookName(),
                bookInfo.getCategoryType(), AnalysisUtil.formatTheme(bookInfo.getTheme()));
            MonitorBIAPI.onReportV016VoicePlay(v016Event);
        } else {
            V011Event v011Event = new V011Event(v011IfTypeParam, bookInfo.getBookId(), bookInfo.getBookName(),
                bookInfo.getCategoryType(), AnalysisUtil.formatTheme(bookInfo.getTheme()));
            MonitorBIAPI.onReportV011ContentUse(v011Event);
        }
    }

    /**
     * Accumulator whose getters return empty strings until invoke() fills the builders. Each call
     * to invoke appends the whole list again, so one call per instance gives one entry per book.
     */
    public static class JoinInfo {
        public List<BookInfo> eBookList;

        /**
         * 书ID, 格式为90000xxxx1|90000xxxx3
         */
        public StringBuilder bookIds = new StringBuilder();

        /**
         * 书籍的分类信息:格式为1|2|3
         */
        public StringBuilder categoryType = new StringBuilder();

        /**
         * 书籍的主题信息，以,隔开
         */
        public StringBuilder theme = new StringBuilder();

        /**
         * 书籍的名字，以|隔开
         */
        public StringBuilder bookNames = new StringBuilder();

        public JoinInfo(List<BookInfo> eBookList) {
            this.eBookList = eBookList;
        }

        public String getBookIds() {
            return bookIds.toString();
        }

        public String getBookNames() {
            return bookNames.toString();
        }

        public String getCategoryType() {
            return categoryType.toString();
        }

        public String getTheme() {
            return theme.toString();
        }

        public JoinInfo invoke() {
            BookBriefInfo eBook;
            // The size is taken before iterating so a separator can follow every element except
            // the last.
            int tmpSize = eBookList.size();
            int i = 0;
            Iterator<BookInfo> iterator = eBookList.iterator();

            while (iterator.hasNext()) {
                // Elements are used without a null check; reportBatchEvent removes nulls before
                // building a JoinInfo.
                eBook = iterator.next();
                // The counter is incremented before the check. For three books, separators follow
                // items 1 and 2 only, giving "a|b|c" for ids and names.
                ++i;
                bookIds.append(eBook.getBookId());
                categoryType.append(eBook.getCategoryType());
                // Each theme is formatted before joining, the same way the single-book path
                // formats it.
                theme.append(AnalysisUtil.formatTheme(eBook.getTheme()));

                bookNames.append(eBook.getBookName());
                if (i < tmpSize) {
                    bookIds.append(STR_SPLIT);
                    categoryType.append(STR_SPLIT);
                    theme.append(STR_THEME_SPLIT);

                    bookNames.append(STR_SPLIT);
                }
            }
            // Returns this so construction, joining and the getters can be chained in one
            // expression.
            return this;
        }
    }
}
