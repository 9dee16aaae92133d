/*
 * A vertical RecyclerView that moves by whole pages instead of following the finger. Touch moves
 * are turned into cancels, and vertical flings are reported to an OnSlideListener, which can then
 * call nextPage or previousPage to scroll by about one screen. setAdapter wraps the caller's
 * adapter in an AllCommentsAdapter that carries header and footer views, unless it already is one,
 * and hands only the wrapper to the RecyclerView. An inner observer on the caller's adapter
 * replays its changes on the wrapper, shifted past the headers, and hides the view when headers,
 * footers and items total zero. setAdapter must run before addHeader or addFooter.
 */
package com.huawei.reader.hrwidget.view.refreshview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;

import com.huawei.hvi.ability.component.log.Logger;

public class TurnPageRecyclerView extends RecyclerView {
    private static final String TAG = "HRWidget_TurnPageRecyclerView";

    /**
     * One shared observer instance, so setAdapter can unregister it from the previous adapter
     * before registering it on the new one; otherwise the old adapter would keep forwarding
     * changes into the new wrapper.
     */
    public final AdapterChangeObserver mDataObserver = new AdapterChangeObserver();

    public GestureDetector mGestureDetector;

    public VirtualLayoutManager mLayoutManager;

    /**
     * Adapter actually installed on the RecyclerView; it is the same object as mRealAdapter when
     * the caller passes an AllCommentsAdapter, and a wrapper around it otherwise.
     */
    public AllCommentsAdapter mAdapter;

    public Adapter mRealAdapter;

    public OnSlideListener mOnSlideListener;

    public interface OnSlideListener {
        void onSlideUp();

        void onSlideDown();
    }

    public TurnPageRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public TurnPageRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mLayoutManager = new VirtualLayoutManager(context);
        setLayoutManager(mLayoutManager);

