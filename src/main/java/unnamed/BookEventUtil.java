/*
 * Builds and sends analytics events when a user adds books to the bookshelf, comments, rates or
 * sends feedback. Public entry points null-check the book and map an EntryPoint to a from-type
 * string through the chained getFromType, getExtraFromType and getOtherFromType switches.
 * reportEvent then sends a V016 event for book type "2" and a V011 event for any other type. Both
 * single-event builders read shared state: the recommend value cached in ContentCacheManager and
 * the last search held by SearchContext. reportBatchEvent splits a list by the same type test and
 * uses BookInfoBatch to build one joined event per kind.
 */
package unnamed;

import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase.EntryPoint;
import com.huawei.reader.common.analysis.operation.v011.V011Event;
import com.huawei.reader.common.analysis.operation.v016.V016Event;
import com.huawei.reader.http.bean.BookInfo;

import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * Book Event Reporter
 */
public final class BookEventUtil {

    /**
     * Operate type for a written comment, checked by reportCommentEvent; any value other than this
     * and OPERATE_TYPE_RATING is only logged.
     */
    public static final int OPERATE_TYPE_COMMENT = 1;

    public static final int OPERATE_TYPE_RATING = 2;

    /**
     * Maps an entry point to the from-type string for the book's type. Types "1" and "3" count as
     * books and mostly map to ReaderFromType; any other type, including "2" and null, uses
     * FromSource or gets null. Cases not listed here fall through to getExtraFromType and then
     * getOtherFromType, so an EntryPoint handled in none of the three switches yields null with a
     * warning.
     */
    public static String getFromType(EntryPoint fromType, String bookType) {
        Logger.info3("ReaderCommon_V011And16EventUtil", "getFromType fromType:" + fromType + ",bookType:" + bookType);
        // This guard is needed because the later switches run on the enum directly, and a switch
        // on a null enum throws NullPointerException.
        if (fromType == null) {
            Logger.error5("ReaderCommon_V011And16EventUtil", "getFromType fromType is null");
            return null;
        }

        String realFrom = null;
        boolean isBook = StringUtils4.isEqual(bookType, "1")
                || StringUtils4.isEqual(bookType, "3");
        switch (fromType) {
            case BOOK_DETAIL:
                realFrom = isBook ? ReaderFromType.BOOK_DETAIL.getFromType() : FromSource.BOOK_DETAIL.getFromType();
                break;
            case PURCHASE_RECORD:
                realFrom = isBook ? ReaderFromType.PURCHASE_RECORD.getFromType() : FromSource.PURCHASE_RECORD.getFromType();
                break;
            case DOWNLOAD_LIST:
                // Download list and reader browser have no non-book value, so for type "2" the
                // event is sent without a from-type.
                realFrom = isBook ? ReaderFromType.DOWNLOAD_LIST.getFromType() : null;
                break;
            case READER_BROWSER:
                realFrom = isBook ? ReaderFromType.READER_BROWSER.getFromType() : null;
                break;
            default:
                realFrom = getExtraFromType(fromType, isBook);
                break;
        }
        return realFrom;
    }

    /**
     * Second stage of the lookup. fromType must not be null, because the switch throws
     * NullPointerException on null. Each case listed here has a value only for books.
     */
    public static String getExtraFromType(EntryPoint fromType, boolean isBook) {
        String realFrom = null;
        switch (fromType) {
            case GIFT_REDEEM:
                realFrom = isBook ? ReaderFromType.GIFT_REDEEM.getFromType() : null;
                break;
            case OPEN_ABILITY:
                realFrom = isBook ? ReaderFromType.OPEN_ABILITY.getFromType() : null;
                break;
            case BOOK_STORE:
                realFrom = isBook ? ReaderFromType.BOOK_STORE.getFromType() : null;
                break;
            case CAMPAIGN_GET:
                realFrom = isBook ? ReaderFromType.CAMPAIGN_GET.getFromType() : null;
                break;
            default:
                realFrom = getOtherFromType(fromType, isBook);
                break;
        }
        return realFrom;
    }

