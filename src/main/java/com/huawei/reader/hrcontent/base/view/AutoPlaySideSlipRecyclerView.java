/*
 * RecyclerView carousel that advances itself on a timer. The view is its own Runnable: startPlay
 * posts it on a main-thread handler after a delay the subclass chooses for the current item, and
 * run smooth-scrolls forward by getShowPageCount items. When scrolling settles to idle, the
 * listener calls startPlay again, chaining the next step, while a user drag or detaching from the
 * window cancels the pending post. Subclasses decide through canAutoPlay whether this runs at all.
 */
package com.huawei.reader.hrcontent.base.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.AppLog;

public abstract class AutoPlaySideSlipRecyclerView<T> extends SideSlipRecyclerView<T> implements Runnable
{
    public final Handler mHandler = new Handler(Looper.getMainLooper());

    public AutoPlaySideSlipRecyclerView(Context context)
    {
        super(context);

        addOnScrollListener(new OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
            {
                if (newState == SCROLL_STATE_IDLE)
                {
                    startPlay();
                }
                else if (newState == SCROLL_STATE_DRAGGING)
                {
                    stopPlay();
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        stopPlay();
    }

    @Override
    public void run()
    {
        // run only scrolls; the next step is scheduled when the scroll reaches the idle state.
        int index = getLayoutManager().findFirstCompletelyVisibleItemPosition();
        if (index != RecyclerView.NO_POSITION)
        {
            smoothScrollToPosition(index + getShowPageCount());
        }
    }

    public abstract boolean canAutoPlay();

    public abstract int getPlayDelay(int index);

    public void startPlay()
    {
        if (!canAutoPlay())
        {
            AppLog.w("Content_AutoPlaySideSlipRecyclerView", "startPlay can not auto play");
            return;
        }

        // This guard also keeps the modulo below from dividing by zero.
        if (getRealSize() == 0)
        {
            AppLog.w("Content_AutoPlaySideSlipRecyclerView", "startPlay getRealSize is 0");
            return;
        }

        int index =
                getLayoutManager().findFirstCompletelyVisibleItemPosition();

        if (index == RecyclerView.NO_POSITION)
        {
            index = 0;
        }

        // Removing any pending post first keeps at most one step queued.
        mHandler.removeCallbacks(this);

        // The position is folded into 0 to getRealSize()-1, e.g. 7 with 5 real items picks the
        // delay for item 2.
        index %= getRealSize();

        mHandler.postDelayed(this, getPlayDelay(index));
    }

    public void stopPlay()
    {
        mHandler.removeCallbacks(this);
    }
}
