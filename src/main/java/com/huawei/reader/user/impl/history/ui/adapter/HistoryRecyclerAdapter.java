/*
 * Backs the play-history list, which mixes date header rows and history rows in one list of
 * AggregationPlayHistory entries. getItemViewType separates headers from content using
 * isDateTitle, and content rows further by whether the parsed poster is square. getLayoutType and
 * createContentView turn that type into a DateItemView or a HistoryItemView with a vertical or
 * square cover, each tagged for lookup. bindItem later finds those views by tag inside the swipe
 * layout and fills them, reading selection and manager-mode state from the HistoryUiCallback.
 */
package com.huawei.reader.user.impl.history.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.huawei.reader.hrwidget.adapter.BaseSwipeRecyclerAdapter;
import com.huawei.reader.hrwidget.adapter.BaseSwipeRecyclerHolder;
import com.huawei.reader.hrwidget.view.SwipeItemLayout;
import com.huawei.reader.http.bean.Picture;
import com.huawei.reader.user.api.history.AggregationPlayHistory;
import com.huawei.reader.user.impl.history.ui.view.DateItemView;
import com.huawei.reader.user.impl.history.ui.view.HistoryItemView;

import unnamed.HistoryUiCallback;
import unnamed.PosterInfo;
import unnamed.PosterUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.CastUtils;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 播放历史列表Adapter
 *
 */
public class HistoryRecyclerAdapter extends BaseSwipeRecyclerAdapter<AggregationPlayHistory> {
    private static final String TAG = "User_History_HistoryRecyclerAdapter";

    public Context context;

    /**
     * bindItem calls this on every content row, so it must be set through the two-argument
     * constructor before content rows are bound.
     */
    public HistoryUiCallback historyUiCallback;

    private static final int LAYOUT_DATE_TITLE = 1;

    private static final int LAYOUT_CONTENT = 2;

    private static final int LAYOUT_CONTENT_SQUARE = 3;

    public HistoryRecyclerAdapter(HistoryUiCallback historyUiCallback, Context context) {
        this(context);
        this.historyUiCallback = historyUiCallback;
    }

    public HistoryRecyclerAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Type 2 gives a vertical-cover row and 3 a square-cover row. Anything else, including the 0
     * that getLayoutType gives date titles, gives a DateItemView. The tags set here are the keys
     * bindItem searches for.
     */
    @Override
    public View createContentView(int layoutType) {
        View contentView;
        if (LAYOUT_CONTENT == layoutType) {
            contentView = new HistoryItemView(context, false);
            contentView.setTag("HistoryItemView");
        } else if (LAYOUT_CONTENT_SQUARE == layoutType) {
            contentView = new HistoryItemView(context, true);
            contentView.setTag("HistoryItemView");
        } else {
            contentView = new DateItemView(this.context);
            contentView.setTag("DateItemView");
        }
        return contentView;
    }

    @Override
    public View createFooterView(int layoutType) {
        return null;
    }

    @Override
    public int getHeaderCount(int layoutType) {
        return 0;
    }

    @Override
    public int getLayoutType(int itemViewType) {
        // Date titles map to 0 so createContentView falls through to its date branch; other types
        // use the base mapping.
        if (itemViewType == LAYOUT_DATE_TITLE) {
            return 0;
        }
        return super.getLayoutType(itemViewType);
    }

    @Override
    public void bindItem(@NonNull BaseSwipeRecyclerHolder holder, int position) {
        // Rows are bound only when the holder wraps a SwipeItemLayout.
        View subContentView = holder.itemView;
        if (!(subContentView instanceof SwipeItemLayout)) {
            return;
        }
        SwipeItemLayout itemLayout = CastUtils.cast(subContentView, SwipeItemLayout.class);
        HistoryItemView contentView = itemLayout.findViewWithTag("HistoryItemView");
        DateItemView dateView = itemLayout.findViewWithTag("DateItemView");
        if (contentView != null) {
            AggregationPlayHistory history = getDataList().get(position);
            // setSelected runs after setData has installed the check listener, so a changed check
            // state is reported through the callback the view already holds from an earlier bind.
            boolean isSelected = historyUiCallback.isSelectBookInfo(history);
            contentView.setData(history);
            contentView.showOrHideCheckBox(historyUiCallback.isManagerMode());
            contentView.setSelected(isSelected);
            contentView.setHistoryUI(historyUiCallback);
            contentView.setDividingLineVisibility(!isLastItemInGroup(position));
        }

        if (dateView != null) {
            dateView.setData(getDataList().get(position));
        }
    }

    /**
     * Example: for [date, item, item, date, item], position 2 is last because position 3 is a
     * date, position 4 is last because it is the final index, and position 1 is not last.
     */
    private boolean isLastItemInGroup(int position) {
        return position == getDataList().size() - 1 || getItemViewType(position + 1) == LAYOUT_DATE_TITLE;
    }

    @Override
    public int getItemViewType(int position) {
        // A position that yields no element gets type 0.
        AggregationPlayHistory history = CollectionUtils.getListElement(dataList, position);
        if (history != null) {
            if (history.isDateTitle()) {
                return LAYOUT_DATE_TITLE;
            }
            return isSquareView(history) ? LAYOUT_CONTENT_SQUARE : LAYOUT_CONTENT;
        }
        return 0;
    }

    /**
     * The picture is a JSON string; malformed JSON is logged and, like a missing picture, gives a
     * vertical cover.
     */
    private boolean isSquareView(@NonNull AggregationPlayHistory history) {
        if (history.getPicture() != null) {
            try {
                Picture picture = JSON.parseObject(history.getPicture(), Picture.class);
                PosterInfo posterInfo = PosterUtils.getPosterInfo(picture, false);
                return (PosterInfo.PosterShape.SQUARE == posterInfo.getShapes());

            } catch (JSONException e) {
                Logger.e(TAG, "isSquareView getPicture json error!");
            }
        }
        return false;
    }

    @Override
    public BaseSwipeRecyclerHolder createViewHolder(View itemView, int viewType,
            BaseSwipeRecyclerAdapter.OnItemClickListener onItemClickListener) {
        return new HistoryRecyclerHolder(itemView, onItemClickListener);
    }
}