    /**
     * Returns "M17" only when isSelfVersion is true and the book is null or of type "2"; in every
     * other case the HA model is used. Example: a self version with a type "1" book gives
     * getHAModel(), because the second check overrides the first.
     */
    public static String getModel(BookInfo bookInfo) {
        String model = "M17";
        if (!AppSignatureChecker.isSelfVersion()) {
            model = AnalysisUtil.getHAModel();
        }
        if (bookInfo != null && !StringUtils4.isEqual(bookInfo.getBookType(), "2")) {
            model = AnalysisUtil.getHAModel();
        }
        return model;
    }

    /**
     * Builds one V011 event from a non-null book; reportEvent supplies the null check. ifType is
     * compared with ServiceInterfaceType values to decide which optional fields apply.
     */
    public static void reportV011Event(BookInfo bookInfo, String ifType, String fromType) {
        String bookId = bookInfo.getBookId();
        V011Event v011Event = new V011Event(ifType, bookId, bookInfo.getBookName(), bookInfo.getCategoryType(),
                AnalysisUtil.formatTheme(bookInfo.getTheme()));
        boolean isAdd = StringUtils4.isEqual(ifType, ServiceInterfaceType.ADD_BOOKSHELF.getIfType());
        boolean isComment = StringUtils4.isEqual(ifType, ServiceInterfaceType.COMMENT.getIfType())
                || StringUtils4.isEqual(ifType, ServiceInterfaceType.RATING.getIfType());
        boolean isFeedback = StringUtils4.isEqual(ifType, ServiceInterfaceType.USER_FEEDBACK.getIfType());
        // Recommend attribution from the shared cache is copied only for add-bookshelf, comment
        // and rating events, and each field only when it is non-blank, so blank cached values
        // leave the event's defaults.
        RecommendEventValue recommendEventValue = ContentCacheManager.getInstance().getRecommendEventValue();
        if ((isComment || isAdd) && recommendEventValue != null) {
            if (StringUtils4.isNotBlank(recommendEventValue.getAid())) {
                v011Event.setAid(recommendEventValue.getAid());
            }
            if (StringUtils4.isNotBlank(recommendEventValue.getColumnAid())) {
                v011Event.setColumnAid(recommendEventValue.getColumnAid());
            }
            if (StringUtils4.isNotBlank(recommendEventValue.getExptId())) {
                v011Event.setExperiment(recommendEventValue.getExptId());
            }
        }
        // An empty from-type is not written, which leaves the event's own value.
        if (StringUtils4.isNotEmpty(fromType)) {
            v011Event.setFromType(fromType);
        }
        // The search query is attached only when the book was reached through the book detail,
        // reader browser or purchase success page and shouldReportSearchQuery confirms that the
        // last search was for this same book.
        boolean isFromBookDetail = StringUtils4.isEqual(fromType, ReaderFromType.BOOK_DETAIL.getFromType())
                || StringUtils4.isEqual(fromType, ReaderFromType.READER_BROWSER.getFromType())
                || StringUtils4.isEqual(fromType, ReaderFromType.PURCHASE_SUCCESS.getFromType());
        if ((isComment || isAdd || isFeedback) && shouldReportSearchQuery(bookId, isFromBookDetail)) {
            v011Event.setSearchQuery(SearchContext.getHelper().getSearchQuery());
        }
        AnalysisReporter.onReportV011ContentUse(v011Event);
    }

    /**
     * Last stage of the lookup. Unmatched entry points are only logged and return null. BOOKSHELF
     * has a value only for non-books.
     */
    public static String getOtherFromType(EntryPoint fromType, boolean isBook) {
        String realFrom = null;
        switch (fromType) {
            case BOOKSHELF:
                realFrom = isBook ? null : FromSource.BOOKSHELF.getFromType();
                break;
            case BOOKSHELF_RECOMMEND:
                realFrom = isBook ? ReaderFromType.BOOKSHELF_RECOMMEND.getFromType() :
                        FromSource.BOOKSHELF_RECOMMEND.getFromType();
                break;
            case PURCHASE_SUCCESS:
                realFrom = isBook ? ReaderFromType.PURCHASE_SUCCESS.getFromType() : null;
                break;
            case OTHER:
                realFrom = isBook ? ReaderFromType.OTHER.getFromType() : FromSource.OTHER.getFromType();
                break;
            default:
                Logger.warn3("ReaderCommon_V011And16EventUtil", "getFromType other fromType:" + fromType);
                break;
        }
        return realFrom;
    }

