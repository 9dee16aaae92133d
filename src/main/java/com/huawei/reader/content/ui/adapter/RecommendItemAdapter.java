/*
 * Supplies one recommendation column's items to a DelegateAdapter-based list and lays them out in
 * a single linear run. Item width and height come from the column template unless a width is
 * passed in, and the template string is parsed into the view type. RecommendHelper builds one view
 * holder for each view type. Each bound item gets a V020Event whose source type follows the
 * recommendFromType set by the caller. Its payload is JSON for one column holding one content
 * entry, with both positions counted from 1. All created item views share one exposure
 * OverlayTarget.
 */
package com.huawei.reader.content.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.huawei.reader.common.analysis.operation.v020.ColumnContent;
import com.huawei.reader.common.analysis.operation.v020.V020Column;
import com.huawei.reader.common.analysis.operation.v020.V020Event;
import com.huawei.reader.content.view.bookdetail.BookRecommendLayout;
import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.bean.Content;

import java.util.ArrayList;
import java.util.List;

import unnamed.ExposureEventCallback;
import com.huawei.reader.common.analysis.operation.v020.V020Type;
import com.alibaba.android.vlayout.LayoutHelper;
import unnamed.ListUtils;
import unnamed.OverlayAttacher;
import com.huawei.reader.common.analysis.operation.v020.V020ScreenType;
import unnamed.JsonUtils;
import unnamed.ScreenResizeAdapter;
import unnamed.CatalogLayoutUtils;
import unnamed.StringUtils;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class RecommendItemAdapter extends DelegateAdapter.Adapter<RecommendHelper.BaseViewHolder>
                                  implements ScreenResizeAdapter {
    /**
     * Filled once in the constructor from the column's content. Item count, binding and event
     * positions all index into it.
     */
    public List<Content> contentList = new ArrayList<>();

    public Context context;

    public Column column;

    public int itemWidth;

    public int itemHeight;

    /**
     * Zero-based index of this column on the page. Events report it as columnPosition + 1.
     */
    public int columnPosition = 0;

    public BookRecommendLayout.RecommendFromType recommendFromType;

    /**
     * isScroller is true only above this count. With the default 4, five items scroll and four do
     * not.
     */
    public int minScrollerSize = 4;

    /**
     * One exposure target shared by every item view this adapter creates.
     */
    public OverlayAttacher.OverlayTarget exposureWatcher = new OverlayAttacher.OverlayTarget(new ExposureEventCallback());

    public RecommendItemAdapter(Context context, @NonNull Column column) {
        // The width comes from the template, so both sizes follow the same template value.
        this(context, column, RecommendHelper.getTypeWidth(column.getTemplate()));
    }

    public RecommendItemAdapter(Context ctx, @NonNull Column col, int width) {
        this.context = ctx;
        this.column = col;

        itemWidth = width;
        itemHeight = RecommendHelper.getTypeHeight(col.getTemplate());
        // Null or empty content leaves the list empty and the item count at zero.
        if (ListUtils.isNotEmpty(col.getContent())) {
            contentList.addAll(col.getContent());
        }
    }

    public Column getColumn() {
        return column;
    }

    public void setColumn(Column column) {
        this.column = column;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public boolean isScroller() {
        return contentList.size() > minScrollerSize;
    }

    public void setMinScrollerSize(int minScrollerSize) {
        this.minScrollerSize = minScrollerSize;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same type, so all items in this column use one holder layout.
        // A template that does not parse falls back to 0.
        return StringUtils.stringToInt(column.getTemplate(), 0);
    }

    @Override
    @NonNull
    public RecommendHelper.BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                             int viewType) {
        RecommendHelper.BaseViewHolder viewHolder =
            RecommendHelper.createRecommendViewHolder(context, getItemWidth(), getItemHeight(),
                viewType);
        // When RecommendHelper gives no holder for this type, a bare View keeps the RecyclerView
        // contract of a non-null holder. This placeholder gets no exposure watch and no listener.
        if (viewHolder == null) {
            return new RecommendHelper.BaseViewHolder(new View(context));
        }
        OverlayAttacher.watch(viewHolder.itemView, exposureWatcher);
        // The holder gets the whole column and list rather than a single item.
        viewHolder.setListener(column, contentList, context);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendHelper.BaseViewHolder holder, int position) {
        // The position indexes contentList both for the event and inside the holder.
        holder.bindData(contentList, getV020Event(contentList.get(position), position));
    }

    public V020Event getV020Event(Content content, int position) {
        V020Type eventSourceType;
        // Maps where the recommendation is shown to the event source. Any other value falls back
        // to CONTENT_DETAIL, the same as book detail.
        switch (recommendFromType) {
            case RECOMMEND_FROM_SEARCH:
                eventSourceType = V020Type.SEARCH_RESULT;
                break;
            case RECOMMEND_FROM_BOOK_DETAIL:
                eventSourceType = V020Type.CONTENT_DETAIL;
                break;
            case RECOMMEND_FROM_AUDIO_PLAYER:
                eventSourceType = V020Type.AUDIO_PLAYER;
                break;
            default:
                eventSourceType = V020Type.CONTENT_DETAIL;
                break;
        }
        // The orientation is read at bind time, so a rebind after rotation reports the new screen
        // type.
        V020ScreenType orientation = CatalogLayoutUtils.isLandscape() ? V020ScreenType.HORIZONTAL : V020ScreenType.VERTICAL;
        return new V020Event(eventSourceType.getType(), orientation.getScreenType(), JsonUtils.toJson(buildV020Columns(content, position)));
    }

    private List<V020Column> buildV020Columns(Content content, int position) {
        List<V020Column> v020Columns = new ArrayList<>(1);
        V020Column v020Column = new V020Column();
        v020Column.setColumnId(column.getColumnId());
        // Positions are 1-based. For example, columnPosition 2 and item position 0 give column "3"
        // and content "1".
        v020Column.setPosition(String.valueOf(columnPosition + 1));

        List<ColumnContent> list = new ArrayList<>(1);
        ColumnContent columnContent = new ColumnContent();
        columnContent.setPosition(String.valueOf(position + 1));
        BookBriefInfo book = content.getBook();
        Advert advert = content.getAdvert();
        // A book takes precedence over an advert. If both are null, only the position is filled.
        if (book != null) {
            columnContent.setContentId(book.getBookId());
            columnContent.setSpId(book.getSpId());
            columnContent.setType(book.getCategoryType());
        } else if (advert != null) {
            columnContent.setContentId(advert.getAdvertId());
            // Adverts carry no spId of their own, so a fixed "1" is sent.
            columnContent.setSpId("1");
            columnContent.setType(advert.getAdType());
        }
        list.add(columnContent);
        v020Column.setColumnContentList(list);
        v020Columns.add(v020Column);
        return v020Columns;
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    @Override
    public void onScreenResize() {
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    public int getColumnPosition() {
        return columnPosition;
    }

    public void setColumnPosition(int columnPosition) {
        this.columnPosition = columnPosition;
    }

    public BookRecommendLayout.RecommendFromType getRecommendFromType() {
        return recommendFromType;
    }

    public void setRecommendFromType(BookRecommendLayout.RecommendFromType recommendFromType) {
        this.recommendFromType = recommendFromType;
    }
}
