/*
 * Adds the same horizontal inset to the left and right of every RecyclerView item, so adjacent
 * items sit 2 × spacing apart; top and bottom offsets stay unchanged.
 */
package com.huawei.reader.content.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LinerItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public LinerItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
    }
}
