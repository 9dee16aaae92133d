/*
 * Lays out book cards in one or two columns, depending on the screen type. formatData first sets
 * the helper's side margins, horizontal gap and span count from the new column data. buildItems
 * then creates one ListStyleItem per content wrapper, with a cover width from LayoutUtils, and
 * bindItemPosition tells each item its row index and the length of the column it falls in. The
 * span count must be set before the items are built, because bindItemPosition reads it.
 * createLayoutHelper returns this same helper instance, so each formatData call changes the helper
 * that was already handed out.
 */
package com.huawei.reader.hrcontent.column.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrcontent.column.data.ColumnWrapper;
import com.huawei.reader.hrcontent.column.data.ContentWrapper;
import com.huawei.reader.hrcontent.column.holder.ListStyleItemHolder;
import com.huawei.reader.http.bean.BookBriefInfo;

import java.util.ArrayList;
import java.util.List;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.AppLog2;
import unnamed.BaseColumnHolder;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ColumnBookCard;
import unnamed.ColumnData;
import unnamed.ColumnState;
import unnamed.LayoutUtils;
import unnamed.ListStyleItem;
import unnamed.ResUtils;
import unnamed.ViewTagClickListener;
import unnamed.sp;
import unnamed.zo;

public class ListStyleAdapter extends BaseColumnAdapter<ColumnBookCard> {

    public final sp gridLayoutHelper = new sp(2);

    public ListStyleAdapter(@NonNull ColumnState columnParent) {
        super(columnParent);
    }

    private List<ColumnBookCard> buildItems(ColumnState p, ColumnData data) {
        List<ColumnBookCard> items = new ArrayList<>();
        ViewTagClickListener<ColumnWrapper, BookBriefInfo> trialClickHandler = p.getTrialClickHandler();
        // With no trial click handler, no items are built and replaceAll leaves the column empty.
        if (trialClickHandler == null) {
            AppLog2.w("Hr_Content_ListStyleAdapter", "formatData, trialHandler is null");
            return items;
        }
        List<ContentWrapper> wrappers = p.getColumnWrapper().getContentWrappers();
        int dimenWidth = LayoutUtils.getGridCoverWidth(data.getScreenType(), data.getLayoutSize().x, data.getEdgePadding());
        if (CollectionUtils.isNotEmpty(wrappers)) {
            for (ContentWrapper wrapper : wrappers) {
                ListStyleItem listStyleItem = new ListStyleItem(p, wrapper, dimenWidth, trialClickHandler);
                bindItemPosition(listStyleItem, wrapper, wrappers.size());
                items.add(listStyleItem);
            }
        }
        return items;
    }

    private void bindItemPosition(ListStyleItem listStyleItem, ContentWrapper wrapper, int size) {
        // The lock flag is worked out per book by isChildrenLocked.
        listStyleItem.setChildrenLocked(isChildrenLocked(wrapper.getBook()));
        if (gridLayoutHelper.getSpanCount() == 1) {
            listStyleItem.setPositionInSubList(wrapper.getPosition());
            listStyleItem.setSubListSize(size);
        } else {
            // With two spans, positions alternate between left and right. Even positions form the
            // left column of (size + 1) / 2 items and odd positions the right column. Example:
            // size 5 gives leftSize 3, and position 3 becomes row 1 of a right column of 2.
            int leftSize = (size + 1) >> 1;
            listStyleItem.setPositionInSubList(wrapper.getPosition() / 2);
            if ((wrapper.getPosition() % 2) == 0) {
                listStyleItem.setSubListSize(leftSize);
            } else {
                listStyleItem.setSubListSize(size - leftSize);
            }
        }
    }

    @Override
    public zo createLayoutHelper() {
        // Auto expand is switched off on each call, before the shared helper is returned.
        gridLayoutHelper.setAutoExpand(false);
        return gridLayoutHelper;
    }

    @Override
    public List<? extends ColumnBookCard> getItems() {
        return getAll();
    }

    @Override
    public void formatData(@Nullable ColumnData oldData, @NonNull ColumnData newData, @NonNull ColumnState p) {
        int edgePadding = newData.getEdgePadding();
        gridLayoutHelper.setMarginLeft(edgePadding);
        gridLayoutHelper.setMarginRight(edgePadding);
        // Screen type 2 uses the reader_padding_ms gap, and every other type uses
        // reader_padding_m.
        if (newData.getScreenType() == 2) {
            gridLayoutHelper.setHGap(ResUtils.getDimensionPixelSize(AppContext.getContext(), R.dimen.reader_padding_ms));
        } else {
            gridLayoutHelper.setHGap(ResUtils.getDimensionPixelSize(AppContext.getContext(), R.dimen.reader_padding_m));
        }
        // Screen type 0 gets a single column and any other type gets two. This is set before
        // buildItems runs, because bindItemPosition reads the span count.
        gridLayoutHelper.setSpanCount(newData.getScreenType() == 0 ? 1 : 2);
        replaceAll(buildItems(p, newData));
    }

    @NonNull
    @Override
    public BaseColumnHolder<? extends View, ColumnBookCard> createItemHolder(Context context, int viewType) {
        return new ListStyleItemHolder(context);
    }
}
