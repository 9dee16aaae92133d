/*
 * Turns a window into a horizontal slide-in panel whose first child is the content, moved by a
 * Scroller during enter and close slides and directly by the finger while dragging.
 * onEnterAnimation only sets a flag; the slide-in starts at the next onLayout, when the content's
 * width is known. dispatchDraw advances the Scroller each frame, offsets the content, and draws an
 * edge shadow plus a dimming overlay over the uncovered area. onInterceptTouchEvent decides from
 * distance and slope whether a move becomes a drag, onTouchEvent moves the content, and on release
 * the panel slides fully open or closed.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.widget.Scroller;

import androidx.core.view.ViewCompat;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import unnamed.BookController;

public abstract class AbsGestureWindow extends AbsWindow
{
    /**
     * REST while no drag is under way; SCROLLING once a move is accepted as a drag or a down lands
     * during a running slide.
     */
    public static final int     TOUCH_STATE_REST          = 0;
    public static final int     TOUCH_STATE_SCROLLING     = 1;

    /**
     * Upper bound, in milliseconds, on every slide started by startScroll.
     */
    public static final int     MAX_SCROLL_DURATION       = 400;
    /**
     * A move's slope, as returned by Util.calculateGradient, must exceed this in magnitude before
     * it starts a drag.
     */
    public static final int     GRADIENT                = 2;

    public int               mTouchState;
    /**
     * X of the last processed touch event; each drag step moves the content by the difference from
     * it.
     */
    public float             mLastMotionX;
    
    /**
     * Scales the overlay alpha: with factor 1 the alpha is (int)(0.7 × 255) = 178.
     */
    public float               mShadowAlphaScale           = 0.7f;
    
    public Scroller          mScroller;

    public int               mTouchSlop;

    public VelocityTracker   mVelocityTracker;
    public int               mMinFlingVelocity;

    // set for intercept touch
    public Point             mDownPoint, mMovePoint;

    public Drawable            mShadowDrawable;
    public Paint               mShadowPaint;
    public int                 mShadowWidth;
    // ignore the current gesture when its slope is too small
    public boolean             mIgnoreTouch                = false;

    public boolean            mScrollEnabled               = true;
    public View              mContentView;
    /**
     * Added to the content's current left each time onLayout places it.
     */
    public int               mLeftOffset                 = 0;

    /**
     * 当前菜单是否从左侧出现。
     */
    public boolean isAnimationLeftIn()
    {
        // Subclasses return false to slide in from the right; every direction-dependent branch
        // below checks this.
        return true;
    }

    /**
     * 标记当前菜单是否使用硬件加速。
     * 
     * @see #setChildrenLayerType(boolean)
     */
    public boolean            mLayerTypeSet               = false;

    public AbsGestureWindow(Context context, BookController controller)
    {
        super(context);
    }

    /**
     * Set by onEnterAnimation and cleared by the next onLayout once it has started the slide.
     */
    public boolean             mPendingEnterAnimation = false;
    
    @Override
    public void onEnterAnimation()
    {
        mPendingEnterAnimation = true;
    }

    public void setEnableScroll(boolean allow)
    {
        mScrollEnabled = allow;
    }

    @Override
    public void init(Context context)
    {
        super.init(context);
        mScroller = new Scroller(context, AnimationUtils.loadInterpolator(context, R.anim.interpolator_decelerate));
        mTouchState = TOUCH_STATE_REST;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMinFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        mDownPoint = new Point();
        mMovePoint = new Point();
        mShadowDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[] { 0x00000000, 0x55333333 });
        mShadowWidth = Util.dipToPixel(context, 5);
        mShadowPaint = new Paint();
        mShadowPaint.setColor(Color.BLACK);
        disableAnimation();
        
        // If a click is delivered to the window itself, it starts the close slide rather than
        // closing at once.
        setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                onCloseAnimation();
            }

        });
    }
    
    public void startScroll(int startx, int dx, int velocity)
    {
        if (dx != 0)
        {
            // Children go onto hardware layers for the slide; dispatchDraw switches them back when
            // the Scroller finishes.
            if (!mLayerTypeSet)
            {
                setChildrenLayerType(true);
            }
            // Duration: with velocity 0, as for enter and close, it is MAX_SCROLL_DURATION;
            // otherwise 4 × round(1000 × distance / velocity), capped at 400. With distance 600 px
            // and 12000 px/s that is 4 × 50 = 200 ms; at 3000 px/s it is 800, capped to 400.
            int width = getMeasuredWidth();
            int halfWidth = width / 2;
            float distanceRatio = Math.min(1f, 1.0f * Math.abs(dx) / width);
            float distance = halfWidth + halfWidth * Util.distanceInfluenceForSnapDuration(distanceRatio);
            int duration = 0;
            if (velocity > 0)
            {
                duration = 4 * Math.round(1000 * Math.abs(distance / velocity));
            }
            else
            {
                duration = MAX_SCROLL_DURATION;
            }
            duration = Math.min(duration, MAX_SCROLL_DURATION);
            // This only sets up the Scroller; dispatchDraw moves the content frame by frame, so
            // the first frame jumps it to startx.
            mScroller.startScroll(startx, 0, dx, 0, duration);
            ViewCompat.postInvalidateOnAnimation(AbsGestureWindow.this);
        }
        else
        {
            // With nothing to move, a hardware layer left from a drag is released here instead of
            // in dispatchDraw.
            if (mLayerTypeSet)
            {
                setChildrenLayerType(false);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Requires at least one child; only the first is laid out, at its current left, so a
        // relayout during a drag or slide keeps its position.
        mContentView = getChildAt(0);
        int left = mContentView.getLeft() + mLeftOffset;
        mContentView.layout(left, 0, left + mContentView.getMeasuredWidth(), mContentView.getMeasuredHeight());
        if (mPendingEnterAnimation)
        {
            // enable show animation
            if (isAnimationLeftIn()) // 从左侧出
            {
                // Slides from fully hidden plus the shadow to left 0: width 600 and shadow 15 go
                // from -615 by +615.
                startScroll(-(mContentView.getWidth() + mShadowWidth), mContentView.getWidth() + mShadowWidth, 0);
            }
            else
            {
                startScroll(mContentView.getWidth() + mShadowWidth,
                        -(mContentView.getWidth() + mShadowWidth), 0);
            }
            mPendingEnterAnimation = false;

        }

    }
    
    @Override
    public void onCloseAnimation()
    {
        // Nothing to close before the first layout has set mContentView.
        if (mContentView == null)
        {
            return;
        }
        int left = mContentView.getLeft();

        if (isAnimationLeftIn()) // 从左侧出
        {
            // Ends at -(width + shadow) from any start: from left -100 with width 600 and shadow
            // 15, dx is -515 and the end is -615.
            startScroll(left,-mContentView.getWidth() - mShadowWidth - left, 0);
        }
        else
        {
            startScroll(left,mContentView.getWidth() + mShadowWidth - left, 0);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas)
    {
        try
        {
            // computeScrollOffset returns false once the Scroller has finished and reported its
            // final position, which ends the redraw loop.
            if (mScroller.computeScrollOffset())
            {
                // Offsets by the difference so the content's left equals the Scroller's current x.
                mContentView.offsetLeftAndRight(mScroller.getCurrX() - mContentView.getLeft());
                if (mScroller.isFinished())
                {
                    if (mLayerTypeSet)
                    {
                        setChildrenLayerType(false);
                    }
                    // Any finish away from left 0, such as the end of a close slide, closes the
                    // window; a slide back to 0 leaves it open.
                    if (mContentView.getLeft() != 0)
                    {
                        closeWithoutAnimation();
                    }
                }
                ViewCompat.postInvalidateOnAnimation(AbsGestureWindow.this);
            }
            super.dispatchDraw(canvas);
            // 渐变阴影
            mShadowDrawable.setBounds(mContentView.getRight(), 0, mContentView.getRight() + mShadowWidth,
                    getMeasuredHeight());
            // The strip is mShadowWidth wide and always sits right of the content, whatever
            // isAnimationLeftIn returns.
            mShadowDrawable.draw(canvas);

            // 渐变透明效果
            if (mContentView.getRight() < getMeasuredWidth() && mContentView.getRight() > 0)
            {
                // Drawn only while the right edge lies strictly inside the window: content width
                // 600 with right edge 300 gives factor 0.5 and alpha (int)(0.5 × 0.7 × 255) = 89.
                float factor = mContentView.getRight() / (float) mContentView.getMeasuredWidth();
                mShadowPaint.setAlpha((int) (factor * mShadowAlphaScale * 255));
                canvas.drawRect(mContentView.getRight(), 0, getMeasuredWidth(), getMeasuredHeight(), mShadowPaint);
            }
        }
        catch (Exception e)
        {
            // Every exception in this block, including one from drawing before the first layout
            // sets mContentView, is logged rather than thrown.
            LOG.e(e);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if (!mScrollEnabled)
        {
            return super.onInterceptTouchEvent(ev);
        }
        float x = ev.getX();
        float y = ev.getY();
        int action = ev.getAction();
        
        boolean result = false;
        if (action == MotionEvent.ACTION_DOWN)
        {
            // Later moves measure slop and slope against this down point.
            mLastMotionX = x;
            mDownPoint.x = (int) x;
            mDownPoint.y = (int) y;
            mIgnoreTouch = false;
        }
        
        // While the global flag is off, moves go to default handling; the next non-move event
        // turns it back on, so the suppression lasts only until then.
        if(!APP.getEnableScrollToLeft())
        {
            if(ev.getAction() == MotionEvent.ACTION_MOVE)
            {
                return super.onInterceptTouchEvent(ev);
            }
            else
            {
                APP.setEnableScrollToLeft(true);
            }
        }
        // 已在滑动中时，触点在内容区内则拦截
        if (ev.getAction() == MotionEvent.ACTION_MOVE && mTouchState != TOUCH_STATE_REST)
        {
            // During a drag, moves are taken over only while they fall left of the content's right
            // edge.
            return x < mContentView.getRight() || super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            // start scrolling immediately if we're still flinging
            mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
            break;
        case MotionEvent.ACTION_MOVE:
            if (mTouchState == TOUCH_STATE_REST)
            {
                mMovePoint.x = (int) x;
                mMovePoint.y = (int) ev.getY();
                // Nothing is decided until the finger has moved at least the touch slop from the
                // down point.
                float xDistance = Util.calculateA2B(mDownPoint, mMovePoint);
                // 计算斜率，斜率必须大于2
                float k = Util.calculateGradient(mDownPoint, mMovePoint);
                if (!mIgnoreTouch)
                {    // 不忽略Touch状态
                    if (xDistance >= mTouchSlop)
                    {// 滑动距离大于最小距离
                        // Above 2 a drag starts and any pending tap-to-close is cancelled; below
                        // 0.8 the rest of the gesture is ignored until the next down; in between
                        // it stays undecided and is checked again on the next move.
                        if (Math.abs(k) > GRADIENT)
                        {// 大于2的斜率
                            mLastMotionX = x;
                            mTouchState = TOUCH_STATE_SCROLLING;

                            mPendingSettle = false;
                        }
                        else if (mTouchState != TOUCH_STATE_SCROLLING && Math.abs(k) < 0.8f)
                        {
                            // 不是滑动状态下，斜率小于0.8，忽略
                            mIgnoreTouch = true;
                        }
                    }
                }
            }
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            mTouchState = TOUCH_STATE_REST;
            break;
        default:
            break;
        }
        // Intercepts only while a drag is active and the gesture is not marked as ignored.
        result = mTouchState != TOUCH_STATE_REST && !mIgnoreTouch;

        return result;

    }

    /**
     * Set by a down outside the content with no slide running; any move clears it, so only a tap
     * there closes the panel on release.
     */
    public boolean mPendingSettle = false;

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // With scrolling off every event is consumed and the content does not move.
        if (!mScrollEnabled)
        {
            return true;
        }
        float x = ev.getX();
        
        switch (ev.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            mIgnoreTouch = false;
            break;
        default:
            break;
        }

        if(!APP.getEnableScrollToLeft())
        {
            if(ev.getAction() == MotionEvent.ACTION_MOVE)
            {
                return super.onTouchEvent(ev);
            }
            else
            {
                APP.setEnableScrollToLeft(true);
            }
        }
        boolean scroll = false;
        int action = ev.getAction();
        switch (action)
        {
        case MotionEvent.ACTION_DOWN:
            // A down on the content during a slide stops it there, so the finger catches the
            // panel.
            if (!mScroller.isFinished() && x < mContentView.getRight())
            {
                mPendingSettle = false;
                stopAnimation();
            }
            // After stopAnimation the Scroller reports finished, but x is then inside the content,
            // so this stays false.
            mPendingSettle = mScroller.isFinished() && x > mContentView.getRight();
            mLastMotionX = x;
            // A tracker is obtained only when none exists, and only then is the down event added
            // to it.
            if (mVelocityTracker == null)
            {
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(ev);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_OUTSIDE:
            int initialVelocity = 0;
            
            if (mVelocityTracker != null)
            {
                mVelocityTracker.addMovement(ev);
                // Velocity is in pixels per second; positive means the finger moved right.
                mVelocityTracker.computeCurrentVelocity(1000);
                initialVelocity = (int) mVelocityTracker.getXVelocity();
            }

            // A tap outside the content slides the panel closed whatever the velocity.
            if (mPendingSettle)
            {
                mPendingSettle = false;
                cleanState();
                if (isAnimationLeftIn())
                {
                    startScroll(mContentView.getLeft(), -mContentView.getWidth() - mShadowWidth - mContentView.getLeft(), 0);
                }
                else
                {
                    startScroll(mContentView.getLeft(), mContentView.getWidth() + mShadowWidth - mContentView.getLeft(), 0);
                }
            }
            else
            {
                settleOnRelease(x, initialVelocity);
            }
            break;

        case MotionEvent.ACTION_MOVE:
            float deltaX = x - mLastMotionX;
            mMovePoint.x = (int) x;
            mMovePoint.y = (int) ev.getY();
            if (mVelocityTracker == null)
            {
                mVelocityTracker = VelocityTracker.obtain();
            }
            mVelocityTracker.addMovement(ev);
            float left = mContentView.getLeft();
            // Inside the slop the content stays put, but mLastMotionX follows the finger so the
            // first real step does not jump by the accumulated distance.
            if (Util.calculateA2B(mDownPoint, mMovePoint) < mTouchSlop)
            {
                mLastMotionX = x;
                return true;
            }
            // A step applies only if the new left stays within [-width, 0] for a left panel or [0,
            // width] for a right one; otherwise it is dropped, and since mLastMotionX still
            // advances, that distance is lost.
            if ((isAnimationLeftIn() && left + deltaX <= 0 && left + deltaX >= -mContentView.getWidth()) || 
                    (!(isAnimationLeftIn()) && left + deltaX >= 0 && left + deltaX <= mContentView.getWidth()))
            {
                scroll = true;
            }
            if (scroll)
            {
                // The first accepted step only switches children to hardware layers; movement
                // starts with the following step.
                if (!mLayerTypeSet)
                {
                    setChildrenLayerType(true);
                }
                else
                {
                    mContentView.offsetLeftAndRight((int) deltaX);
                    ViewCompat.postInvalidateOnAnimation(this);
                }
            }
            mPendingSettle = false;
            mLastMotionX = x;
            return true;
        default:
            return true;
        }

        return true;
    }

    /**
     * Flings faster than twice mMinFlingVelocity choose the direction; slower releases close when
     * more than half the content is hidden. For a left panel of width 600 and shadow 15, a slow
     * release at left -350 is past -300 and slides to -615, while one at -200 slides back to 0.
     */
    private void settleOnRelease(float x, int initialVelocity)
    {
        // Resets the touch state and recycles the tracker before the slide starts.
        cleanState();
        int left = mContentView.getLeft();

        if (isAnimationLeftIn()) // 从左侧出
        {
            if (initialVelocity < -(mMinFlingVelocity << 1))
            {
                startScroll(left, -mContentView.getWidth() - mShadowWidth - left, Math.abs(initialVelocity));
            }
            else if (initialVelocity > mMinFlingVelocity << 1)
            {
                startScroll(left, -left, Math.abs(initialVelocity));
            }
            else
            {
                if (left < -mContentView.getMeasuredWidth() * 0.5)
                {
                    startScroll(left, -mContentView.getWidth() - mShadowWidth - left, Math.abs(initialVelocity));
                }
                else
                {
                    startScroll(left, -left, Math.abs(initialVelocity));
                }
            }
        }
        else
        {

            // Mirrored for a right panel: a fast leftward fling opens it at 0, a fast rightward
            // one closes it.
            if (initialVelocity < -(mMinFlingVelocity << 1))
            {
                startScroll(left, -left, Math.abs(initialVelocity));
            }
            else if (initialVelocity > mMinFlingVelocity << 1)
            {
                startScroll(left,mContentView.getWidth() + mShadowWidth - left, Math.abs(initialVelocity));
            }
            else
            {
                if (left > mContentView.getMeasuredWidth() * 0.5)
                {
                    startScroll(left,mContentView.getWidth() + mShadowWidth - left, Math.abs(initialVelocity));
                }
                else
                {
                    startScroll(left, -left, Math.abs(initialVelocity));
                }
            }
        }

    }

    /**
     * The tracker is nulled after recycling so the next down obtains a fresh one.
     */
    public void cleanState()
    {
        mTouchState = TOUCH_STATE_REST;
        if (mVelocityTracker != null)
        {
            mVelocityTracker.recycle();
        }
        mVelocityTracker = null;
    }

    /**
     * 停止抽屉的滚动效果。
     */
    public void stopAnimation()
    {
        // The content stays where the last frame put it, since dispatchDraw only offsets it while
        // computeScrollOffset reports progress; mLayerTypeSet is left as it was.
        if (mScroller != null && !mScroller.isFinished())
        {
            mScroller.abortAnimation();
        }
    }

    /**
     * 设置抽屉子 View 的层类型。
     * 
     */
    private void setChildrenLayerType(boolean layerTypeHw)
    {
        // The flag is read by startScroll, dispatchDraw and drag steps; the layer type is applied
        // to every child, not only the content.
        mLayerTypeSet = layerTypeHw;
        final int layerType = layerTypeHw ? ViewCompat.LAYER_TYPE_HARDWARE : ViewCompat.LAYER_TYPE_NONE;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            ViewCompat.setLayerType(getChildAt(i), layerType, null);
        }
    }
    
    public AbsGestureWindow(Context context, AttributeSet attrs, int def)
    {
        super(context, attrs, def);
    }

    public AbsGestureWindow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AbsGestureWindow(Context context)
    {
        super(context);
    }
}
