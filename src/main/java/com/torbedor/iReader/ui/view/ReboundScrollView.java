/*
 * Lets the single child of a ScrollView be dragged past either end and snap back on release. The
 * child is taken from the first child at inflate time or at the first intercept. While a move
 * happens at an edge, the child's layout is shifted by a third of the finger motion, and its
 * original rect is saved on the first shift. Up or cancel restores that rect with a short slide
 * animation and clears it. Interception also claims vertical drags when the child height equals
 * the view height, so there is nothing to scroll.
 */
package com.torbedor.iReader.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class ReboundScrollView extends ScrollView {
    public static final String TAG = "ReboundScrollView";
    public View contentView;
    public GestureDetector gestureDetector;
    public Rect originalRect = new Rect();
    public float lastTouchY;
    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A scroll counts as vertical only when vertical distance strictly exceeds horizontal.
            if (Math.abs(distanceX) < Math.abs(distanceY)) {
                return true;
            }
            return false;
        }
    };

    public ReboundScrollView(Context context) {
        super(context);
        initGestureDetector();
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    public ReboundScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestureDetector();
    }

    private void initGestureDetector() {
        this.gestureDetector = new GestureDetector(getContext(), this.gestureListener);
    }

    private boolean isContentShorterThanView() {
        return this.contentView.getMeasuredHeight() == getHeight();
    }

    /**
     * deltaY is positive when the finger moves down. Pulling is allowed at the top going down, or
     * at the bottom going up. Example: child 1500, view 1000 gives maxy 500, so scrollY 500 with
     * deltaY −8 returns true.
     */
    private boolean canPullFurther(int deltaY) {
        int childHeight = this.contentView.getMeasuredHeight();
        int scrollY = getScrollY();
        int maxy = childHeight - getHeight();
        if (scrollY == 0 && deltaY > 0) {
            return true;
        }
        if (scrollY != maxy || deltaY >= 0) {
            return false;
        }
        return true;
    }

    public void animation() {
        // Created before the child is laid out back, so it starts from the shifted top and ends at
        // the original top, both as offsets from the restored position.
        TranslateAnimation ta = new TranslateAnimation(0.0f, 0.0f, (float) this.contentView.getTop(), (float) this.originalRect.top);
        ta.setDuration(200);
        this.contentView.startAnimation(ta);
        View view = this.contentView;
        Rect rect = this.originalRect;
        view.layout(rect.left, rect.top, rect.right, rect.bottom);
        // Clearing the rect makes isNeedAnimation false and lets the next drag record a fresh
        // original position.
        this.originalRect.setEmpty();
    }

    public void commOnTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action != 1 && action != 3) {
            if (action == 2) {
                float y = event.getY();
                int deltaY = (int) (y - this.lastTouchY);
                // Zero deltas are skipped, as are moves that are neither at an edge nor in a view
                // whose child exactly fills it.
                if (!(Math.abs(deltaY) == 0 || (!canPullFurther(deltaY) && !isContentShorterThanView()))) {
                    if (this.originalRect.isEmpty()) {
                        this.originalRect.set(this.contentView.getLeft(), this.contentView.getTop(), this.contentView.getRight(), this.contentView.getBottom());
                    }
                    View view = this.contentView;
                    // A 30 px finger move shifts the child 10 px; moves under 3 px shift nothing,
                    // but lastTouchY still advances.
                    view.layout(view.getLeft(), this.contentView.getTop() + (deltaY / 3), this.contentView.getRight(), this.contentView.getBottom() + (deltaY / 3));
                }
                this.lastTouchY = y;
                return;
            }
            return;
        }
        // Only ACTION_UP and ACTION_CANCEL restore the child.
        if (isNeedAnimation()) {
            animation();
        }
    }

    public boolean isNeedAnimation() {
        return !this.originalRect.isEmpty();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            this.contentView = getChildAt(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Action 0 is ACTION_DOWN; it sets the baseline for the first move delta.
        if (ev.getAction() == 0) {
            this.lastTouchY = ev.getY();
        }
        if (this.contentView == null && getChildCount() > 0) {
            this.contentView = getChildAt(0);
        }
        // Intercepts when the gesture is vertical and the child exactly fills the view, or when
        // ScrollView itself would intercept.
        if ((!this.gestureDetector.onTouchEvent(ev) || this.contentView == null || this.contentView.getMeasuredHeight() != getHeight()) && !super.onInterceptTouchEvent(ev)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.contentView != null) {
            // The child shift runs before ScrollView's own handling of the same event.
            commOnTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
