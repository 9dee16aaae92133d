/*
 * Shows adapter items as a vertical strip of pages that can be dragged, flung, double-tapped and
 * pinch-zoomed. Only the views near the screen stay attached, and the rest go into a reuse pool.
 * Position is held in offsetX and offsetY plus headOffset, the distance from the reference item to
 * the first attached child, so layout puts the first child's top at offsetY + headOffset. Touch
 * handlers, adapter callbacks and the public scroll methods change these values. fillDown, fillUp
 * and removeOffscreenViews then rebuild the attached range, while FlingScroller holds the zoom,
 * smooth-scroll and fling animations that dispatchDraw advances each frame in that order.
 */
package com.torbedor.iReader.cartoon.view;

import android.content.Context;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.cartoon.CartoonHelper;
import com.torbedor.iReader.tools.DiffShapeScreenUtil;

import java.util.ArrayList;

import unnamed.ClickGestureDetector;
import unnamed.DoubleClickListener;
import unnamed.OverScrollListener2;

/**
 * Receives double taps through onDoubleClick because initView registers this view as the
 * double-click listener of clickDetector.
 */
public class CartoonListView extends AdapterView<Adapter> implements DoubleClickListener {
    // 最大放大显示比例
    public static final float MAX_SCALE = 3.0f;
    // 正常比例
    public static final float NORMAL_SCALE = 1.0f;
    // 最小缩小比例
    public static final float MIN_PINCH_SCALE = 0.8f;
    // 双击放大比例
    public static final float DOUBLE_TAP_ZOOM_SCALE = 1.5f;
    /**
     * Passed to computeCurrentVelocity so fling velocities are in pixels per second, matching the
     * division by 1000 in FlingScroller.advance.
     */
    public static final int VELOCITY_UNITS = 1000;
    public static final int NO_POSITION = -1;
    public static final int FLAG_FALSE = 0;
    public static final int FLAG_TRUE = 1;

    // ---inner class---
    // 滚动监听
    public interface OnScrollListener {
        /**
         * Reported through setScrollState: touch scroll while a finger drags or zooms, fling for
         * any movement made with no touch state (including programmatic scrolls), and idle from
         * dispatchDraw once all animations have stopped.
         */
        public static int SCROLL_STATE_IDLE = 0;
        public static int SCROLL_STATE_TOUCH_SCROLL = 1;
        public static int SCROLL_STATE_FLING = 2;

        public void onScrollStateChanged(AdapterView view, int scrollState);