    /**
     * Audio counterpart of reportV011Event. It matches ifType against InterfaceType instead of
     * ServiceInterfaceType and also sets the model from getModel. Here only FromSource.BOOK_DETAIL
     * allows the search query.
     */
    public static void reportV016Event(BookInfo bookInfo, String ifType, String fromType) {
        String bookId = bookInfo.getBookId();
        V016Event audioEvent = new V016Event(ifType, bookId, bookInfo.getBookName(), bookInfo.getCategoryType(),
                AnalysisUtil.formatTheme(bookInfo.getTheme()));
        boolean isAdd = StringUtils4.isEqual(ifType, InterfaceType.ADD_BOOKSHELF.getIfType());
        boolean isComment = StringUtils4.isEqual(ifType, InterfaceType.COMMENT.getIfType())
                || StringUtils4.isEqual(ifType, InterfaceType.RATING.getIfType());
        boolean isFeedback = StringUtils4.isEqual(ifType, InterfaceType.USER_FEEDBACK.getIfType());
        RecommendEventValue recommendEventValue = ContentCacheManager.getInstance().getRecommendEventValue();
        if ((isComment || isAdd) && recommendEventValue != null) {
            if (StringUtils4.isNotBlank(recommendEventValue.getAid())) {
                audioEvent.setAid(recommendEventValue.getAid());
            }
            if (StringUtils4.isNotBlank(recommendEventValue.getColumnAid())) {
                audioEvent.setColumnAid(recommendEventValue.getColumnAid());
            }
            if (StringUtils4.isNotBlank(recommendEventValue.getExptId())) {
                audioEvent.setExperiment(recommendEventValue.getExptId());
            }
        }
        if (StringUtils4.isNotEmpty(fromType)) {
            audioEvent.setFromType(fromType);
        }
        audioEvent.setModel(getModel(bookInfo));
        boolean isFromBookDetail = StringUtils4.isEqual(fromType, FromSource.BOOK_DETAIL.getFromType());
        if ((isComment || isAdd || isFeedback) && shouldReportSearchQuery(bookId, isFromBookDetail)) {
            audioEvent.setSearchQuery(SearchContext.getHelper().getSearchQuery());
        }
        AnalysisReporter.onReportV016VoicePlay(audioEvent);
    }

    /**
     * Dispatches by book type, so exactly one event is sent: V016 with v016IfType for type "2",
     * and V011 with v011IfType for every other type, including null.
     */
    public static void reportEvent(BookInfo bookInfo, String v011IfType, String v016IfType, String fromType) {
        Logger.info3("ReaderCommon_V011And16EventUtil", "reportEvent v011IfType:" + v011IfType + ",v016IfType:"
                + v016IfType + ",fromType:" + fromType);
        if (bookInfo == null) {
            Logger.error5("ReaderCommon_V011And16EventUtil", "reportEvent bookInfo is null");
            return;
        }
        boolean isAudio = StringUtils4.isEqual("2", bookInfo.getBookType());

        if (isAudio) {
            reportV016Event(bookInfo, v016IfType, fromType);
        } else {
            reportV011Event(bookInfo, v011IfType, fromType);
        }
    }

    /**
     * Returns true only when bookId is non-empty and equals the book id held by SearchContext, the
     * caller came from a detail-like page, and a non-empty query is stored.
     */
    public static boolean shouldReportSearchQuery(String bookId, boolean isFromBookDetail) {
        if (StringUtils4.isEmpty(bookId)) {
            Logger.error5("ReaderCommon_V011And16EventUtil", "isReportSearchQuery bookId is empty");
            return false;
        }

        SearchContext searchContext = SearchContext.getHelper();
        if (StringUtils4.isEqual(searchContext.getBookId(), bookId) && isFromBookDetail
                && StringUtils4.isNotEmpty(searchContext.getSearchQuery())) {
            return true;
        }
        return false;
    }

