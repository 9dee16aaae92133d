/*
 * Shows play history entries in a swipeable list that mixes date title rows with history rows,
 * each history row using either a wide or a square picture layout. getItemViewType picks a type
 * from each entry, getContentView builds the matching view in code and tags it, and
 * onBindSwipeHolder later finds that view by its tag and fills it. Selection state and manager
 * mode come from the HistoryUI object passed to the two-argument constructor.
 */
package com.huawei.reader.user.impl.history.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.reader.hrwidget.adapter.BaseSwipeRecyclerAdapter;
import com.huawei.reader.hrwidget.adapter.BaseSwipeRecyclerHolder;
import com.huawei.reader.hrwidget.view.SwipeItemLayout;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.api.history.bean.AggregationPlayHistory;
import com.huawei.reader.user.impl.history.view.DateItemView;
import com.huawei.reader.user.impl.history.view.HistoryItemView;
import com.huawei.reader.user.impl.history.view.HistoryRecyclerHolder;

import unnamed.AppLog2;
import unnamed.CastUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.HistoryUI;
import unnamed.JsonUtil2;
import unnamed.PadLayoutUtils;
import unnamed.PosterPicture;
import unnamed.PictureUtils;
import unnamed.AdDisplayConfig;

public class HistoryRecyclerAdapter extends BaseSwipeRecyclerAdapter<AggregationPlayHistory> {
    /**
     * Used to build item views in code; it is also passed to the base adapter.
     */
    public Context context;
    /**
     * Holds selection state and manager mode. It stays null with the one-argument constructor, but
     * onBindSwipeHolder dereferences it for every history row, so lists with history rows need the
     * two-argument constructor.
     */
    public HistoryUI selectionManager;

    public HistoryRecyclerAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public HistoryRecyclerAdapter(HistoryUI selectionManager, Context context) {
        this(context);
        this.selectionManager = selectionManager;
    }

    @Override
    public int getContentLayoutId(int viewType) {
        // Every view type returns 0 here, because content views are created in code by
        // getContentView.
        return 0;
    }

    @Override
    public View getContentView(int viewType) {
        View child;
        // 2: wide picture item, 3: square picture item, otherwise a date title
        if (2 == viewType) {
            child = new HistoryItemView(context, false);
            // onBindSwipeHolder finds the view by this tag, and both picture variants share it.
            child.setTag("HistoryItemView");
        } else if (3 == viewType) {
            child = new HistoryItemView(context, true);
            child.setTag("HistoryItemView");
        } else {
            child = new DateItemView(context);
            child.setTag("DateItemView");
        }
        return child;
    }

    @Override
    public View getSwipeView(int viewType) {
        // No separate swipe view is supplied for any view type.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        AggregationPlayHistory history = CollectionUtils.getListElement(getDataList(), position);
        // When no entry is found, type 0 is returned.
        if (history != null) {
            // Example: a date title entry gives 1, a history entry whose picture parses to a
            // square poster gives 3, and any other history entry gives 2, including one with no
            // picture.
            return history.isDateTitle() ? 1 : (isSquareView(history) ? 3 : 2);
        }
        return 0;
    }

    @Override
    public int getSwipeLayoutId(int pos) {
        // 1 is the value getItemViewType returns for date titles. For that value this returns 0,
        // and any other value is left to the base class.
        if (pos == 1) {
            return 0;
        }
        return super.getSwipeLayoutId(pos);
    }

    @Override
    public void onBindSwipeHolder(@NonNull BaseSwipeRecyclerHolder holder, int position) {
        View view = holder.itemView;
        if (view instanceof SwipeItemLayout) {
            SwipeItemLayout layout = CastUtils.cast(view, SwipeItemLayout.class);
            // Both lookups use the tags set in getContentView, so a tag changed there must be
            // changed here too.
            HistoryItemView historyItemView = (HistoryItemView) layout.findViewWithTag("HistoryItemView");
            DateItemView dateItemView = (DateItemView) layout.findViewWithTag("DateItemView");

            if (historyItemView != null) {
                AggregationPlayHistory history = getDataList().get(position);
                // selectionManager must be non-null at this point.
                boolean isSelectBook = selectionManager.isSelectBookInfo(history);
                historyItemView.setData(history);
                // Checkbox visibility follows manager mode, and the checked state follows whether
                // this entry is selected, so a recycled view is reset on each bind.
                historyItemView.showOrHideCheckBox(selectionManager.isManagerMode());
                historyItemView.setSelected(isSelectBook);
                historyItemView.setHistoryUI(selectionManager);

                // Padding is recomputed on every bind from the screen and the multi-window state.
                PadLayoutUtils.updateListItemPaddingByScreen(isInMultiWindowModeInBase(), R.dimen.reader_padding_ms,
                        historyItemView.findViewById(R.id.play_history_item));
            }
            if (dateItemView != null) {
                dateItemView.setData(getDataList().get(position));
            }
        }
    }

    @Override
    public BaseSwipeRecyclerHolder createSwipeHolder(View view, int viewType,
            BaseSwipeRecyclerAdapter.OnItemClickListener delClickListener) {
        return new HistoryRecyclerHolder(view, delClickListener);
    }

    private boolean isInMultiWindowModeInBase() {
        // activity is inherited from the base adapter. When it is null, multi-window mode is
        // reported as false.
        Activity activity = this.activity;
        return activity != null && PadLayoutUtils.isInMultiWindowModeInBase(activity);
    }

    private boolean isSquareView(@NonNull AggregationPlayHistory playHistory) {
        if (playHistory.getPicture() != null) {
            // The picture string is parsed as JSON into AdDisplayConfig, and the resulting poster
            // shape decides the layout.
            PosterPicture.Shape shape = PictureUtils
                    .getPosterInfo(JsonUtil2.fromJson(playHistory.getPicture(), AdDisplayConfig.class),
                            false).getShapes();
            return PosterPicture.Shape.SQUARE == shape;
        }
        // An entry without a picture falls back to the wide layout.
        AppLog2.i("User_History_HistoryRecyclerAdapter", "isSquareView, getPicture is null. ");
        return false;
    }
}
