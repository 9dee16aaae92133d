/*
 * Horizontal RecyclerView that records its scroll position into two caller-supplied ValueHolders
 * whenever scrolling stops, and restores that position when the holders are attached. The layout
 * manager is created in the constructor and cannot be replaced afterwards. The holders are set in
 * setPositionAndOffset, and the scroll listener writes to them only once both are present.
 */
package com.huawei.reader.content.impl.cataloglist.impl.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.ValueHolder;

public class HorizontalRecyclerView extends RecyclerView {
    public LinearLayoutManager linearLayoutManager;

    public ValueHolder<Integer> positionListener;

    public ValueHolder<Integer> offsetListener;

    public HorizontalRecyclerView(Context context) {
        super(context);

        // Calls the superclass setter directly, because this class's own override throws.
        super.setLayoutManager(linearLayoutManager = new LinearLayoutManager(context, HORIZONTAL, false));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Records state only once scrolling has settled and both holders have been
                // attached.
                if (newState == SCROLL_STATE_IDLE && positionListener != null
                    && offsetListener != null) {

                    View topItem = linearLayoutManager.getChildAt(0);
                    if (topItem != null) {
                        positionListener.setData(linearLayoutManager.getPosition(topItem));
                        // The first visible child's adapter position and left edge. A negative
                        // left means the item is partly scrolled off the start.
                        offsetListener.setData(topItem.getLeft());
                    } else {
                        // With no children, both holders are cleared to null.
                        positionListener.setData(null);
                        offsetListener.setData(null);
                    }
                }
            }
        });

        // Not focusable, either by default or in touch mode.
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    // The layout manager is fixed to a horizontal LinearLayoutManager.
    @Override
    public void setLayoutManager(LayoutManager layout) {
        throw new UnsupportedOperationException();
    }

    public void setPositionAndOffset(@NonNull ValueHolder<Integer> positionListener,
            @NonNull ValueHolder<Integer> offsetListener) {

        this.positionListener = positionListener;
        this.offsetListener = offsetListener;

        Integer position = this.positionListener.getData(0);
        Integer offset = this.offsetListener.getData(0);
        // Example: position 3 with offset -40 places item 3 with 40 px hidden past the left edge,
        // matching what the listener last recorded.
        linearLayoutManager.scrollToPositionWithOffset(position, offset);
    }
}