    /**
     * Uses FromSource.COLLECT_RECORD as the from-type for callers that pass none.
     */
    public static void reportEvent(BookInfo bookInfo, String v011IfType, String v016IfType) {
        reportEvent(bookInfo, v011IfType, v016IfType, FromSource.COLLECT_RECORD.getFromType());
    }

    /**
     * The from-type is computed before reportEvent, so the same string is passed whichever event
     * kind is chosen.
     */
    public static void reportAddBookShelfEvent(BookInfo bookInfo, EntryPoint fromType) {
        Logger.info3("ReaderCommon_V011And16EventUtil", "reportAddBookShelfEvent fromType:" + fromType);
        if (bookInfo == null) {
            Logger.error5("ReaderCommon_V011And16EventUtil", "reportAddBookShelfEvent bookInfo is null");
            return;
        }
        String bookType = bookInfo.getBookType();
        String from = getFromType(fromType, bookType);
        reportEvent(bookInfo, ServiceInterfaceType.ADD_BOOKSHELF.getIfType(),
                InterfaceType.ADD_BOOKSHELF.getIfType(), from);
    }

    /**
     * Defaults the entry point to BOOK_DETAIL.
     */
    public static void reportCommentEvent(BookInfo bookInfo, int operateType) {
        reportCommentEvent(bookInfo, operateType, EntryPoint.BOOK_DETAIL);
    }

    public static void reportCommentEvent(BookInfo bookDetail, int operateType, EntryPoint fromType) {
        if (bookDetail == null) {
            Logger.error5("ReaderCommon_V011And16EventUtil", "reportCommentEvent bookInfo is null");
            return;
        }

        String bookType = bookDetail.getBookType();
        // 1 sends comment events and 2 sends rating events. The ifType values chosen here are what
        // make the single-event builders attach the recommend values.
        if (operateType == OPERATE_TYPE_COMMENT) {
            reportEvent(bookDetail, ServiceInterfaceType.COMMENT.getIfType(), InterfaceType.COMMENT.getIfType(), getFromType(fromType, bookType));
        } else if (operateType == OPERATE_TYPE_RATING) {
            reportEvent(bookDetail, ServiceInterfaceType.RATING.getIfType(), InterfaceType.RATING.getIfType(), getFromType(fromType, bookType));
        } else {
            Logger.error5("ReaderCommon_V011And16EventUtil", "reportCommentEvent operateType is error");
        }
    }

    /**
     * Feedback events can get the search query but, unlike add and comment events, no recommend
     * values.
     */
    public static void reportUserFeedback(BookInfo bookInfo, EntryPoint fromType) {
        if (bookInfo == null) {
            Logger.error5("ReaderCommon_V011And16EventUtil", "reportUserFeedback bookInfo is null");
            return;
        }
        String bookType = bookInfo.getBookType();
        reportEvent(bookInfo, ServiceInterfaceType.USER_FEEDBACK.getIfType(),
                InterfaceType.USER_FEEDBACK.getIfType(), getFromType(fromType, bookType));
    }

    /**
     * Batch form of the add-bookshelf report. The empty check is repeated in reportBatchEvent,
     * which can also be called directly.
     */
    public static void reportAddBookShelfEvent(final List<BookInfo> bookInfoList, EntryPoint fromType) {
        if (CollectionUtils.isEmpty(bookInfoList)) {
            Logger.error5("ReaderCommon_V011And16EventUtil", "reportAddBookShelfEvent bookInfos is empty ,can't report event");
            return;
        }
        reportBatchEvent(bookInfoList, ServiceInterfaceType.ADD_BOOKSHELF.getIfType(),
                InterfaceType.ADD_BOOKSHELF.getIfType(), fromType);
    }

