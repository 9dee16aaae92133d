/*
 * Keeps a touch gesture inside this RecyclerView while the drag is mostly horizontal, and hands it
 * back to the outer views when it turns mostly vertical. dispatchTouchEvent records the raw down
 * point and compares each move against it. Each decision is applied in two ways: a
 * disallow-intercept request to the direct parent, and a scroll-enable switch on the nearest
 * SlideBottomListenerScrollView ancestor. That ancestor is looked up in a runnable posted from the
 * constructor, and until it runs the lock and unlock calls do nothing. A gesture detector's
 * onScroll adds a further disallow request.
 */
package com.huawei.reader.content.view.bookdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.view.SlideBottomListenerScrollView;

public class DisallowInterceptTouchWhenHorScrollRecyclerView extends RecyclerView {
    /**
     * Stays null when no ancestor of that type exists, so the lock and unlock helpers become
     * no-ops.
     */
    public SlideBottomListenerScrollView scrollParent;

    /**
     * Raw screen coordinates of the latest ACTION_DOWN, used as the origin for every later
     * distance check in the same gesture.
     */
    public int downX;

    public int downY;

    public GestureDetectorCompat gestureDetector;

    public DisallowInterceptTouchWhenHorScrollRecyclerView(Context context) {
        super(context);
        initGestures();
    }

    public DisallowInterceptTouchWhenHorScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestures();
    }

    public DisallowInterceptTouchWhenHorScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGestures();
    }

    /**
     * Walks up the parent chain and stops at the first match, so the nearest matching ancestor
     * wins.
     */
    private void findScrollParent() {
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof SlideBottomListenerScrollView) {
                scrollParent = (SlideBottomListenerScrollView) parent;
                break;
            }
            parent = parent.getParent();
        }
    }

    private void lockParentScroll() {
        if (scrollParent != null) {
            scrollParent.setScrollEnable(false);
        }
    }

    private void unlockParentScroll() {
        if (scrollParent != null) {
            scrollParent.setScrollEnable(true);
        }
    }

    private void initGestures() {
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                disallowParentIntercept();
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                findScrollParent();
            }
        });
    }

    private void saveDownPosition(int x, int y) {
        downX = x;
        downY = y;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Raw coordinates are screen based, so the measured distances are not affected by this
        // view's own scrolling or translation.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        if (action == MotionEvent.ACTION_DOWN) {
            saveDownPosition(x, y);
        }
        // The detector runs before the distance check below, so on a mostly vertical move its
        // onScroll disallow request is overridden by the allow call in the same event.
        gestureDetector.onTouchEvent(event);
        // A mostly horizontal drag keeps the gesture here and stops the outer scroll view
        if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_DOWN) {
            int horDistance = Math.abs(x - downX);
            int verDistance = Math.abs(y - downY);
            // On ACTION_DOWN both distances are 0 and the tie locks the parent at the start of
            // every gesture. Example: down at (100, 200) and a move to (130, 215) gives 30 against
            // 15, so horizontal wins.
            if (horDistance >= verDistance) {
                disallowParentIntercept();
                lockParentScroll();
            } else {
                allowParentIntercept();
                unlockParentScroll();
            }
        } else {
            // Up, cancel and extra-pointer actions all release the parent and re-enable its
            // scrolling.
            allowParentIntercept();
            unlockParentScroll();
        }
        return super.dispatchTouchEvent(event);
    }

    public void disallowParentIntercept() {
        getParent().requestDisallowInterceptTouchEvent(true);

    }

    public void allowParentIntercept() {
        getParent().requestDisallowInterceptTouchEvent(false);
    }
}
