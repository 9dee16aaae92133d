/*
 * A horizontal list that settles touch conflicts with its scrolling parent. The constructors chain
 * to the three-argument one, which installs a horizontal LinearLayoutManager and an 8dp gap on
 * each item's trailing side. dispatchTouchEvent records where a touch goes down. On every down and
 * move it then decides whether ancestors may intercept the gesture.
 */
package com.huawei.reader.user.impl.listensdk.personal.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.RtlUtils;
import unnamed.ResourceUtils;

/**
 * 历史recyclerView，处理和页面滑动的冲突
 */
public class PlayOrDownloadRecyclerView extends RecyclerView {
    /**
     * Raw screen coordinates of the last ACTION_DOWN, used as the origin for the move deltas.
     */
    public int touchDownX;

    public int touchDownY;

    public LinearLayoutManager layoutManager;

    public GestureDetectorCompat gestureDetector;

    public PlayOrDownloadRecyclerView(Context context) {
        this(context, null);
    }

    public PlayOrDownloadRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayOrDownloadRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGestureDetector();
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        super.setLayoutManager(layoutManager);
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The gap goes on the left in right-to-left layouts and on the right otherwise, so
                // it always follows the item in reading order.
                if (isRtl()) {
                    outRect.set(ResourceUtils.dp2Px(8), 0, 0, 0);
                } else {
                    outRect.set(0, 0, ResourceUtils.dp2Px(8), 0);
                }
            }
        });
    }

    private void requestParentDisallowIntercept(boolean disallowIntercept) {
        // getParent is null before the view is attached, and the request is skipped then.
        if (this.getParent() != null) {
            this.getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }


    private boolean isRtl() {
        return RtlUtils.isDirectionRTL();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        int nowX = (int) ev.getRawX();
        int nowY = (int) ev.getRawY();
        if (action == MotionEvent.ACTION_DOWN) {
            touchDownX = nowX;
            touchDownY = nowY;
        }
        // Every event, including up and cancel, passes through the gesture detector, and its
        // result does not change what is dispatched.
        gestureDetector.onTouchEvent(ev);
        if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_DOWN) {
            int dX = Math.abs(nowX - touchDownX);
            int dy = Math.abs(nowY - touchDownY);
            // The scroll check uses -1 in left-to-right and 1 in right-to-left. Ancestors are
            // blocked only when the move is at least as horizontal as it is vertical and that
            // check passes. Example: a move of 30 across and 10 down on a scrollable list blocks
            // them, while 5 across and 20 down lets the parent take a vertical scroll. On
            // ACTION_DOWN both deltas are 0, so the result is just the scroll check.
            boolean canMove = isRtl() ? canScrollHorizontally(1) : canScrollHorizontally(-1);
            requestParentDisallowIntercept(dX >= dy && canMove);
        }
        return super.dispatchTouchEvent(ev);
    }
}