        setItemViewCacheSize(-1);

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // only react to mainly vertical flings
                if (Math.abs(velocityY) > Math.abs(velocityX) && mOnSlideListener != null) {
                    if (velocityY > 0) {
                        // finger down, velocityY>0
                        mOnSlideListener.onSlideUp();
                    } else {
                        // finger up, velocityY<0
                        mOnSlideListener.onSlideDown();
                    }
                }
                // onTouchEvent ignores the detector's result, so this return value does not change
                // touch handling.
                return true;
            }
        });
    }

    public static OnSlideListener getOnSlideListener(TurnPageRecyclerView view) {
        return view.mOnSlideListener;
    }

    public static AllCommentsAdapter getWrapperAdapter(TurnPageRecyclerView view) {
        return view.mAdapter;
    }

    public static Adapter getRealAdapter(TurnPageRecyclerView view) {
        return view.mRealAdapter;
    }

    public class AdapterChangeObserver extends AdapterDataObserver {
        private void updateVisibility() {
            // Headers and footers count toward the total: with 1 header, 0 footers and 0 items the
            // sum is 1 and the list stays visible. Only 0 + 0 + 0 hides it, and INVISIBLE keeps
            // its layout space.
            if ((getAdapter().getHeaderCount() + getAdapter().getFooterCount()
                    + getRealAdapter(TurnPageRecyclerView.this).getItemCount()) == 0) {
                if (getVisibility() != INVISIBLE) {
                    setVisibility(INVISIBLE);
                }
            } else {
                if (getVisibility() != VISIBLE) {
                    setVisibility(VISIBLE);
                }
            }
        }

        @Override
        public void onChanged() {
            if (getWrapperAdapter(TurnPageRecyclerView.this) == null || getRealAdapter(TurnPageRecyclerView.this) == null) {
                Logger.e(TAG, "mAdapter or mRealAdapter is null");
                return;
            }
            // When the caller passed the wrapper itself, the RecyclerView already received this
            // notification directly, so forwarding it again would repeat it.
            if (getRealAdapter(TurnPageRecyclerView.this) != getWrapperAdapter(TurnPageRecyclerView.this)) {
                getWrapperAdapter(TurnPageRecyclerView.this).notifyDataSetChanged();
            }
            // Insertions, removals and moves also end up here, so visibility is rechecked after
            // every count change; range changes keep the counts and skip this.
            updateVisibility();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            Logger.i(TAG, "onItemRangeChanged:" + positionStart);
            if (getWrapperAdapter(TurnPageRecyclerView.this) == null || getRealAdapter(TurnPageRecyclerView.this) == null) {
                Logger.e(TAG, "mAdapter or mRealAdapter is null");
                return;
            }
            if (getRealAdapter(TurnPageRecyclerView.this) != getWrapperAdapter(TurnPageRecyclerView.this)) {
                // Positions are shifted past the header views: with 2 headers, a change at caller
                // position 3 is reported at wrapper position 5.
                getWrapperAdapter(TurnPageRecyclerView.this).notifyItemRangeChanged(
                        getWrapperAdapter(TurnPageRecyclerView.this).getHeaderCount() + positionStart, itemCount);
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            Logger.i(TAG, "onItemRangeChanged---positionStart:" + positionStart + ",itemCount:" + itemCount);
            if (getWrapperAdapter(TurnPageRecyclerView.this) == null || getRealAdapter(TurnPageRecyclerView.this) == null) {
                Logger.e(TAG, "mAdapter or mRealAdapter is null");
                return;
            }
            if (getRealAdapter(TurnPageRecyclerView.this) != getWrapperAdapter(TurnPageRecyclerView.this)) {
                getWrapperAdapter(TurnPageRecyclerView.this).notifyItemRangeChanged(
                        getWrapperAdapter(TurnPageRecyclerView.this).getHeaderCount() + positionStart, itemCount, payload);
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Insertions, removals and moves are not mapped position by position; each one
            // triggers a full refresh of the wrapper.
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    }

    public void addHeader(View view) {
        // Null is rejected before the adapter is checked, so a null view fails with
        // IllegalArgumentException even when no adapter is set.
        if (view == null) {
            Logger.i(TAG, "view is null");
            throw new IllegalArgumentException("the view to add must not be null !");
        }

        if (mAdapter != null) {
            mAdapter.addHeader(view);
        } else {
            Logger.i(TAG, "mAdapter is null");
            throw new IllegalStateException("you must set a adapter !");
        }
    }

    public void addFooter(View view) {
        if (view == null) {
            Logger.i(TAG, "view is null");
            throw new IllegalArgumentException("the view to add must not be null !");
        }

        if (mAdapter != null) {
            mAdapter.addFooter(view);
        } else {
            Logger.i(TAG, "mAdapter is null");
            throw new IllegalStateException("you must set a adapter !");
        }
    }

    public boolean hasNextPage() {
        if (mLayoutManager == null) {
            Logger.w(TAG, "hasNextPage layoutManager is null");
            return false;
        }

        // Compares against the wrapper's count, so headers and footers count as items: with 10
        // wrapper items (positions 0 to 9) and position 6 the last fully shown, 6 < 9 means more
        // lies below.
        return mLayoutManager.findLastCompletelyVisibleItemPosition() < getAdapter().getItemCount() - 1;
    }

    public boolean hasPreviousPage() {
        if (mLayoutManager == null) {
            Logger.w(TAG, "hasPreviousPage layoutManager is null");
            return false;
        }

        // True when the wrapper's position 0 is not the first fully visible item.
        return mLayoutManager.findFirstCompletelyVisibleItemPosition() > 0;
    }

    /**
     * Turn to next page.
     */
    public void nextPage() {
        if (mLayoutManager == null) {
            Logger.w(TAG, "nextPage layoutManager is null");
            return;
        }
        // The target is the item one above the last visible one. Scrolling by its top brings it to
        // the list's top edge, so a top of 1500 scrolls the content up by 1500 pixels.
        int index = mLayoutManager.findLastVisibleItemPosition() - 1;
        View view = mLayoutManager.findViewByPosition(index);
        if (view != null) {
            while (index > 0) {
                View prevView = mLayoutManager.findViewByPosition(--index);
                if (prevView == null || prevView.getTop() < 0) {
                    break;
                }
            }

            scrollBy(0, view.getTop());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The detector must see every event, including real moves, before the action is rewritten,
        // because it derives fling velocity from them.
        mGestureDetector.onTouchEvent(e);
        // Moves reach RecyclerView as cancels, so it never starts a drag scroll of its own. The
        // event object itself is changed, so any later handler also sees a cancel.
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            e.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(e);
    }

    /**
     * Turn to previous page.
     */
    public void previousPage() {
        if (mLayoutManager == null) {
            Logger.w(TAG, "previousPage layoutManager is null");
            return;
        }

        int firstVisibleItemPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        // If position 0 is already the first fully shown item, the list is at its start and
        // nothing scrolls.
        if (firstVisibleItemPosition > 0) {
            View view = mLayoutManager.findViewByPosition(firstVisibleItemPosition);
            if (view != null) {
                // Moves the first fully visible item down to the bottom edge. With a height of
                // 1800 and a top of 200, this scrolls back by 1600.
                scrollBy(0, -(getHeight() - view.getTop()));
            }
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter == null) {
            Logger.w(TAG, "setAdapter is null");
            return;
        }

        // Detaches from the previous caller adapter first so its later changes no longer reach the
        // new wrapper.
        if (mRealAdapter != null) {
            mRealAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mRealAdapter = adapter;
        if (adapter instanceof AllCommentsAdapter) {
            mAdapter = (AllCommentsAdapter) adapter;
        } else {
            mAdapter = new AllCommentsAdapter(adapter, mLayoutManager, true);
        }

        super.setAdapter(mAdapter);

        if (mRealAdapter != null) {
            mRealAdapter.registerAdapterDataObserver(mDataObserver);
        } else {
            Logger.i(TAG, "setAdapter mRealAdapter is null");
        }

        // One manual pass refreshes the wrapper and sets visibility for the new data straight
        // away, without waiting for a notification.
        mDataObserver.onChanged();
    }

    @NonNull
    @Override
    public AllCommentsAdapter getAdapter() {
        // Returns the wrapper, not the adapter given to setAdapter; getRealAdapter returns the
        // latter.
        return mAdapter;
    }

    @NonNull
    @Override
    public VirtualLayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    /**
     * Replaces any earlier listener; passing null turns fling reporting off, since onFling checks
     * for null.
     */
    public void setOnGestureDetectorListener(OnSlideListener listener) {
        this.mOnSlideListener = listener;
    }
}
