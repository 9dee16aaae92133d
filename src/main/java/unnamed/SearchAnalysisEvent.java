/*
 * Holds one search-result analysis event: the query text, the result's category, id, name, type
 * and position, the source page, an action, and whether the result page is the audio one. Fields
 * are public and also have plain getters and setters. The non-null fields start as empty strings
 * or default enum values, so they read as non-null unless a caller assigns null directly.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.common.analysis.operation.base.SearchQuery;

public class SearchAnalysisEvent {
    /**
     * String forms of a yes/no flag, "1" for true and "0" for false.
     */
    public static final String FLAG_TRUE = "1";

    public static final String FLAG_FALSE = "0";

    @NonNull
    public String searchKey = "";

    @NonNull
    public ContentCategory resultCategory = ContentCategory.BOOK;

    @NonNull
    public String resultId = "";

    @NonNull
    public String resultName = "";

    @NonNull
    public SearchPageSource source = SearchPageSource.SEARCH_PAGE;

    /**
     * The only text field of the result without a default; it may stay null.
     */
    @Nullable
    public String resultType;

    /**
     * Defaults to 0 until set.
     */
    public int resultPosition;

    /**
     * Has no default and no nullness annotation, so it may be null.
     */
    public SearchQuery searchQuery;

    /**
     * Like searchQuery, starts as null.
     */
    public String action;

    /**
     * False unless set.
     */
    public boolean resultPageAudio;

    /**
     * 动作
     */
    public String getAction() {
        return action;
    }

    /**
     * 搜索结果对应的分类
     */
    @NonNull
    public ContentCategory getResultCategory() {
        return resultCategory;
    }

    /**
     * 搜索结果对应的内容Id
     */
    @NonNull
    public String getResultId() {
        return resultId;
    }

    /**
     * 搜索结果对应的内容名称
     */
    @NonNull
    public String getResultName() {
        return resultName;
    }

    /**
     * 搜索结果位置
     */
    public int getResultPosition() {
        return resultPosition;
    }

    /**
     * 搜索结果类型
     */
    @Nullable
    public String getResultType() {
        return resultType;
    }

    /**
     * 搜索词
     */
    @NonNull
    public String getSearchKey() {
        return searchKey;
    }

    /**
     * 搜索信息
     */
    public SearchQuery getSearchQuery() {
        return searchQuery;
    }

    /**
     * 触发搜索的来源页面
     */
    @NonNull
    public SearchPageSource getSource() {
        return source;
    }

    /**
     * 是否是听书结果页
     *
     * @return 是否是听书结果页
     */
    public boolean isResultPageAudio() {
        return resultPageAudio;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setResultCategory(@NonNull ContentCategory resultCategory) {
        this.resultCategory = resultCategory;
    }

    public void setResultId(@NonNull String resultId) {
        this.resultId = resultId;
    }

    public void setResultName(@NonNull String resultName) {
        this.resultName = resultName;
    }

    public void setResultPageAudio(boolean resultPageAudio) {
        this.resultPageAudio = resultPageAudio;
    }

    public void setResultPosition(int resultPosition) {
        this.resultPosition = resultPosition;
    }

    public void setResultType(@Nullable String resultType) {
        this.resultType = resultType;
    }

    public void setSearchKey(@NonNull String searchKey) {
        this.searchKey = searchKey;
    }

    public void setSearchQuery(SearchQuery searchQuery) {
        this.searchQuery = searchQuery;
    }

    public void setSource(@NonNull SearchPageSource source) {
        this.source = source;
    }
}