        public void onScroll(AdapterView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    /**
     * 动画类
     */
    public class FlingScroller {
        /**
         * Longest time step one fling update may apply, so a long gap between frames cannot make
         * the content jump.
         */
        public static final int MAX_FRAME_MS = 20;
        public boolean scaleFinished = true;
        public boolean smoothFinished = true;
        /**
         * duration, startTime and invDuration are shared by the zoom and smooth-scroll animations,
         * so starting one resets the timing of the other.
         */
        public int duration;
        public long startTime;
        public float previousScale;
        public float currentScale;
        public float startScale;
        public float scaleDelta;
        public float invDuration;
        public int smoothCurrentPos;
        public int smoothDelta;
        public int smoothStartPos;
        public int smoothStep;
        public float smoothDistance;
        public Interpolator interpolator;

        /**
         * During a fling these mirror offsetY and offsetX: setState seeds them from the offsets,
         * and dispatchDraw turns them back into offsets through scrollContent.
         */
        public float positionY;
        public float velocityY;
        public float positionX;
        public float velocityX;

        // 最大最小位置
        public float maxPosition;
        /**
         * The vertical bounds are read both by advance and by scrollContent's clamp; plus or minus
         * Float.MAX_VALUE means no bound until updateScrollBounds sets real limits.
         */
        public float minPosition;

        public long lastUpdateTime = 0;

        /**
         * Only the starting value; update picks a new factor from the current vertical speed
         * before every step.
         */
        public float friction = 0.975f; // 每次更新时速度的衰减系数
        public double decayAccumulator = 0.0;

        public FlingScroller() {
            interpolator = new DecelerateInterpolator();
            maxPosition = Float.MAX_VALUE;
            minPosition = -Float.MAX_VALUE;
        }

        /**
         * 推移
         */
        public void advance(int delta) {
            // Moves by velocity times elapsed seconds, then decays velocity once per call rather
            // than per unit of time; e.g. 2000 px/s over 16 ms moves 32 px, and friction 0.975
            // leaves 1950 px/s.
            positionY += velocityY * delta / 1000; // velocity per second !
            velocityY *= friction;
            positionX += velocityX * delta / 1000;
            velocityX *= friction;

            // Reaching either vertical bound stops the fling on that axis at once, with no bounce.
            if (positionY <= minPosition) {
                positionY = minPosition;
                velocityY = 0;
            }

            if (positionY >= maxPosition) {
                positionY = maxPosition;
                velocityY = 0;
            }

            // 控制左右不出边界
            if (positionX >= 0) {
                positionX = 0;
                velocityX = 0;
            }
            final int boundary = (int) (getWidth() * (1 - scale));
            if (positionX <= boundary) {
                positionX = boundary;
                velocityX = 0;
            }
        }

        /**
         * 放大倍数
         */
        public boolean computeScale() {
            // Returns true while a zoom frame was produced, including the final frame that snaps
            // to startScale + scaleDelta.
            if (scaleFinished) {
                return false;
            }
            int currentTime = (int) (SystemClock.uptimeMillis() - startTime);
            if (currentTime < duration) {
                // Time fraction goes through the decelerate curve; e.g. start 1.0, delta 0.5, 400
                // ms: at 200 ms the fraction 0.5 maps to 0.75 and currentScale becomes 1.375.
                float percent = currentTime * invDuration;
                float scale = interpolator.getInterpolation(percent);
                // previousScale is kept so scaleContent can scale offsets by the ratio between two
                // consecutive frames.
                previousScale = currentScale;
                currentScale = startScale + scale * scaleDelta;
            } else {
                previousScale = currentScale;
                currentScale = startScale + scaleDelta;
                scaleFinished = true;
            }
            return true;
        }

        /**
         * 平滑滚动
         */
        public boolean computeSmoothScroll() {
            if (smoothFinished) {
                return false;
            }
            // smoothDelta is the total distance travelled since the start, not a per-frame step;
            // dispatchDraw adds it to a fixed startTop.
            int timePassed = (int) (SystemClock.uptimeMillis() - startTime);

            if (timePassed < duration) {
                float percent = timePassed * invDuration;
                float smooth = interpolator.getInterpolation(percent);
                float currentPos = smooth * smoothDistance;
                smoothCurrentPos = smoothStartPos + Math.round(currentPos);
                smoothDelta = smoothCurrentPos - smoothStartPos;
            } else {
                // The last frame lands exactly on the requested distance, so rounding in earlier
                // frames does not accumulate.
                smoothCurrentPos = (int) (smoothStartPos + smoothDistance);
                smoothDelta = smoothCurrentPos - smoothStartPos;
                smoothFinished = true;
            }
            return true;
        }

        public void forceAllFinish() {
            // Stops zoom, smooth scroll and fling together; used before pinches and on touch-down
            // so a new gesture starts from a still state.
            forceScaleFinish();
            forceSmoothScrollFinish();
            forceScrollFinish();
        }

        public void forceScaleFinish() {
            scaleFinished = true;
        }

        public void forceScrollFinish() {
            velocityY = 0;
            velocityX = 0;
        }

        public void forceSmoothScrollFinish() {
            smoothFinished = true;
        }

        public float getPositionX() {
            return positionX;
        }

        public float getPositionY() {
            return positionY;
        }

        public float getVelocityX() {
            return velocityX;
        }

        public float getVelocityY() {
            return velocityY;
        }

        public boolean isAllFinish() {
            return isScaleFinish() && isScrollFinish() && isSmoothScrollFinish();
        }

        public boolean isScaleFinish() {
            return scaleFinished;
        }

        public boolean isScrollFinish() {
            // Speeds under 50 px/s on both axes count as stopped, so the slow tail of a fling is
            // cut off.
            return Math.abs(velocityY) < 50 && Math.abs(velocityX) < 50;
        }

        public boolean isSmoothScrollFinish() {
            return smoothFinished;
        }

        public void setMaxPosition(float maxPosition) {
            this.maxPosition = maxPosition;
        }

        public void setMinPosition(float minPosition) {
            this.minPosition = minPosition;
        }

        /**
         * Starts a fling from the given offsets and velocities; lastUpdateTime anchors the first
         * update's time step.
         */
        public void setState(float posx, float velx, float posy, float vely, long currentTime) {
            this.positionX = posx;
            this.velocityX = velx;
            this.velocityY = vely;
            this.positionY = posy;
            this.lastUpdateTime = currentTime;
        }

        public void update(long currentTime) {
            // Time step is capped at MAX_FRAME_MS, so a 60 ms gap is applied as 20 ms.
            int deltaMillis = (int) (currentTime - lastUpdateTime);
            if (deltaMillis > MAX_FRAME_MS) {
                deltaMillis = MAX_FRAME_MS;
            }
            // Faster flings decay more slowly: at or above 30000 px/s the factor is 0.985, from
            // 15000 it is 0.98, from 4000 it is 0.975, and below that 0.94 stops the fling
            // quickly.
            int v = (int) Math.abs(velocityY);
            if (v >= 30 * 1000) {
                friction = (float) 0.985;
            } else if (v >= 15 * 1000 && v < 30 * 1000) {
                friction = (float) 0.98;
            } else if (v >= 4 * 1000 && v < 15 * 1000) {
                friction = (float) 0.975;
            } else {
                friction = 0.94f;
            }
            // advance must run before lastUpdateTime moves on, since the step was measured against
            // the old time.
            advance(deltaMillis);
            lastUpdateTime = currentTime;
        }

        public void updateScale(float distance, int duration) {
            // A zero duration applies the change at once and marks the zoom finished; otherwise
            // the animation starts from currentScale, which callers set just before.
            if (duration == 0) {
                scaleFinished = true;
                previousScale = currentScale;
                currentScale = previousScale + distance;
            } else {
                scaleFinished = false;
                this.duration = duration;
                startTime = SystemClock.uptimeMillis();
                startScale = currentScale;
                scaleDelta = distance;
                invDuration = 1.0f / this.duration;
            }
        }

        /**
         * The start is taken from smoothCurrentPos, which startSmoothScroll sets to the first
         * child's top minus headOffset before calling this.
         */
        public void updateSmoothScroll(int distance, int duration) {
            smoothFinished = false;
            this.duration = duration;
            startTime = SystemClock.uptimeMillis();
            smoothStartPos = smoothCurrentPos;
            smoothDistance = distance;
            smoothDelta = 0;

            invDuration = 1.0f / this.duration;
            smoothStep = Math.round(smoothDistance / (duration / 16));

        }

    }

    /**
     * Keeps the attached range consistent with the adapter after data changes, marking when
     * onLayout must discard the children and rebuild.
     */
    public class AdapterDataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // Bounds are cleared because item sizes or count may have changed; scrollContent
            // recomputes them on the next move.
            scroller.setMaxPosition(Float.MAX_VALUE);
            scroller.setMinPosition(-Float.MAX_VALUE);
            final int oldCount = itemCount;
            itemCount = adapter.getCount();
            // An empty adapter resets to the empty range, where lastPosition is firstPosition - 1.
            if (itemCount == 0) {
                firstPosition = 0;
                lastPosition = -1;
                isNeedReload = true;
            } else if (firstPosition == 0 || lastPosition == (oldCount - 1)) {
                firstPosition = Math.min(itemCount - 1, Math.max(firstPosition, 0));
                lastPosition = firstPosition - 1;
                isNeedReload = true;
            }
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // Unlike onChanged, invalidation always rebuilds from the current first item, clamped
            // into the new count.
            scroller.setMaxPosition(Float.MAX_VALUE);
            scroller.setMinPosition(-Float.MAX_VALUE);
            itemCount = adapter.getCount();
            if (itemCount == 0) {
                firstPosition = 0;
                lastPosition = -1;
            } else {
                firstPosition = Math.min(itemCount - 1, Math.max(firstPosition, 0));
                lastPosition = firstPosition - 1;
            }
            isNeedReload = true;
            requestLayout();
        }
    }

