package unnamed;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;

import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.bean.FilterDimension;
import com.huawei.reader.http.bean.FilterItem;
import com.huawei.reader.http.bean.SelectedFilterDimension;
import com.huawei.reader.http.bean.SelectedSearchPageFilterGroup;
import com.huawei.reader.http.event.ContentSearchEvent;
import com.huawei.reader.http.event.GetOPColumnsEvent;
import com.huawei.reader.http.event.GetSearchPageFilterGroupEvent;
import com.huawei.reader.http.response.ContentSearchResp;
import com.huawei.reader.http.response.GetOPColumnsResp;
import com.huawei.reader.http.response.GetSearchPageFilterGroupResp;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the filters picked on the search page (dimension, item) into the request form: one entry per
 * dimension type, in the order first picked, with the values of its picked items.
 */
public final class ColumnFilter {
    private ColumnFilter() {
    }

    /**
     * Null when nothing is picked, so no filter is sent.
     */
    public static SelectedSearchPageFilterGroup getSelectedSearchPageFilterGroup(
        List<NonNullPair<FilterDimension, FilterItem>> filters) {
        if (filters == null || filters.isEmpty()) {
            return null;
        }
        Map<String, List<String>> valuesByType = new LinkedHashMap<>();
        for (NonNullPair<FilterDimension, FilterItem> filter : filters) {
            if (filter == null) {
                continue;
            }
            String type = filter.first.getDimensionType();
            List<String> values = valuesByType.get(type);
            if (values == null) {
                values = new ArrayList<>();
                valuesByType.put(type, values);
            }
            values.add(filter.second.getItemValue());
        }
        List<SelectedFilterDimension> dimensions = new ArrayList<>(valuesByType.size());
        for (Map.Entry<String, List<String>> entry : valuesByType.entrySet()) {
            SelectedFilterDimension dimension = new SelectedFilterDimension();
            dimension.setDimensionType(entry.getKey());
            dimension.setItemValues(entry.getValue());
            dimensions.add(dimension);
        }
        SelectedSearchPageFilterGroup group = new SelectedSearchPageFilterGroup();
        group.setSelectedDimension(dimensions);
        return group;
    }

    /**
     * Filters the columns in place before conversion (as its callers say): drops null columns and columns with no
     * content, as the column managers do with the columns that they fetch.
     */
    public static void filterColumn(List<Column> columns) {
        if (columns == null) {
            return;
        }
        for (java.util.Iterator<Column> it = columns.iterator(); it.hasNext(); ) {
            Column column = it.next();
            if (column == null || column.getContent() == null || column.getContent().isEmpty()) {
                it.remove();
            }
        }
    }

    /**
     * Marks the search key in the item's name and authors (the text that search result rows show as
     * authors4Search): the first match, ignoring case, in the highlight colour and medium type. A text without the
     * key stays as it is.
     */
    public static void highlightByKey(String key, SimpleItem item) {
        if (item == null || key == null || key.length() == 0) {
            return;
        }
        CharSequence name = item.getName();
        if (name != null) {
            item.setName(highlight(name.toString(), key));
        }
        String authors = item.getAuthors();
        if (authors != null) {
            item.setAuthors4Search(highlight(authors, key));
        }
    }

    private static CharSequence highlight(String text, String key) {
        int start = text.toLowerCase(Locale.getDefault()).indexOf(key.toLowerCase(Locale.getDefault()));
        if (start < 0) {
            return text;
        }
        int end = Math.min(text.length(), start + key.length());
        SpannableStringBuilder result = new SpannableStringBuilder(text);
        TextViewUtils.setStringSpan(result, new ForegroundColorSpan(ResUtils.getColor(R.color.content_high_light)),
            start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextViewUtils.setStringSpan(result, new TypefaceSpan("HwChinese-medium"), start, end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    /**
     * Fetches the filter dimensions of the search page (getSearchPageFilterGroup). The callback gets the
     * dimensions, or null when the request failed or the answer held none; cancelling the returned handle drops
     * the answer.
     */
    public static Cancelable2 getFilters(final ResultCallback11<List<FilterDimension>> callback) {
        return RequestHelper2.request(new GetSearchPageFilterGroupEvent(), new SearchFilterGroupRequest(),
            new InnerEventListener<GetSearchPageFilterGroupEvent, GetSearchPageFilterGroupResp>() {
                @Override
                public void onComplete(GetSearchPageFilterGroupEvent event, GetSearchPageFilterGroupResp response) {
                    List<FilterDimension> dimensions = null;
                    if (response != null && response.getFilter() != null) {
                        dimensions = response.getFilter().getFilterDimension();
                    }
                    callback.callback(dimensions);
                }

                @Override
                public void onError(GetSearchPageFilterGroupEvent event, String errorCode, String errorMsg) {
                    AppLog2.e("Content_Search_ColumnFilter",
                        "getFilters onError, ErrorCode:" + errorCode + ", ErrorMsg:" + errorMsg);
                    callback.callback(null);
                }
            });
    }

    /**
     * Fetches the operation columns of the search page (op type OP_TYPE_SEARCH). The callback gets the columns, or
     * null when the request failed; cancelling the returned handle drops the answer.
     */
    public static Cancelable2 getRecommendData(ResultCallback11<List<Column>> callback) {
        final CancelableHolder<ResultCallback11<List<Column>>> holder = new CancelableHolder<>(callback);
        GetOPColumnsEvent event = new GetOPColumnsEvent();
        event.setOpType(GetOPColumnsEvent.OP_TYPE_SEARCH);
        new GetOPColumnsRequest(new InnerEventListener<GetOPColumnsEvent, GetOPColumnsResp>() {
            @Override
            public void onComplete(GetOPColumnsEvent request, GetOPColumnsResp response) {
                ResultCallback11<List<Column>> target = holder.getObject();
                if (target != null) {
                    target.callback(response == null ? null : response.getColumns());
                }
            }

            @Override
            public void onError(GetOPColumnsEvent request, String errorCode, String errorMsg) {
                AppLog2.e("Content_Search_ColumnFilter",
                    "getRecommendData onError, ErrorCode:" + errorCode + ", ErrorMsg:" + errorMsg);
                ResultCallback11<List<Column>> target = holder.getObject();
                if (target != null) {
                    target.callback(null);
                }
            }
        }).getOPColumnsAsync(event);
        return holder;
    }

    /**
     * Searches the book store (sourceType 1: own books, 2: third-party books) for keyword from offset, with the
     * picked filters. The answer goes to callback (onGetSearchResult, or onDataError on failure); cancelling the
     * returned handle drops it.
     */
    public static Cancelable2 search(int sourceType, String keyword, int offset, int bookType,
        SelectedSearchPageFilterGroup filterGroup, final ContentSearchCallback callback) {
        ContentSearchEvent event = new ContentSearchEvent();
        event.setSourceType(sourceType);
        event.setKeyword(keyword);
        event.setOffset(offset);
        event.setBookType(bookType);
        event.setFilterGroup(filterGroup);
        return RequestHelper2.request(event, new ContentSearchRequest(),
            new InnerEventListener<ContentSearchEvent, ContentSearchResp>() {
                @Override
                public void onComplete(ContentSearchEvent request, ContentSearchResp response) {
                    if (callback != null) {
                        callback.onGetSearchResult(response);
                    }
                }

                @Override
                public void onError(ContentSearchEvent request, String errorCode, String errorMsg) {
                    if (callback != null) {
                        callback.onDataError(errorCode, errorMsg);
                    }
                }
            });
    }
}
