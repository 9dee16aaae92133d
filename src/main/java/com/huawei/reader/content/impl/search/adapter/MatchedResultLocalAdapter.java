/*
 * Binds bookshelf entities into matched rows and caps the visible count at three until the cap is
 * toggled off.
 */
package com.huawei.reader.content.impl.search.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.content.impl.search.view.MatchedItemView;

import java.util.List;

import unnamed.ExposureUtil;

public class MatchedResultLocalAdapter extends MatchedResultAdapter {
    // Maximum rows shown while collapsed; null shows every row.
    public Integer showCount = 3;

    public MatchedResultLocalAdapter(ExposureUtil.VisibilitySource visibilitySource) {
        super(visibilitySource);
    }

    @NonNull
    @Override
    public String getSubViewKey(int position) {
        // Rows are keyed by the entity's type, so every item must be a BookshelfEntity or the cast
        // fails.
        return ((BookshelfEntity) getItem(position)).getType();
    }

    @Override
    public void bindView(View view, int position) {
        bindItem((MatchedItemView) view, position);
    }

    @Override
    public int getItemCount() {
        // For example, with five items and showCount 3 this returns 3; after toggleShowCount sets
        // null it returns 5; with two items it returns 2 either way.
        int count = super.getItemCount();
        if (showCount == null) {
            return count;
        } else if (count <= showCount) {
            return count;
        } else {
            return showCount;
        }
    }

    public void bindItem(MatchedItemView itemView, int position) {
        // The last-row flag compares against the shown count, so with five items collapsed,
        // position 2 is treated as the last row.
        itemView.fillData(position, getKey(), (BookshelfEntity) getItem(position), position != getItemCount() - 1);
    }

    @Override
    public void setData(List results, String key) {
        // New data starts collapsed again.
        showCount = 3;
        super.setData(results, key);
    }

    public void toggleShowCount() {
        showCount = showCount == null ? 3 : null;
        notifyDataSetChanged();
    }
}