    // 触屏状态
    public static final int STATE_IDLE = 0; // 空闲
    public static final int STATE_PRESS = 1; // 按下
    public static final int STATE_DRAG = 2; // 拖动
    public static final int STATE_ZOOM = 3; // 放大

    //-- data member--//

    // 触屏状态
    public int touchState = STATE_IDLE;
    // 缓存的viewStack
    public final ArrayList<View> recycledViews = new ArrayList<View>();
    // 第一个显示的item位置
    public int firstPosition;
    /**
     * Adapter position of the last attached child; firstPosition - 1 when nothing is attached, so
     * fillDown's first step adds firstPosition.
     */
    public int lastPosition;
    public Adapter adapter;
    public int itemCount;
    /**
     * Extra distance below the view that fillDown keeps filled and removeOffscreenViews keeps
     * attached.
     */
    public int displayHeight;
    // 位移偏移offset
    public int offsetY;
    /**
     * Left edge of every child: 0 or negative when zoomed in, and positive to centre the content
     * when scale is below 1.
     */
    public int offsetX;
    // 第一个item的偏移量
    public int headOffset;
    /**
     * Split in half into top and bottom padding on each child by attachView.
     */
    public int dividerHeight;
    // 上次通知的滚动状态
    public int lastScrollState = -1;
    public OnScrollListener scrollListener;
    // 数据变化后是否需要重新布局
    public boolean isNeedReload;
    /**
     * Lets the top-padding shift in layoutContent happen on the first layout only.
     */
    public boolean isFirstLayout = true;

    // 双击点击响应
    public ClickGestureDetector clickDetector;
    public OverScrollListener2 overScrollListener;
    // 触屏移动量
    public VelocityTracker velocityTracker;
    public FlingScroller scroller;

    /**
     * Reused by pointToPosition to avoid allocating a Rect per lookup.
     */
    public Rect hitRect;
    public AdapterDataObserver dataObserver;

    /**
     * Touch-down point; checkDragStart moves it to the point where the drag begins, so the first
     * drag frame does not jump by the slop distance.
     */
    public int touchDownX;
    public int touchDownY;
    /**
     * Value of offsetY at the start of the current gesture or animation; scrollContent adds its dy
     * to this, not to the current offset.
     */
    public int startTop;
    public int startLeft;
    public int touchSlop;

    /**
     * Width multiplier for every child relative to the view width; 1 is normal size.
     */
    public float scale;
    /**
     * Finger distance and scale at the second finger's touch-down, used as the base ratio by
     * scalePinch.
     */
    public float pinchStartDistance;
    public float pinchStartScale;
    public int pinchCenterX;
    public int pinchCenterY;

    //-- member function --//

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Drops scroll offsets but keeps the first item, so after rotation the same page is laid
        // out again from the top of the view.
        offsetY = 0;
        headOffset = 0;
        if (itemCount <= 0) {
            firstPosition = 0;
            lastPosition = -1;
        } else {
            firstPosition = Math.min(itemCount - 1, Math.max(firstPosition, 0));
            lastPosition = firstPosition - 1;
        }

        scroller.setMaxPosition(Float.MAX_VALUE);
        scroller.setMinPosition(-Float.MAX_VALUE);

