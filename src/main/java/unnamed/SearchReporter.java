package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.common.analysis.operation.base.SearchQuery;
import com.huawei.reader.common.analysis.operation.v015.V015Event;

/**
 * Search reporter
 *
 */
public class SearchReporter {
    /**
     * report search result event
     *
     * @param searchKey      word to search
     * @param resultCategory category
     * @param resultId       id
     * @param resultName     name
     * @param resultType     type
     * @param resultPosition index of result
     * @param source         {@link SearchPageSource}
     * @param isResultPageAudio true means page of search result is audio player
     */
    @Deprecated
    public static void report(@NonNull String searchKey, @NonNull ContentCategory resultCategory, @NonNull String resultId,
                              @NonNull String resultName, @Nullable String resultType, int resultPosition,
                              @NonNull SearchPageSource source, boolean isResultPageAudio) {
        SearchAnalysisEvent event = new SearchAnalysisEvent();
        event.setSearchKey(searchKey);
        event.setResultCategory(resultCategory);
        event.setResultId(resultId);
        event.setResultName(resultName);
        event.setResultType(resultType);
        event.setResultPosition(resultPosition);
        event.setSource(source);
        event.setResultPageAudio(isResultPageAudio);
        // An explicit null means this overload never reports a search query.
        event.setSearchQuery(null);

        report(event);
    }

    @Deprecated
    public static void report4SearchResultBook(@NonNull String searchKey,
                                        @NonNull String resultId, @NonNull String resultName,
                                        @Nullable String resultType, int resultPosition,
                                        @NonNull SearchPageSource source, boolean isResultPageAudio) {
        SearchAnalysisEvent event = new SearchAnalysisEvent();
        event.setSearchKey(searchKey);
        event.setResultCategory(ContentCategory.BOOK);
        event.setResultId(resultId);
        event.setResultName(resultName);
        event.setResultType(resultType);
        event.setResultPosition(resultPosition);
        event.setSource(source);
        event.setResultPageAudio(isResultPageAudio);
        // An explicit null means this overload never reports a search query.
        event.setSearchQuery(null);

        // This ends in report(event), so a book result differs from other results only in its
        // fixed BOOK category.
        report4SearchResultBook(event);
    }

    /**
     * report search result event
     *
     * @param searchKey      word to search
     * @param resultCategory category
     * @param resultId       id
     * @param resultName     name
     * @param resultType     type
     * @param resultPosition index of result
     * @param source         {@link SearchPageSource}
     * @param isResultPageAudio true means page of search result is audio player
     * @param searchQuery search query
     */
    @Deprecated
    public static void report(@NonNull String searchKey, @NonNull ContentCategory resultCategory, @NonNull String resultId,
                              @NonNull String resultName, @Nullable String resultType, int resultPosition,
                              @NonNull SearchPageSource source, boolean isResultPageAudio, @Nullable SearchQuery searchQuery) {
        SearchAnalysisEvent event = new SearchAnalysisEvent();
        event.setSearchKey(searchKey);
        event.setResultCategory(resultCategory);
        event.setResultId(resultId);
        event.setResultName(resultName);
        event.setResultType(resultType);
        event.setResultPosition(resultPosition);
        event.setSource(source);
        event.setResultPageAudio(isResultPageAudio);
        event.setSearchQuery(searchQuery);

        report(event);
    }

    @Deprecated
    public static void report4SearchResultBook(@NonNull String searchKey,
                                               @NonNull String resultId, @NonNull String resultName,
                                               @Nullable String resultType, int resultPosition,
                                               @NonNull SearchPageSource source, boolean isResultPageAudio, SearchQuery searchQuery) {
        SearchAnalysisEvent event = new SearchAnalysisEvent();
        event.setSearchKey(searchKey);
        event.setResultCategory(ContentCategory.BOOK);
        event.setResultId(resultId);
        event.setResultName(resultName);
        event.setResultType(resultType);
        event.setResultPosition(resultPosition);
        event.setSource(source);
        event.setResultPageAudio(isResultPageAudio);
        event.setSearchQuery(searchQuery);

        // This has the same effect as report4SearchResultBook(event), which only forwards to
        // report(event).
        report(event);
    }

    /**
     * Reporting events generated when searching
     *
     * @param event event to report
     * @see com.huawei.reader.common.analysis.operation.v015.V015Event
     */
    public static void report(@NonNull SearchAnalysisEvent event) {
        V015Event v015event = new V015Event();
        v015event.setSchKey(event.getSearchKey());
        // The category and the source (below) are dereferenced without a check, so a null category
        // or a null source throws a NullPointerException before anything is reported.
        v015event.setSchRsltCategory(event.getResultCategory().getCategory());
        v015event.setSchRsltId(event.getResultId());
        v015event.setSchRsltName(event.getResultName());
        v015event.setSchRsltType(event.getResultType());
        // Positions are zero-based here but reported one-based, so position 0 is sent as "1" and
        // position 4 as "5".
        v015event.setSchRsltIndex(String.valueOf(event.getResultPosition() + 1));
        v015event.setSchSrc(event.getSource().getSource());
        // The action is read from the event as given; none of the field-by-field overloads set it,
        // so they report whatever default the event holds.
        v015event.setAction(event.getAction());

        // an audio result page is reported with model M17
        if (event.isResultPageAudio()) {
            v015event.setModel("M17");
        }

        SearchQuery searchQuery = event.getSearchQuery();
        // The query is serialized to JSON only when present; a null query leaves the field unset
        // on the reported event.
        if(searchQuery != null)
            v015event.setSearchQuery(JsonUtil.toJson(searchQuery));

        AnalysisReporter.onReportV015SearchResult(v015event);
    }

    /**
     * Forwards unchanged; book results get no extra handling.
     */
    public static void report4SearchResultBook(@NonNull SearchAnalysisEvent event) {
        report(event);
    }
}
