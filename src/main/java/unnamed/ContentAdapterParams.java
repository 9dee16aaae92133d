/*
 * Holds the parameters a column's content adapter needs: the required card, items, visibility
 * source and click handler, plus optional listeners, height limits and layout helpers. Card and
 * grid widths come from the layout width from layoutSizer or the cached window data from
 * screenParams, with fallbacks when these are unset. Exposure reports clone baseEvent, fill the
 * clone with book and column data and send it, so setBaseEvent must be called before any report is
 * sent.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.common.analysis.operation.base.SearchQuery;
import com.huawei.reader.common.analysis.operation.v032.V032Event;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class ContentAdapterParams {
    public View.OnClickListener addWishBtnClickListener;

    public V032Event baseEvent;

    public int maxHeight;

    /**
     * Kept as one list instance: setMaxHeights copies into it instead of replacing it, so
     * references from getMaxHeights stay current.
     */
    public List<Integer> maxHeights = new ArrayList<>();

    public LayoutSizeProvider layoutSizer;

    public RecyclerView listView;

    public WindowInfoProvider screenParams;

    public ExposureUtil.VisibilitySource visibilitySource;

    public ColumnCard simpleColumn;

    public List<SimpleItem> items;

    public TaggedClickHandler<ColumnCard, SimpleItem> listener;

    public TaggedClickHandler<ColumnCard, SimpleItem> trialListener;

    public TaggedClickHandler<ColumnCard, BookBriefInfo> rankingItemClickListener;

    /**
     * Cached cover width in pixels. A value of 0 or less means it has not been computed yet.
     */
    public int cardCoverWith;

    public ContentAdapterParams(@NonNull ExposureUtil.VisibilitySource visibilitySource, @NonNull ColumnCard simpleColumn,
            @NonNull List<SimpleItem> items, @NonNull TaggedClickHandler<ColumnCard, SimpleItem> listener) {
        this.visibilitySource = visibilitySource;
        this.simpleColumn = simpleColumn;
        this.items = items;
        this.listener = listener;
    }

    public View.OnClickListener getAddWishBtnClickListener() {
        return addWishBtnClickListener;
    }

    public void setAddWishBtnClickListener(View.OnClickListener addWishBtnClickListener) {
        this.addWishBtnClickListener = addWishBtnClickListener;
    }

    public void setBaseEvent(V032Event event) {
        baseEvent = event;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public List<Integer> getMaxHeights() {
        return maxHeights;
    }

    /**
     * A null or empty argument leaves the current heights unchanged instead of clearing them.
     */
    public void setMaxHeights(List<Integer> newHeights) {
        if (!CollectionUtils.isNotEmpty(newHeights)) {
            return;
        }
        maxHeights.clear();
        maxHeights.addAll(newHeights);
    }

    public void setLayoutSizer(LayoutSizeProvider layoutSizer) {
        this.layoutSizer = layoutSizer;
    }

    public void setListView(RecyclerView listView) {
        this.listView = listView;
    }

    public RecyclerView getRecyclerView() {
        return listView;
    }

    public void setScreenParamsCache(WindowInfoProvider provider) {
        screenParams = provider;
    }

    @NonNull
    public ExposureUtil.VisibilitySource getVisibilitySource() {
        return visibilitySource;
    }

    @NonNull
    public ColumnCard getSimpleColumn() {
        return simpleColumn;
    }

    @NonNull
    public List<SimpleItem> getItems() {
        return items;
    }

    @NonNull
    public TaggedClickHandler<ColumnCard, SimpleItem> getListener() {
        return listener;
    }

    public void setTrialListener(TaggedClickHandler<ColumnCard, SimpleItem> trialListener) {
        this.trialListener = trialListener;
    }

    public TaggedClickHandler<ColumnCard, SimpleItem> getTrialListener() {
        return trialListener;
    }

    public void setRankingItemClickListener(TaggedClickHandler<ColumnCard, BookBriefInfo> onItemClickListener) {
        this.rankingItemClickListener = onItemClickListener;
    }

    public TaggedClickHandler<ColumnCard, BookBriefInfo> getRankingItemClickListener() {
        return rankingItemClickListener;
    }

    /**
     * Computes the width on first use and caches it. A result of 0 or less is stored but fails the
     * check, so it is computed again on the next call, for example while no layoutSizer is set.
     */
    public int getCardCoverWith() {
        if (cardCoverWith > 0) {
            return cardCoverWith;
        }

        int rightMargin = ResUtils.getDimensionPixelSize(AppContext2.getContext(), R.dimen.reader_padding_ms);

        float count = CatalogLayoutUtils.getCardSpanCount(getScreenType());

        // Only floor(count) − 1 gaps are subtracted, but the divisor is the full span count.
        // Example: width 1000, edge padding 24, span 3.5, margin 16: 1000 − 48 − 2×16 = 920, 920 /
        // 3.5 ≈ 262.86, rounded to 263.
        int itemWidth = Math.round((float) (getLayoutWidth() - (CatalogLayoutUtils.getCardEdgePadding() * 2) - (
                (Math.floor(count) - 1) * rightMargin)) / count);

        cardCoverWith = itemWidth;
        return cardCoverWith;

    }

    public void setCardCoverWith(int cardCoverWith) {
        this.cardCoverWith = cardCoverWith;
    }

    /**
     * The item overload of reportExposure skips local books.
     */
    private boolean isLocalBook(@NonNull SimpleItem item) {
        // book source 0 marks a local book
        return item.getExtra() instanceof BookshelfEntity
                && ((BookshelfEntity) item.getExtra()).getBookSource() == 0;
    }

    /**
     * Reads the column's search-query JSON, sets the book's experiment on it and serializes it
     * again. Returns null when the column has no query, and the event then gets a null search key.
     */
    private String buildSearchKey(BookBriefInfo book) {
        String searchQueryJsonStr = simpleColumn.getSearchQuery();
        if (searchQueryJsonStr == null) {
            AppLog2.w("Content_AdapterParams", "getSearchQueryData, searchQuery data is null");
            return null;
        }

        SearchQuery searchQuery = GsonUtils.fromJson(searchQueryJsonStr, SearchQuery.class);
        searchQuery.setExperiment(book.getExperiment());
        return JsonUtil2.toJson(searchQuery);
    }

    /**
     * Returns 0 when no layoutSizer is set, and the width calculations then start from 0.
     */
    public int getLayoutWidth() {
        if (layoutSizer != null) {
            return layoutSizer.getLayoutWidth();
        }
        return 0;
    }

    public void reportExposure(ExposureUtil.ExposureRecord exposureData, BookBriefInfo book, int columnPosition) {
        if (exposureData == null || book == null) {
            AppLog2.w("Content_AdapterParams", "reportExposure, exposureData is null or book is null");
            return;
        }

        V032Event event = createExposureEvent(exposureData, book, columnPosition);
        if (event != null) {
            AnalysisReporter.onReportV032(event);
        }
    }

    /**
     * Builds a BookBriefInfo from the item's name, id and search experiment so that both overloads
     * share createExposureEvent. The item's own position is passed as the position.
     */
    public void reportExposure(ExposureUtil.ExposureRecord exposureData, SimpleItem bookItem) {
        if (exposureData == null || bookItem == null || isLocalBook(bookItem)) {
            AppLog2.w("Content_AdapterParams", "reportExposure, exposureData is null or "
                    + "simpleItem is null or is local book");
            return;
        }

        String bookName = bookItem.getName() == null ? null : bookItem.getName().toString();
        BookBriefInfo book = new BookBriefInfo();
        book.setBookName(bookName);
        book.setBookId(bookItem.getId());
        book.setExperiment(bookItem.getSearchExperiment());

        V032Event event = createExposureEvent(exposureData, book, bookItem.getPosition());
        if (event != null) {
            AnalysisReporter.onReportV032(event);
        }
    }

    /**
     * Uses the cached window width when it is available, otherwise the layout width.
     */
    private int getWindowWidth() {
        if (screenParams != null) {
            return screenParams.getCachedWindowSize().x;
        }

        return getLayoutWidth();
    }

    /**
     * Falls back to measuring the current top activity when no cached provider is set.
     */
    private int getScreenType() {
        if (screenParams != null) {
            return screenParams.getCachedScreenType();
        }

        return ScreenUtils.getScreenType(TraversalManager3.getInstance().getTopActivity());
    }

    /**
     * Divides the layout width, minus both edge paddings and count − 1 gaps, evenly. Example:
     * width 1080, padding 16, gap 8, count 4: (1080 − 32 − 24) / 4 = 256. Integer division drops
     * any remainder, and a count of 0 returns 0 instead of dividing.
     */
    public int getItemWidth(int count) {
        if (count == 0) {
            return 0;
        }
        return (getLayoutWidth() - LayoutUtils.getEdgePadding(getScreenType()) * 2
                - LayoutUtils.getHorizontalScrollGap(getScreenType()) * (count - 1)) / count;
    }

    /**
     * Returns 0 when the screen-type span count is 0. Otherwise the result comes from the
     * no-padding overload, which takes its column count from CatalogLayoutUtils instead.
     */
    public int getGridCoverWidth() {
        int columnCount = LayoutUtils.getGridSpanCount(getScreenType());
        if (columnCount == 0) {
            return 0;
        }

        return getGridCoverWidth(false);
    }

    /**
     * Starts from the window width, not the layout width, and needPadding subtracts two more
     * margins. Example: window 1200, edge 24, gap 12, 4 columns, margin 16: 1200 − 48 − 36 = 1116,
     * minus 32 = 1084, and 1084 / 4 = 271.
     */
    public int getGridCoverWidth(boolean needPadding) {
        int columnCount = CatalogLayoutUtils.getGridSpanCount(needPadding);
        if (columnCount == 0) {
            return 0;
        }

        int availableWidth = getWindowWidth() - LayoutUtils.getEdgePadding(getScreenType()) * 2
                - LayoutUtils.getHorizontalScrollGap(getScreenType()) * (columnCount - 1);
        if (needPadding) {
            int rightMargin = ResUtils.getDimensionPixelSize(AppContext2.getContext(), R.dimen.reader_padding_ms);
            availableWidth -= 2 * rightMargin;
        }
        return availableWidth / columnCount;
    }

    /**
     * Returns null when no base event is set, and both callers then skip the report. Both
     * positions are reported from 1 by adding 1, and the duration is the exposure's end time minus
     * its start time.
     */
    private V032Event createExposureEvent(ExposureUtil.ExposureRecord exposureData, BookBriefInfo book,
            int columnPosition) {
        V032Event reportEvent = baseEvent == null ? null : baseEvent.cloneSelf();
        if (reportEvent != null) {
            reportEvent.setScreenType(exposureData.isScreenPortrait());
            reportEvent.setContentId(book.getBookId());
            reportEvent.setContentName(book.getBookName());
            reportEvent.setArea(exposureData.getStartArea());
            reportEvent.setExposureTime(exposureData.getStartTime());
            reportEvent.setTime(exposureData.getEndTime() - exposureData.getStartTime());
            reportEvent.setPos(columnPosition + 1);
            reportEvent.setAid(simpleColumn.getAlgId());
            reportEvent.setExptId(simpleColumn.getExperiment());
            reportEvent.setColumnId(simpleColumn.getId());
            reportEvent.setColumnName(simpleColumn.getTitle());
            reportEvent.setColumnPos(simpleColumn.getPosition() + 1);
            reportEvent.setSearchKey(buildSearchKey(book));
            reportEvent.setExptId(simpleColumn.getExperiment());
        }
        return reportEvent;
    }
}
