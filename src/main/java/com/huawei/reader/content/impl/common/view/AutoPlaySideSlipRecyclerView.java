/*
 * Adds timed auto-advance to a side-slip list: the view itself is the Runnable posted on a
 * main-thread Handler, and each run smooth-scrolls forward by getShowPageCount positions from the
 * first fully visible item. The scroll listener restarts the timer whenever scrolling goes idle
 * and cancels it when the user drags, so each finished scroll, including one started by run,
 * schedules the next step.
 */
package com.huawei.reader.content.impl.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hvi.ability.component.log.Logger;

/**
 * 自动播放
 */
public abstract class AutoPlaySideSlipRecyclerView<T> extends SideSlipRecyclerView<T> implements Runnable {

    public Handler handler;

    public abstract int getAutoPlayDelay(int index);

    public abstract boolean canAutoPlay();

    public AutoPlaySideSlipRecyclerView(Context context) {
        super(context);
        handler = new Handler(Looper.getMainLooper());
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    startPlay();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    stopPlay();
                }
            }
        });
    }

    @Override
    public void run() {
        int index = getLayoutManager().findFirstCompletelyVisibleItemPosition();
        if (index != RecyclerView.NO_POSITION) {
            smoothScrollToPosition(index + getShowPageCount());
        }

    }

    /**
     * 开始自动播放
     */
    public void startPlay() {
        if (!canAutoPlay()) {
            Logger.w("Content_AutoPlaySideSlipRecyclerView", "startPlay can not auto play");
            return;
        }
        if (getRealSize() == 0) {
            Logger.w("Content_AutoPlaySideSlipRecyclerView", "startPlay getRealSize is 0");
            return;
        }
        int index = getLayoutManager().findFirstCompletelyVisibleItemPosition();
        if (index == RecyclerView.NO_POSITION) {
            index = 0;
        }
        // Clearing any pending run first keeps at most one step queued.
        handler.removeCallbacks(this);
        // The position is folded into the real data size before picking the delay; e.g. with 4
        // real items, position 9 asks for the delay of index 1.
        index = index % getRealSize();
        handler.postDelayed(this, getAutoPlayDelay(index));
    }

    /**
     * 停止自动播放
     */
    public void stopPlay() {
        handler.removeCallbacks(this);
    }
}
