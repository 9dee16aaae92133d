/*
 * Base for column adapters that share one ColumnState. Page visibility and kid mode are mirrored
 * in local fields, and any change is written back to the shared state. Screen changes record a
 * refresh time before being forwarded to the subclass's applyScreenParams. Kid-mode changes
 * recompute the children lock for whatever items getItems exposes.
 */
package com.huawei.reader.hrcontent.column.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.common.vlayout.ContentRecyclerViewAdapter;
import com.huawei.reader.http.bean.BookBriefInfo;

import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ColumnData;
import unnamed.ColumnState;
import unnamed.ContentItem;
import unnamed.KidModeListener;
import com.alibaba.android.vlayout.LayoutHelper;
import unnamed.PageVisibleListener;

/**
 * Base class for column adapter
 *
 * @param <T> item type
 */
public abstract class BaseColumnAdapter<T> extends ContentRecyclerViewAdapter<T, LayoutHelper>
    implements PageVisibleListener, KidModeListener {

    @NonNull
    public final ColumnState columnParams;

    /**
     * Local copies, seeded from the state, that let repeated notifications with the same value be
     * ignored.
     */
    public boolean pageVisible;

    public boolean kidMode;

    public BaseColumnAdapter(@NonNull ColumnState columnParams) {
        this.columnParams = columnParams;
        this.pageVisible = columnParams.isPageVisible();
        this.kidMode = columnParams.isKidMode();
    }

    @NonNull
    public ColumnState getColumnParams() { return columnParams; }

    @Override
    public final boolean onScreenParamsChanged(@Nullable ColumnData oldParams, @NonNull ColumnData newParams) {
        // The timestamp is stored before the subclass rebuilds its items.
        columnParams.setScreenDataRefreshTime(System.currentTimeMillis());
        applyScreenParams(oldParams, newParams, columnParams);
        // This always reports that the params were handled.
        return true;
    }

    @Override
    public void onKidModeChanged(boolean isKidMode) {
        if (kidMode != isKidMode) {
            kidMode = isKidMode;
            // The shared state is updated before the loop because isChildrenLocked reads kid mode
            // from it, not from the field.
            columnParams.setKidMode(kidMode);
            List<? extends ContentItem> items = getItems();
            // Subclasses whose getItems returns null or an empty list get neither a lock update
            // nor a notify.
            if (CollectionUtils.isNotEmpty(items)) {
                for (ContentItem item : items) {
                    BookBriefInfo bookBriefInfo = item.getContentWrapper().getBook();
                    boolean isChildrenLocked = isChildrenLocked(bookBriefInfo);
                    item.setChildrenLocked(isChildrenLocked);
                }
                // Rebinds every item, not only those whose lock flag changed.
                notifyItemRangeChanged(0, getItemCount());
            }
        }
    }

    @Override
    public void onPageVisibleChanged(boolean isVisible) {
        if (pageVisible != isVisible) {
            pageVisible = isVisible;
            columnParams.setPageVisible(pageVisible);
        }
    }

    public abstract void applyScreenParams(@Nullable ColumnData oldParams, @NonNull ColumnData newParams,
        @NonNull ColumnState columnParams);

    public boolean isChildrenLocked(BookBriefInfo bookBriefInfo) {
        // Locked only in kid mode, for a non-null book whose childrenLock flag equals 1.
        return columnParams.isKidMode() && bookBriefInfo != null && bookBriefInfo.getChildrenLock() == 1;
    }

    public abstract List<? extends ContentItem> getItems();
}
