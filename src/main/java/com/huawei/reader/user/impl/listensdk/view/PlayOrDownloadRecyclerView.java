/*
 * Makes a horizontally scrolling list with its own LinearLayoutManager and an 8dp gap after each
 * item: on the right in LTR, on the left in RTL. dispatchTouchEvent stores the raw press point. On
 * each down or move it asks the parent not to intercept when the gesture is at least as horizontal
 * as vertical and the list can still scroll toward its start; otherwise it lets the parent
 * intercept. Every event is also fed to a gesture detector whose fling handler only returns the
 * default result.
 */
package com.huawei.reader.user.impl.listensdk.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.RtlUtils;
import unnamed.ResourceUtils;

/**
 * Recycler view
 *
 */
public class PlayOrDownloadRecyclerView extends RecyclerView {
    public int touchDownX;

    public int touchDownY;

    public GestureDetectorCompat gestureDetector;

    public LinearLayoutManager layoutManager;

    public PlayOrDownloadRecyclerView(Context context) {
        this(context, null);
    }

    public PlayOrDownloadRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayOrDownloadRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGestureDetector();

        // Horizontal and not reversed, so item 0 sits at the start edge.
        layoutManager = new LinearLayoutManager(context, HORIZONTAL, false);

        super.setLayoutManager(layoutManager);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                    @NonNull State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Direction comes from the global RtlUtils setting, not from this view's layout
                // direction.
                if (isRtlLayout(PlayOrDownloadRecyclerView.this)) {
                    outRect.set(ResourceUtils.dp2Px(8.0f), 0, 0, 0);
                } else {
                    outRect.set(0, 0, ResourceUtils.dp2Px(8.0f), 0);
                }
            }
        });
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // do nothing
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }

    private boolean isRtl() {
        return RtlUtils.isDirectionRTL();
    }

    /**
     * Static accessor that the anonymous item decoration uses to reach the private isRtl.
     */
    public static boolean isRtlLayout(PlayOrDownloadRecyclerView playOrDownloadRecyclerView) {
        return playOrDownloadRecyclerView.isRtl();
    }

    private void requestParentIntercept(boolean disallowIntercept) {
        ViewParent parent = getParent();

        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();

        int touchRawX = (int) event.getRawX();
        int touchRawY = (int) event.getRawY();

        // Only ACTION_DOWN resets the anchor, so each move measures its distance from the original
        // press. On the down event itself both diffs are 0, so 0 >= 0 holds.
        if (action == MotionEvent.ACTION_DOWN) {
            touchDownX = touchRawX;
            touchDownY = touchRawY;
        }

        gestureDetector.onTouchEvent(event);

        if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_DOWN) {
            int diffX = Math.abs(touchRawX - touchDownX);

            int diffY = Math.abs(touchRawY - touchDownY);

            boolean canScrollHorizontally = false;

            // -1 asks whether the list can scroll toward the left, which is the start in LTR; RTL
            // uses +1. For example, an LTR list already at its first item returns false, so the
            // parent may take the swipe.
            if (isRtl()) {
                canScrollHorizontally = canScrollHorizontally(1);
            } else {
                canScrollHorizontally = canScrollHorizontally(-1);
            }

            // A move of 30px horizontally and 10px vertically, with room to scroll, blocks the
            // parent. A mostly vertical move hands control back to it.
            requestParentIntercept(diffX >= diffY && canScrollHorizontally);
        }

        // The event always reaches the normal RecyclerView handling, whatever the intercept
        // request was.
        return super.dispatchTouchEvent(event);
    }
}