    public static void reportBatchEvent(final List<BookInfo> bookInfoList, String v011IfType, String v016IfType,
                                        EntryPoint fromType) {
        if (CollectionUtils.isEmpty(bookInfoList)) {
            Logger.error5("ReaderCommon_V011And16EventUtil", "bookInfoList is empty ,can't report event");
            return;
        }

        // The list is split into non-audio and audio books by the type "2" test. Null entries are
        // dropped and logged once by each filter.
        List<BookInfo> listBooks = CollectionUtils.filter(bookInfoList, input -> {
            if (input == null) {
                Logger.error5("ReaderCommon_V011And16EventUtil", "reportBatchEvent bookInfo is null");
                return false;
            }
            return !StringUtils4.isEqual("2", input.getBookType());
        });
        List<BookInfo> audioBooks = CollectionUtils.filter(bookInfoList, input -> {
            if (input == null) {
                Logger.error5("ReaderCommon_V011And16EventUtil", "reportBatchEvent bookInfo is null");
                return false;
            }
            return StringUtils4.isEqual("2", input.getBookType());
        });

        if (CollectionUtils.isNotEmpty(listBooks)) {
            // join fills the builders; the getters return empty strings if join has not run first.
            // Only this V011 batch event gets a from-type.
            BookInfoBatch v011Batch = new BookInfoBatch(listBooks).join();
            V011Event v011Event = new V011Event(v011IfType, v011Batch.getIds(), v011Batch.getNames(),
                    v011Batch.getCategoryTypes(), v011Batch.getThemes());
            // This runs the full getFromType lookup as for type "1". A null entry point gives null.
            v011Event.setFromType(getFromType(fromType, "1"));
            AnalysisReporter.onReportV011ContentUse(v011Event);
        }
        // The audio batch event carries only the joined fields; no from-type, model or search
        // query is set on it.
        if (CollectionUtils.isNotEmpty(audioBooks)) {
            BookInfoBatch v016Batch = new BookInfoBatch(audioBooks).join();
            V016Event v016Event = new V016Event(v016IfType, v016Batch.getIds(), v016Batch.getNames(),
                    v016Batch.getCategoryTypes(), v016Batch.getThemes());
            AnalysisReporter.onReportV016VoicePlay(v016Event);
        }
    }

    /**
     * Joins the fields of several books into delimited strings
     */
    public static class BookInfoBatch {
        public List<BookInfo> books;

        /**
         * The builders accumulate across join calls and are never cleared, so a second join on the
         * same instance repeats every entry.
         */
        public StringBuilder ids = new StringBuilder();

        public StringBuilder categoryTypes = new StringBuilder();

        public StringBuilder themes = new StringBuilder();

        public StringBuilder names = new StringBuilder();

        /**
         * BookInfoBatch constructor
         *
         * @param books book list
         */
        public BookInfoBatch(List<BookInfo> books) {
            this.books = books;
        }

        /**
         * Get joined book ids
         * @return String
         */
        public String getIds() {
            return ids.toString();
        }

        public String getNames() {
            return names.toString();
        }
        
        public String getCategoryTypes() {
            return categoryTypes.toString();
        }

        public String getThemes() {
            return themes.toString();
        }

        /**
         * connect book info
         *
         * @return BookInfoBatch
         */
        public BookInfoBatch join() {
            // Separators go between entries only. For ids "10" and "11" the loop appends "10",
            // then "|", then "11", giving "10|11". Themes use "," instead of "|". A null id or
            // name is appended as "null" by StringBuilder.
            int total = books.size();
            int current = 0;
            for (BookInfo book : books) {
                current++;
                String id = book.getBookId();
                ids.append(id);
                categoryTypes.append(book.getCategoryType());
                themes.append(AnalysisUtil.formatTheme(book.getTheme()));
                names.append(book.getBookName());
                if (current < total) {
                    ids.append("|");
                    categoryTypes.append("|");
                    themes.append(",");
                    names.append("|");
                }
            }
            return this;
        }
    }
}