        // Current children go into the reuse pool before detaching; fillDown remeasures them
        // because their width no longer matches the new view width.
        final int childCount = getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View v = getChildAt(i);
                recycledViews.add(v);
            }
        }
        removeAllViewsInLayout();
        requestLayout();
        notifyScroll();
    }

    /**
     * Adds a child during layout without a full layout pass. Callers pass 1 to put it above the
     * others and any other value to append it. When asked, it measures the child to the scaled
     * view width with a height from the layout params' aspect ratio.
     */
    private void attachView(View child, int index, boolean requestLayout) {
        LayoutParams lp = child.getLayoutParams();
        // Layout params carry the item's aspect ratio, so a child without them cannot be sized.
        if (lp == null) {
            throw new RuntimeException("child view mast have LayoutParams!!!");
        }

        if (index == 1) {
            index = 0;
        } else {
            index = -1;
        }
        int halfDividerHeight = dividerHeight >> 1;
        child.setPadding(0, halfDividerHeight, 0, halfDividerHeight);

        addViewInLayout(child, index, lp, true);

        if (requestLayout) {
            // Example: view width 1080, scale 1, params 800 by 1200 give a 1080 by 1620 child.
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (scale * getWidth()), MeasureSpec.EXACTLY);
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (scale * getWidth() * lp.height / lp.width),
                    MeasureSpec.EXACTLY);
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Switches from press to drag once the finger leaves a square of side 2*touchSlop around the
     * touch-down point, and resets that point to the current position.
     */
    private boolean checkDragStart(MotionEvent ev) {
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();
        boolean dragStart = (x < (touchDownX - touchSlop) || x > (touchDownX + touchSlop)
                || y < (touchDownY - touchSlop) || y > (touchDownY + touchSlop));
        if (dragStart) {
            touchDownX = (int) ev.getX();
            touchDownY = (int) ev.getY();
            touchState = STATE_DRAG;
            return true;
        }
        return false;
    }

    /**
     * Appends items below the last child until the fill point passes the view height plus
     * displayHeight, or the adapter runs out. additionalOffset shifts the test and positions, like
     * the offset in removeOffscreenViews.
     */
    private void fillDown(int fillStart, int additionalOffset) {
        final int bottomEdge = getHeight() + displayHeight;
        while ((fillStart + additionalOffset) < bottomEdge) {
            if (lastPosition >= (adapter.getCount() - 1)) {
                return;
            }
            lastPosition += 1;
            if (lastPosition < 0) {
                continue;
            }
            // 获取item
            View newview = getRecycledView();
            // A recycled view whose width matches the current scaled width can be moved into
            // place; a new view or one from another scale must be measured.
            boolean scaleChanged = newview == null || newview.getWidth() != (int) (scale * getWidth());
            newview = adapter.getView(lastPosition, newview, this);

            boolean needToMeasure = scaleChanged || newview.isLayoutRequested();

            // 添加view
            attachView(newview, 0, needToMeasure);

            if (needToMeasure) {
                // Measured views are laid out fresh; unchanged ones are only shifted so their top
                // meets the fill point.
                newview.layout(offsetX, fillStart + additionalOffset, offsetX
                        + newview.getMeasuredWidth(), fillStart + additionalOffset
                        + newview.getMeasuredHeight());
            } else {
                newview.offsetLeftAndRight(offsetX - newview.getLeft());
                newview.offsetTopAndBottom(fillStart + additionalOffset - newview.getTop());
            }
            // Fill point moves down by the measured height, which includes the divider padding.
            fillStart += newview.getMeasuredHeight();
        }
    }

    /**
     * Prepends items above the first child until its top reaches 0 or item 0 is attached.
     */
    private void fillUp(int fillStart, int additionalOffset) {
        final int topEdge = 0;
        while ((fillStart + additionalOffset) > topEdge) {
            if (firstPosition <= 0) {
                return;
            }
            firstPosition -= 1;

            // 获取item
            View newview = getRecycledView();
            boolean scaleChanged = newview == null || newview.getWidth() != (int) (scale * getWidth());
            newview = adapter.getView(firstPosition, newview, this);

            boolean needToMeasure = scaleChanged || newview.isLayoutRequested();

            // 添加view
            attachView(newview, 1, needToMeasure);

            if (needToMeasure) {
                newview.layout(offsetX, fillStart + additionalOffset
                        - newview.getMeasuredHeight(), offsetX + newview.getMeasuredWidth(), fillStart
                        + additionalOffset);
            } else {
                newview.offsetLeftAndRight(offsetX - newview.getLeft());
                newview.offsetTopAndBottom(fillStart + additionalOffset - newview.getBottom());
            }
            fillStart -= newview.getMeasuredHeight();
            // headOffset falls by the added height so that offsetY + headOffset still gives the
            // new first child's top.
            headOffset -= newview.getMeasuredHeight();
        }
    }

    private void fillViews(int offset) {
        // Needs at least one attached child, because both the bottom and top children are read
        // directly.
        final View bottom = getChildAt(getChildCount() - 1);
        fillDown(bottom.getBottom(), offset);

        final View top = getChildAt(0);
        fillUp(top.getTop(), offset);

    }

    /**
     * Takes views from the front of the pool, so views are reused in the order they were recycled;
     * returns null when the pool is empty.
     */
    private View getRecycledView() {
        if (recycledViews.size() != 0) {
            return recycledViews.remove(0);
        }
        return null;
    }

    private void addViewAtIndex(View child, int layoutMode) {
        attachView(child, layoutMode, true);
    }

    private void performClickAtPoint(int x, int y) {
        // pointToPosition gives a child index, so firstPosition is added to turn it into an
        // adapter position.
        int index = pointToPosition(x, y);
        if (index != -1) {
            View child = getChildAt(index);
            int position = firstPosition + index;
            performItemClick(child, position, adapter.getItemId(position));
        }
    }

    private void initView(Context context) {
        // Preload distance comes from the device display height, not from this view's size.
        displayHeight = DeviceInfor.DisplayHeight();
        scroller = new FlingScroller();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The click detector gets the tap slop, double-tap timeout and double-tap slop from the
        // system configuration and reports double taps back to onDoubleClick.
        clickDetector = new ClickGestureDetector(touchSlop, ViewConfiguration.getDoubleTapTimeout(),
                ViewConfiguration.get(getContext()).getScaledDoubleTapSlop());
        clickDetector.setDoubleClickListener(this);
    }

    private void layoutContent() {
        // Remeasures and stacks every child from offsetY + headOffset, then handles first-layout
        // padding and content shorter than the view.
        final int childCount = getChildCount();
        if (childCount < 1) {
            return;
        }
        int top = offsetY + headOffset;
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            int childWidth = (int) (scale * getWidth());
            LayoutParams lp = child.getLayoutParams();
            // Height keeps the params' ratio, e.g. width 1080 with params 720 by 1440 gives 2160.
            int childHeight = childWidth * lp.height / lp.width;

            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
            child.measure(widthMeasureSpec, heightMeasureSpec);
            child.layout(offsetX, top, offsetX + childWidth, top + childHeight);
            top += childHeight;

        }

        // On the first layout at item 0, when DiffShapeScreenUtil reports mIsDiffScreen and a
        // nonzero getTopPadding(), the content is scrolled down by that padding once.
        if (DiffShapeScreenUtil.mIsDiffScreen && isFirstLayout && getFirstVisiblePosition() == 0 && DiffShapeScreenUtil.getTopPadding() != 0) {
            int topPadding = DiffShapeScreenUtil.getTopPadding();
            scrollContent(0, topPadding);
            isFirstLayout = false;
        } else {
            isFirstLayout = false;
        }

        if (touchState == STATE_ZOOM) {
            return;
        }

        // 内容不足一屏时, 延后执行scrollContent
        final int delta = getHeight() - top;
        if (delta <= 0) {
            return;
        }
        postDelayed(new Runnable() {
            public void run() {
                scrollContent(0, delta);
            }
        }, 100);
    }

    public void notifyScroll() {
        // Reports the adapter position of the first attached child and the number of attached
        // children, which can include preloaded views below the screen.
        if (scrollListener != null) {
            scrollListener.onScroll(this, firstPosition, getChildCount(), itemCount);
        }
    }

    /**
     * Returns the index of the first child whose hit rectangle holds the point, or -1 when no
     * child does.
     */
    private int pointToPosition(int x, int y) {
        if (hitRect == null) {
            hitRect = new Rect();
        }
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            child.getHitRect(hitRect);
            if (hitRect.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    private void onPointerDown(MotionEvent ev) {
        // Animations are stopped so the pinch starts from a fixed scale and offset.
        scroller.forceAllFinish();
        int x0 = (int) ev.getX();
        int y0 = (int) ev.getY();
        int x1 = (int) ev.getX(1);
        int y1 = (int) ev.getY(1);
        // Midpoint of the first two pointers becomes the zoom centre used by scaleContent for the
        // whole pinch.
        pinchCenterX = (x0 + x1) / 2;
        pinchCenterY = (y0 + y1) / 2;
        int dx = x1 - x0;
        int dy = y1 - y0;
        pinchStartDistance = (float) Math.sqrt(dx * dx + dy * dy);
        pinchStartScale = scale;
        touchState = STATE_ZOOM;
    }

    private void onPointerUp(MotionEvent ev) {
        // Lifting a pointer ends the zoom state and returns to idle, so moves of the remaining
        // finger are ignored until a new touch-down.
        touchState = STATE_IDLE;
        snapScaleToBounds();
    }

    private void onTouchDown(MotionEvent ev, boolean handleByClick) {
        // A touch that lands while an animation runs cancels the pending click, so stopping a
        // fling is not read as a tap.
        touchState = STATE_PRESS;
        if (!scroller.isAllFinish()) {
            clickDetector.cancleClick();
        }

        // When the click detector consumed this down event, running animations are left going;
        // otherwise they stop under the finger.
        if (!handleByClick) {
            scroller.forceAllFinish();
        }

        touchDownX = (int) ev.getX();
        touchDownY = (int) ev.getY();

        // Reads child 0, so it relies on onTouchEvent having returned early when there are no
        // children.
        startTop = getChildAt(0).getTop() - headOffset;
        startLeft = offsetX;

        velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
    }

    private void onTouchRelease(float xVelocity, float yVelocity) {
        // The tracker is released on every release path, including cancel, so a new one can be
        // obtained on the next down.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        touchState = STATE_IDLE;
        // Zoom outside the normal to maximum range starts its snap-back first; a fling is then
        // skipped while that zoom animation runs.
        snapScaleToBounds();
        if (!scroller.isScaleFinish()) {
            return;
        }
        if (xVelocity != 0 || yVelocity != 0) {
            // 开始fling
            scroller.setState(offsetX, xVelocity, offsetY, yVelocity, SystemClock.uptimeMillis());
            // startTop is refreshed to the current position so the first fling step is applied
            // relative to where the content is now.
            startTop = getChildAt(0).getTop() - headOffset;
            scroller.update(SystemClock.uptimeMillis());
            scrollContent((int) (scroller.getPositionX() - startLeft),
                    (int) (scroller.getPositionY()) - startTop);
        }
    }

    // adapterview
    @Override
    public Adapter getAdapter() {
        // Returns the adapter given to setAdapter, or null when none has been set.
        return adapter;
    }

    @Override
    public View getSelectedView() {
        // There is no selected item in this view, so this is always null.
        return null;
    }

    @Override
    public int getFirstVisiblePosition() {
        // Same value that notifyScroll reports as the first visible item.
        return firstPosition;
    }

    /**
     * The tapped point becomes the zoom centre, and toggleZoom runs only when
     * CartoonHelper.isDoubleClickZoomable() returns true.
     */
    @Override
    public void onDoubleClick(int x, int y) {
        if (CartoonHelper.isDoubleClickZoomable()) {
            pinchCenterX = x;
            pinchCenterY = y;
            toggleZoom();
        }
    }

    /**
     * Advances animations once per frame before drawing the children; each step calls invalidate,
     * which schedules the next frame until the animation ends.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        if (getChildCount() > 0) {
            // 动画
            if (scroller.computeScale()) {
                scaleContent(scroller.previousScale, scroller.currentScale);
            }
            // Smooth scrolling waits while a zoom runs, and the fling below waits for both, so
            // only one animation moves the content in a frame.
            if (scroller.isScaleFinish() && scroller.computeSmoothScroll()) {
                scrollContent(0, scroller.smoothDelta);
            }

            if (scroller.isScaleFinish() && scroller.isSmoothScrollFinish() && !scroller.isScrollFinish()) {
                startTop = getChildAt(0).getTop() - headOffset;
                scroller.update(SystemClock.uptimeMillis());
                scrollContent((int) (scroller.getPositionX() - startLeft),
                        (int) (scroller.getPositionY()) - startTop);
            }
            // Idle is reported only when no finger is dragging or zooming and every animation has
            // stopped.
            if ((touchState == STATE_IDLE || touchState == STATE_PRESS) && scroller.isScaleFinish()
                    && scroller.isScrollFinish() && scroller.isSmoothScrollFinish()) {
                setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
            }
        }
        super.dispatchDraw(canvas);
    }

    // absview
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Nothing is laid out until an adapter is set.
        if (adapter == null) {
            return;
        }
        // 需要重新加载时记录第一个item的位置
        int relocateViewOffset = offsetY;
        if (isNeedReload) {
            if (getChildCount() > 0) {
                relocateViewOffset = getChildAt(0).getTop();
            }
            removeAllViewsInLayout();
        }

        if (getChildCount() == 0) {
            fillDown(relocateViewOffset, 0);
        } else {
            // Offset between the stored offsetY and where the children actually are, applied when
            // deciding which views to remove and where to fill.
            int offset = offsetY - (getChildAt(0).getTop() - headOffset);
            removeOffscreenViews(offset);
            fillViews(offset);
        }
        layoutContent();
        invalidate();
        isNeedReload = false;
    }

    /**
     * The measured size is passed to the click detector through initReadMode every time this view
     * is measured.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        clickDetector.initReadMode(getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * 触屏处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // With no children there is nothing to drag or zoom, so events are not consumed.
        final int childCount = getChildCount();
        if (childCount == 0) {
            return false;
        }

        // Every event goes to the click detector first; for a down event its result decides
        // whether onTouchDown stops running animations.
        boolean handledByClick = clickDetector.onTouchEvent(ev);

        final int actionMask = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (actionMask) {
        case MotionEvent.ACTION_DOWN: // 按下
            onTouchDown(ev, handledByClick);
            break;

        case MotionEvent.ACTION_MOVE: // 移动
            if (touchState == STATE_PRESS) {
                // A press becomes a drag only after the slop is crossed; moves before that do not
                // scroll.
                checkDragStart(ev);
            } else if (touchState == STATE_DRAG) {
                velocityTracker.addMovement(ev);
                // Drag distance from the reset touch-down point is applied to startTop and
                // startLeft, so each move sets an absolute position.
                scrollContent((int) ev.getX() - touchDownX, (int) ev.getY() - touchDownY);
            } else if (touchState == STATE_ZOOM) {
                scalePinch(ev);
            }
            break;

        case MotionEvent.ACTION_UP: // 抬起
            float xVelocity;
            float yVelocity;
            // Only a drag produces fling velocity; a press or zoom releases with zero velocity.
            if (touchState != STATE_PRESS && touchState == STATE_DRAG) {
                velocityTracker.addMovement(ev);
                velocityTracker.computeCurrentVelocity(VELOCITY_UNITS);

                xVelocity = velocityTracker.getXVelocity();
                yVelocity = velocityTracker.getYVelocity();
            } else {
                xVelocity = 0;
                yVelocity = 0;
            }
            // After more than 50 px of vertical travel, a drag target at or past the top bound
            // calls overScrollFirstPage, and one at or below the bottom bound calls
            // overScrollLastPage.
            if (Math.abs((int) ev.getY() - touchDownY) > 50) {
                if ((startTop + (int) ev.getY() - touchDownY) >= scroller.maxPosition && overScrollListener != null) {
                    overScrollListener.overScrollFirstPage();
                } else if ((startTop + (int) ev.getY() - touchDownY) <= scroller.minPosition
                        && overScrollListener != null) {
                    overScrollListener.overScrollLastPage();
                }
            }
            onTouchRelease(xVelocity, yVelocity);
            break;

        case MotionEvent.ACTION_POINTER_DOWN: // 多点触摸
            onPointerDown(ev);
            break;

        case MotionEvent.ACTION_POINTER_UP: // 多点触摸
            onPointerUp(ev);
            break;

        default:
            // Cancel and other actions end the gesture like a release with no velocity.
            onTouchRelease(0, 0);
            break;
        }

        return true;
    }

    /**
     * Replacing the adapter unregisters the old observer, drops pooled views from the old adapter,
     * and resets position, scale and all animation state.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null && dataObserver != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;

        // 清除缓存
        recycledViews.clear();
        if (this.adapter != null) {
            dataObserver = new AdapterDataObserver();
            this.adapter.registerDataSetObserver(dataObserver);
            itemCount = this.adapter.getCount();
        }

        offsetX = 0;
        offsetY = 0;
        headOffset = 0;
        firstPosition = 0;
        lastPosition = -1;
        scale = 1;

        startTop = 0;
        // A new FlingScroller also drops the previous scroll bounds.
        scroller = new FlingScroller();
        removeAllViewsInLayout();
        requestLayout();
    }

    /**
     * Jumps so the given item becomes the first one, with its top at the view's top. Positions
     * outside 0 to count-1 are ignored, and so are all positions when no adapter is set.
     */
    @Override
    public void setSelection(int position) {
        final int count = adapter == null ? 0 : adapter.getCount();
        if (position < 0 || position >= count) {
            return;
        }
        offsetY = 0;
        headOffset = 0;
        firstPosition = position;
        lastPosition = firstPosition - 1;
        startTop = 0;
        scroller.setMaxPosition(Float.MAX_VALUE);
        scroller.setMinPosition(-Float.MAX_VALUE);
        removeAllViewsInLayout();
        requestLayout();
        notifyScroll();
    }

    // listview

    public void setDividerHeight(int height) {
        // Takes effect on views as they are attached, through their padding.
        dividerHeight = height;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        // Reports the current position to the new listener at once.
        scrollListener = listener;
        notifyScroll();
    }

    public void setOverScrollListener(OverScrollListener2 listener) {
        this.overScrollListener = listener;
    }

    public void setScrollState(int newState) {
        // Notifies only on change. lastScrollState is updated only when a listener exists, so a
        // listener set later still receives the next state.
        if (newState != lastScrollState) {
            if (scrollListener != null) {
                lastScrollState = newState;
                scrollListener.onScrollStateChanged(this, newState);
            }
        }
    }

    /**
     * Starts an animated vertical scroll by distance pixels; any fling stops, and the call is
     * ignored while an earlier smooth scroll is still running.
     */
    public void smoothScrollByWithoutTouch(int distance, int duration) {
        if (getChildCount() < 1) {
            return;
        }
        scroller.forceScrollFinish();
        if (scroller.isSmoothScrollFinish()) {
            // Base position for scrollContent, which adds the animation's total progress to it
            // each frame.
            startTop = getChildAt(0).getTop() - headOffset;
            startLeft = offsetX;
            startSmoothScroll(distance, duration);
        }
    }

    public CartoonListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CartoonListView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Detaches children that the given offset would put fully above the view or below the view
     * height plus displayHeight, always keeping at least one child. Removed views go to the reuse
     * pool.
     */
    private void removeOffscreenViews(int offset) {
        int childCount = getChildCount();
        if (childCount > 1) {
            View child = getChildAt(0);
            while (child != null && ((child.getBottom() + offset) < 0)) {
                removeViewInLayout(child);
                childCount -= 1;
                recycledViews.add(child);
                firstPosition += 1;
                // Removing a top child moves headOffset down by its height, keeping offsetY +
                // headOffset equal to the new first child's top.
                headOffset += child.getMeasuredHeight();

                if (childCount > 1) {
                    child = getChildAt(0);
                } else {
                    child = null;
                }
            }
        }

        childCount = getChildCount();
        if (childCount > 1) {
            View child = getChildAt(childCount - 1);
            final int heightEdge = getHeight() + displayHeight;
            while (child != null && ((child.getTop() + offset) > heightEdge)) {
                removeViewInLayout(child);
                childCount -= 1;
                recycledViews.add(child);
                lastPosition -= 1;

                if (childCount > 1) {
                    child = getChildAt(childCount - 1);
                } else {
                    child = null;
                }
            }
        }
    }

    /**
     * Applies a scale change around the pinch centre, repositions the content horizontally and at
     * the list ends, then re-lays and refills the children.
     */
    private void scaleContent(float previousScale, float newScale) {
        scroller.setMaxPosition(Float.MAX_VALUE);
        scroller.setMinPosition(-Float.MAX_VALUE);

        final int childCount = getChildCount();
        if (childCount < 1) {
            return;
        }

        // Scale changes are ignored while a fling is still moving the content.
        if (!scroller.isScrollFinish()) {
            return;
        }
        // Offsets scale by the ratio between frames around the centre; offsetY -100, centre 500,
        // ratio 1.5 gives (-600)*1.5+500 = -400.
        float scaleDelta = newScale / previousScale;
        offsetY = (int) ((offsetY - pinchCenterY) * scaleDelta + pinchCenterY);
        offsetX = (int) ((offsetX - pinchCenterX) * scaleDelta + pinchCenterX);
        int tmpOffsetX = offsetX;
        headOffset = (int) (headOffset * scaleDelta);
        scale = newScale;
        // Below normal scale the content is centred, e.g. width 1000 at 0.8 gives offsetX 100; at
        // or above it, offsetX is clamped to the range (1-scale)*width to 0.
        if (scale < NORMAL_SCALE) {
            offsetX = (int) (getWidth() * (NORMAL_SCALE - scale) / 2);
        } else {
            offsetX = (int) Math.min(0, Math.max(tmpOffsetX, (NORMAL_SCALE - scale) * getWidth()));
        }

        final View top = getChildAt(0);
        // At the first item a gap above the first child is removed; when the last item is
        // attached, a gap below the last child is closed, using the child positions from before
        // this re-layout.
        if (firstPosition == 0) {
            int delta = top.getTop();
            if (delta > 0) {
                offsetY -= delta;
            }
        } else {
            if (lastPosition == (adapter.getCount() - 1)) {
                final View bottom = getChildAt(childCount - 1);
                int delta = bottom.getBottom();
                if (delta < getHeight()) {
                    offsetY += getHeight() - delta;
                }
            }
        }

        int top2 = offsetY + headOffset;
        int scaledWidth = (int) (scale * getWidth());
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            int childHeight = scaledWidth * v.getLayoutParams().height / v.getLayoutParams().width;
            int childWidth = (int) (scale * getWidth());
            int measuredWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
            int measuredHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
            v.measure(measuredWidthSpec, measuredHeightSpec);
            v.layout(offsetX, top2, offsetX + childWidth, top2 + childHeight);
            top2 += childHeight;
        }

        // After re-layout the first child sits at offsetY + headOffset, so this difference is the
        // offset passed to the recycle and fill step.
        int delta = top.getTop() - headOffset - offsetY;
        removeOffscreenViews(-delta);
        fillViews(-delta);
        invalidate();
    }

    private void scalePinch(MotionEvent ev) {
        // Only pointers 0 and 1 are read, so a third finger does not affect the scale.
        int x0 = (int) ev.getX();
        int y0 = (int) ev.getY();
        int x1 = (int) ev.getX(1);
        int y1 = (int) ev.getY(1);
        int dx = x1 - x0;
        int dy = y1 - y0;
        float pinchDistance = (float) Math.sqrt(dx * dx + dy * dy);
        float oldScale = scale;
        // Scale follows the ratio of finger distances; start 1.0 at 200 px and a current 300 px
        // gives 1.5. Only the lower limit 0.8 is applied here, so a pinch can go past MAX_SCALE
        // until release snaps it back.
        float newScale = pinchStartScale * (pinchDistance / pinchStartDistance);
        if (newScale < MIN_PINCH_SCALE) {
            newScale = MIN_PINCH_SCALE;
        }
        scaleContent(oldScale, newScale);
    }

    private void scrollContent(int dx, int dy) {
        // Bounds are recomputed from the current children before clamping, so they track newly
        // attached first or last items.
        updateScrollBounds();
        // Ignored during a pinch or zoom animation so that scroll and scale never change the
        // offsets at the same time.
        if (touchState != STATE_ZOOM && scroller.isScaleFinish()) {
            int newTop = startTop + dy;
            int newLeft = startLeft + dx;
            // Horizontal target is kept between width - scale*width and 0, the same range
            // FlingScroller.advance uses.
            newLeft = (int) (Math.max(newLeft, getWidth() - scale * getWidth()));
            newLeft = Math.min(newLeft, 0);

            // Vertical target is clamped to the scroller's bounds, which is what stops drags and
            // flings at the list ends.
            newTop = (int) (Math.min(scroller.maxPosition, Math.max(newTop, scroller.minPosition)));
            // Children are shifted by the change in offset rather than re-laid out, which is
            // cheaper for every drag frame.
            int offsetYDiff = newTop - offsetY;
            int offsetXDiff = newLeft - offsetX;
            offsetY = newTop;
            offsetX = newLeft;
            final int count = getChildCount();
            for (int i = 0; i < count; ++i) {
                final View v = getChildAt(i);
                if (offsetXDiff != 0) {
                    v.offsetLeftAndRight(offsetXDiff);
                }
                if (offsetYDiff != 0) {
                    v.offsetTopAndBottom(offsetYDiff);
                }
                v.getHeight();
            }

            dy = offsetY;
            if (getChildCount() == 0) {
                fillDown(dy, 0);
            } else {
                // After the shift this offset is normally zero; the children then get recycled and
                // filled for their new positions.
                int offset = offsetY - (getChildAt(0).getTop() - headOffset);
                removeOffscreenViews(offset);
                fillViews(offset);
            }
            notifyScroll();

            switch (touchState) {
            case STATE_DRAG:
            case STATE_PRESS:
                setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                break;
            case STATE_ZOOM:
                setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                break;
            case STATE_IDLE:
                setScrollState(OnScrollListener.SCROLL_STATE_FLING);
                break;
            }
            invalidate();
        }
    }

    /**
     * Animates the scale back over 400 ms when it is below 1 or above 3, e.g. from 3.6 by -0.6.
     */
    private void snapScaleToBounds() {
        if (scale < NORMAL_SCALE) {
            scroller.currentScale = scale;
            scroller.updateScale(NORMAL_SCALE - scale, 400);
            invalidate();
        }

        if (scale > MAX_SCALE) {
            scroller.currentScale = scale;
            scroller.updateScale(MAX_SCALE - scale, 400);
            invalidate();
        }
    }

    private void startSmoothScroll(int distance, int duration) {
        // lastPos is one past the last attached item, so lastPos == itemCount means the last item
        // is attached.
        final int firstPos = firstPosition;
        final int childCount = getChildCount();
        final int lastPos = firstPos + childCount;
        final int topLimit = 0;
        final int bottomLimit = getHeight();
        // Does nothing when there is nothing to move or the content already rests against the edge
        // it would move toward. In that case a positive distance at the top calls
        // overScrollFirstPage, and a negative one at the bottom calls overScrollLastPage.
        if (distance == 0 || itemCount == 0 || childCount == 0 ||
                (firstPos == 0 && getChildAt(0).getTop() == topLimit && distance > 0) ||
                (lastPos == itemCount && getChildAt(childCount - 1).getBottom() == bottomLimit && distance < 0)) {
            if (firstPos == 0 && getChildAt(0).getTop() == topLimit && distance > 0 && overScrollListener != null) {
                overScrollListener.overScrollFirstPage();
            } else if (lastPos == itemCount && getChildAt(childCount - 1).getBottom() == bottomLimit && distance < 0
                    && overScrollListener != null) {
                overScrollListener.overScrollLastPage();
            }
            return;
        }
        scroller.smoothCurrentPos = getChildAt(0).getTop() - headOffset;
        // Distance is shortened so the content stops at the edge; first child top -120 and
        // distance 300 become 120.
        if (firstPos == 0 && distance > 0 &&
                getChildAt(0).getTop() + distance > topLimit) {
            distance = -getChildAt(0).getTop();
        } else if (lastPos == itemCount && distance < 0) {
            if ((getChildAt(childCount - 1).getBottom() + distance) < getHeight()) {
                distance = getHeight() - getChildAt(childCount - 1).getBottom();
            }
        }
        scroller.updateSmoothScroll(distance, duration);
        invalidate();
    }

    private void toggleZoom() {
        // Any scale other than 1 animates back to 1; exactly 1 animates to 1.5, both over 400 ms.
        if (scale != NORMAL_SCALE) {
            scroller.currentScale = scale;
            scroller.updateScale(NORMAL_SCALE - scale, 400);
            invalidate();
        } else if (scale == NORMAL_SCALE) {
            scroller.currentScale = scale;
            scroller.updateScale(DOUBLE_TAP_ZOOM_SCALE - NORMAL_SCALE, 400);
            invalidate();
        }
    }

    /**
     * Sets the vertical limits for offsetY, and only when an end of the list is attached; at other
     * positions the existing bounds are kept.
     */
    private void updateScrollBounds() {
        if (adapter == null) {
            scroller.setMaxPosition(Float.MAX_VALUE);
            scroller.setMinPosition(-Float.MAX_VALUE);
            return;
        }

        if (firstPosition == 0) {
            if (getChildCount() > 0) {
                // The two getTop calls cancel, so the top limit is -headOffset (plus the
                // DiffShapeScreenUtil top padding), the offset at which the first item's top meets
                // the view's top.
                int maxPos = getChildAt(0).getTop() - headOffset - getChildAt(0).getTop();
                if (DiffShapeScreenUtil.mIsDiffScreen) {
                    maxPos += DiffShapeScreenUtil.getTopPadding();
                }
                scroller.setMaxPosition(maxPos);
            }

        }

        if (firstPosition + getChildCount() == adapter.getCount()) {
            int maxPos = getChildCount();
            if (maxPos > 0) {
                final View bottom = getChildAt(maxPos - 1);
                final int bottomEdge = bottom.getBottom();
                final int top = getChildAt(0).getTop() - headOffset;
                // Lower limit lines the last child's bottom up with the view's bottom; reference
                // top -2000, height 1920 and bottom 3000 give -3080.
                final int minPos = top + getHeight() - bottomEdge;
                scroller.setMinPosition(minPos);
            }
        }
    }

}
