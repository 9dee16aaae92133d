/*
 * Hosts a stack of views in which child 0 is the activity content and the last child is the top
 * fragment, which the user can drag to the right with a swipe. Touches enter through
 * dispatchTouchEvent, which asks onInterceptTouchEvent whether a drag has begun and then sends
 * events either to onTouchEvent or to the top child. onTouchEvent moves the top child, and on
 * release it hands the velocity to settleOnFling and startSettleAnimation. SlideScroller then
 * moves the child between mStartLeft and mEndLeft on each draw. When a settle ends away from 0,
 * the top child is removed through removeViewInLayout, which destroys its fragment and refills the
 * stack with addOtherFragment. The top child moves by setX or by scrolling its content, as
 * useViewTranslation decides. drawChild and drawShadow only paint the strip left of the top child.
 */
package com.torbedor.iReader.ui.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.huawei.Utils;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.lang.reflect.Field;

import unnamed.ViewAnimation;

/**
 * 说明：左右滑动Fragment响应区
 */
public class FragmentViewContainer extends FragmentContainer {

    /**
     * Each constructor calls initView after super, so the scroller, slop and fling limits exist
     * before the first touch or draw.
     */
    public FragmentViewContainer(Context context) {
        super(context);
        initView(context);
    }

    public FragmentViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FragmentViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 绘制阴影所需的最低SDK版本
     */
    public static final int SHADOW_MIN_SDK = 14;
    /**
     * 默认的动画时长
     */
    public static final int DEFAULT_ANIM_DURATION = 400;
    /**
     * 阴影透明度的计算基数
     */
    public static int sDuration = DEFAULT_ANIM_DURATION;
    /**
     * 空闲状态
     */
    public static final int STATE_IDLE = 0;
    /**
     * 拖动中
     */
    public static final int STATE_DRAGGING = 1;
    /**
     * 结束过程中
     */
    public static final int STATE_SETTLING = 4;
    /**
     * 动画最大时间
     */
    public static final int MAX_SCROLL_DURATION = 400;
    /**
     * 当前拖动状态
     */
    public int mDragStateValue;
    /**
     * 是否为EMUI 10以上
     */
    public boolean mAboveEmui10;
    /**
     * 页面状态回调
     */
    public OnCoverFragmentSateChange mCoverListener;
    /**
     * 最大、最小滑动速率
     */
    public float mMaxFlingVelocity, mMinFlingVelocity;
    /**
     * 滑动时速率追踪
     */
    public VelocityTracker mVelocityTracker;
    /**
     * 上一次触摸时X坐标值
     */
    public float mLastTouchX;
    /**
     * 手指按下点与移动点
     */
    public Point mDownPoint, mMovePoint;
    /**
     * 手势是否锁定，锁定后不再拦截
     */
    public boolean mGestureLocked = false;
    /**
     * 是否已经把拖动事件派发给了子View
     */
    public boolean mChildDispatched = false;

    public boolean mUnusedFlag = false;
    /**
     * 动画起始位置
     */
    public int mStartLeft = 0;
    /**
     * 动画结束位置
     */
    public int mEndLeft = 0;
    /**
     * 是否显示了阴影
     */
    public boolean mShadowVisible = true;
    /**
     * 手势滑动移动的最小值
     */
    public int mTouchSlopThreshold;
    /**
     * 播动画的类
     */
    public FragmentViewContainer.SlideScroller mScroller;
    /**
     * 最后一次测量的宽度
     */
    public int mLastMeasuredWidth;
    /**
     * 是否可滑动
     */
    public boolean mCanScroll = true;
    /**
     * 手势开关
     */
    public boolean mGestureEnabled = true;
    /**
     * 是否可以往右滑动
     */
    public boolean mCanScrollRight = true;
    /**
     * 上次touchDown中的hash值
     */
    public int mTouchedChildHash = -1;
    /**
     * TouchEvent的开关
     */
    public boolean mTouchEnabled = true;
    /**
     * 是否显示阴影
     */
    public boolean mDrawShadow = true;
    /**
     * 是否需要向子View补发DOWN事件
     */
    public boolean mNeedCancelEvent = false;

    public boolean mReserved = false;
    /**
     * 为true时拦截所有触摸事件
     */
    public boolean mTouchLocked = false;
    /**
     * 跳过leftMargin的宽度
     */
    public int mDecorLeftMargin = 0;
    /**
     * 播动画的时长
     */
    public int mScrollDuration;
    /**
     * 夜间模式遮盖
     */
    public View mNightView;

    public View mLastChildView;

    public int mUnusedValue;

    public int mUnusedExtra;
    /**
     * 当前手势是否由本容器处理
     */
    public boolean mIntercepted = false;
    /**
     * 是否允许返回
     */
    public boolean mBackAllowed = true;

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public void initView(Context context) {
        mAboveEmui10 = Utils.isAboveEmui10();
        // SlideScroller reads mStartLeft and mEndLeft on every frame, so startSettleAnimation must
        // set both before it calls start().
        mScroller = new FragmentViewContainer.SlideScroller();
        mScroller.setInterpolator(AnimationUtils.loadInterpolator(context, com.huawei.hwireader.R.anim.interpolator_decelerate));
        mScroller.setAnimationListener(new ViewAnimation.AnimationListener() {

            @Override
            public void onAnimationStart(ViewAnimation animation) {
            }

            @Override
            public void onAnimationRepeat(ViewAnimation animation) {
            }

            @Override
            public void onAnimationEnd(ViewAnimation animation) {

                // Clears the listener's animating flag that startSettleAnimation or a drag in
                // onTouchEvent set to true.
                if (getCoverListener(FragmentViewContainer.this) != null) {
                    getCoverListener(FragmentViewContainer.this).setAnimating(false);
                }

                mTouchEnabled = true;
                mDrawShadow = true;

                // A non-zero end means the settle took the top child away from its resting offset
                // 0, for example to 1080 with setX or to -1080 with scrolling. In that case the
                // top child is dropped. A settle back to 0 keeps it.
                if (FragmentViewContainer.getAnimEndX(FragmentViewContainer.this) != 0 && getChildCount() != 0) {
                    // 动画结束后移除顶部的fragment
                    IreaderApplication.getInstance().getHandler().postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because children may have changed between the post and
                            // the run.
                            if (getChildCount() != 0) {
                                View child = getChildAt(getChildCount() - 1);
                                // Goes through the override below, which destroys the fragment and
                                // adds the views beneath it.
                                FragmentViewContainer.this.removeViewInLayout(child);
                            }
                        }
                    });
                }

            }

            @Override
            public void onAnimationCancel(ViewAnimation animation) {

                // A cancel restores touch and shadow but removes nothing, so the top child stays
                // at whatever offset the last frame gave it.
                mTouchEnabled = true;
                mDrawShadow = true;

            }
        });

        mDragStateValue = STATE_IDLE;
        /** 当前设备的配置实例 */
        ViewConfiguration vCfg = ViewConfiguration.get(context);
        // The slop is 1.5 times the platform value in integer math, so a slop of 16 px gives 16 *
        // 3 / 2 = 24 px.
        mTouchSlopThreshold = vCfg.getScaledTouchSlop() * 3 / 2;
        mMaxFlingVelocity = vCfg.getScaledMaximumFlingVelocity();
        mMinFlingVelocity = vCfg.getScaledMinimumFlingVelocity();
        mDownPoint = new Point();
        mMovePoint = new Point();
    }

    public Field mReflectField;

    /**
     * 获取监听器
     */
    public static OnCoverFragmentSateChange getCoverListener(FragmentViewContainer container) {
        // These static accessors let SlideScroller and RemoveChildRunnable read and set the
        // container's state.
        return container.mCoverListener;
    }

    /**
     * 获取动画结束位置
     */
    public static int getAnimEndX(FragmentViewContainer container) {
        return container.mEndLeft;
    }

    /** 设置是否允许返回 */
    public static boolean setBackAllowed(FragmentViewContainer container, boolean backAllowed) {
        container.mBackAllowed = backAllowed;
        // Returns the value it was given, not the earlier one.
        return backAllowed;
    }

    /**
     * 是否通过setX移动View
     */
    public static boolean isUsingViewTranslation(FragmentViewContainer container) {
        return container.useViewTranslation();
    }

    /**
     * 起始位置坐标
     */
    public static int getAnimStartX(FragmentViewContainer container) {
        return container.mStartLeft;
    }

    /**
     * 动画速度计算，惯性效果
     */
    private void settleOnFling(int xVel, int yVel) {
        // Also sets the drag state back to idle and recycles the tracker, so the next DOWN obtains
        // a new one.
        resetVelocityTracker();// 停止对于速度的追踪
        if (getChildCount() <= 0) {
            return;
        }
        // 获取顶部fragment当前的滑动距离
        int viewLeft;
        // With setX the offset is the child's X and grows as it moves right. With scrolling,
        // scrollX turns negative as the content moves right, and the dismiss target becomes
        // -mLastMeasuredWidth.
        if (useViewTranslation()) {
            viewLeft = Math.round(getChildAt(getChildCount() - 1).getX());
        } else {
            viewLeft = getChildAt(getChildCount() - 1).getScrollX();
        }
        // A fling must exceed twice the platform minimum fling velocity, so with a minimum of 50
        // px/s any |xVel| above 100 counts. Because |xVel| then cannot be 0, one of the two
        // branches below always runs.
        if (Math.abs(xVel) > (ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity() << 1)) {// 超过最小惯性速度的两倍则按惯性处理
            // A rightward fling dismisses the child. With setX, viewLeft 300 and width 1080 give a
            // delta of 780 and an end of 1080.
            if (xVel > 0) {// 大于0滑到右边的那个fragment结束
                if (useViewTranslation()) {
                    startSettleAnimation(viewLeft, mLastMeasuredWidth - viewLeft, xVel, yVel);
                } else {
                    startSettleAnimation(viewLeft, -mLastMeasuredWidth - viewLeft, xVel, yVel);
                }
                // Records an analytics event only on a dismissing fling.
                BEvent.event("visitPage");
            } else if (xVel < 0) {// 小于0滑回自己结束
                // A delta of -viewLeft always ends the animation at 0, the resting place.
                startSettleAnimation(viewLeft, -viewLeft, xVel, yVel);
            }
        } else {// 否则正常状态
            // A slow release decides by distance. With width 1080 and viewLeft 600 (above 540) the
            // child is dismissed, while at 500 it returns.
            if (viewLeft > this.getMeasuredWidth() * 0.5) {// 如果当前滑过了一半
                if (useViewTranslation()) {
                    startSettleAnimation(viewLeft, mLastMeasuredWidth - viewLeft, xVel, yVel);
                } else {
                    startSettleAnimation(viewLeft, -mLastMeasuredWidth - viewLeft, xVel, yVel);
                }
            } else {// 否则是回到自己的位置
                startSettleAnimation(viewLeft, -viewLeft, xVel, yVel);
            }
        }
    }

    /**
     * 触摸点是否位于顶部fragment左边缘的右侧
     */
    private boolean isDragInRange(float x, float y) {

        // The result is true when the touch lies right of the top child's left edge, that is, on
        // the top child itself. With the child at 300, a touch at 400 is in range and a touch at
        // 200 lands on the exposed layer below.
        int childCount = getChildCount();
        boolean dragInRange = false;
        if (useViewTranslation()) {
            dragInRange = x > Math.abs(getChildAt(childCount - 1).getX()) ? true : false;
        } else {
            dragInRange = x > Math.abs(getChildAt(childCount - 1).getScrollX()) ? true : false;
        }

        return dragInRange;
    }

    /**
     * 校验最终滑动值
     */
    public static int clampWithDeadZone(int value, int deadZone, int maxAbsValue) {

        // With deadZone 50 and max 8000, 30 becomes 0, -9000 becomes -8000 and 600 stays 600. A
        // value exactly at the dead zone is kept.
        int absValue = Math.abs(value);

        // 小于死区
        if (absValue < deadZone) {
            return 0;
        }

        // 大于最大值
        if (absValue > maxAbsValue) {
            return value <= 0 ? -maxAbsValue : maxAbsValue;
        }

        return value;
    }

    /**
     * 绘制阴影
     */
    private void drawShadow(Canvas canvas) {
        // 获取最后一个叠入位置
        View view = getChildAt(getChildCount() - 1);
        // getChildAt returns null for an out-of-range index, which covers an empty container.
        if (view == null) {
            return;
        }

        int l;
        if (useViewTranslation()) {
            // l is the top child's visible left offset, positive when it is moved right in either
            // mode.
            l = Math.round(view.getX());
        } else {
            l = -view.getScrollX();
        }
        // At rest (l == 0) there is no exposed strip, so no shadow is drawn.
        if (!mDrawShadow || l == 0 || Build.VERSION.SDK_INT < SHADOW_MIN_SDK) {
            return;
        }

        int alpha = sDuration;
        // The alpha fades linearly as the child moves right. With sDuration 400, l 540 and width
        // 1080 it is (400 - 200) * 255 / 1000 = 51. Shifting by 24 places it in the alpha byte of
        // a black ARGB colour.
        alpha = (alpha - (alpha * l) / getWidth()) * 255 / 1000;
        alpha <<= 24;
        // The dark colour is limited to the exposed strip between the left edge and the top child.
        canvas.clipRect(0, 0, l, getHeight());
        canvas.drawColor(alpha);
    }

    /**
     * 是否通过setX移动View，否则使用scroll
     */
    private boolean useViewTranslation() {
        // Only below API 21, when the top fragment holds a WebView, is the child moved by
        // scrolling its content. Every other case uses setX. The choice is made again on each
        // call, so it follows whichever fragment is on top.
        if (Build.VERSION.SDK_INT < 21 && mCoverListener != null && null != mCoverListener.getTopFragment() && mCoverListener.getTopFragment().hasWebView()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断是否改变了
     */
    private boolean isSizeChanged(int widthSize, int heightSize) {
        // The size counts as changed if it differs from the laid-out size or from the last
        // measured size. onMeasure then re-measures every visible child.
        return widthSize != getWidth() || heightSize != getHeight() || widthSize != getMeasuredWidth() || heightSize != getMeasuredHeight();
    }

    /**
     * 滑动到下面一页的动画工程
     *
     * @param startX 动画开始X
     * @param deltaX 滑动距离
     * @param xVel   横向速率
     * @param yVel   竖向速率
     */
    private void startSettleAnimation(int startX, int deltaX, int xVel, int yVel) {
        // 如果惯性速度大于最小速度（就是正常最小速度），则以速度来表示
        // 小于最小惯性速度，以路程来定
        xVel = clampWithDeadZone(xVel, (int) mMinFlingVelocity, (int) mMaxFlingVelocity);

        if (deltaX != 0 && getCoverListener(this) != null) {
            // 是fragment在动画中
            getCoverListener(this).setAnimating(true);
        }

        if (deltaX != 0) {
            // These are the endpoints that SlideScroller interpolates. mEndLeft also tells the end
            // listener whether to remove the child.
            mStartLeft = startX;
            mEndLeft = startX + deltaX;

            int width = this.getMeasuredWidth();
            int halfWidth = width / 2;
            int x = Math.abs(deltaX);
            // 动画系数，会影响播放速度及效果
            float distanceInfluence = Util.distanceInfluenceForSnapDuration(Math.min(1.0F, x * 1.0F / (float) width));
            int duration;
            int measuredWidth = getMeasuredWidth();

            int sd = DEFAULT_ANIM_DURATION;
            if (measuredWidth != 0) {
                // 动画的总体时长不能大于一个顶值。
                if (startX <= 0) {
                    if (mEndLeft == getWidth() || mEndLeft == 0) {
                        sd = sd * measuredWidth / measuredWidth;
                    }
                }
                /**
                 * 计算动画的播放参数，这里是计算播放时长
                 * 跟滑动速度、距离有关系
                 * 越慢的情况下计算的时间越长
                 * 越快的情况下计算的时间越短
                 */
                float distance = halfWidth + halfWidth * distanceInfluence;
                // With distance 810 and xVel 2000 the duration is 3 * round(1000 * 810 / 2000) = 3
                // * 405 = 1215 ms, which the cap below cuts to 400.
                if (xVel > 0) {
                    duration = 3 * Math.round(1000.0F * Math.abs(distance / (float) xVel));
                } else {
                    // A zero or negative speed uses 3 ms per pixel. A 100 px move takes 300 ms,
                    // and a 300 px move gives 900, which is capped to 400.
                    duration = (int) (3 * (x));
                }

                // No settle runs longer than DEFAULT_ANIM_DURATION.
                duration = Math.min(duration, sd);
            } else {
                // Before the first measure, the default duration is used.
                duration = sd;
            }
            // 开始播放
            mScroller.setDuration(duration);
            mScroller.start();
            // Stored so that getScrollDuration can report the running settle's length.
            mScrollDuration = duration;
            // The redraw starts the loop in which dispatchDraw calls mScroller.onCallDraw on each
            // frame.
            invalidate();
        } else {

            // 当无法滑动的时候直接关闭
            if (null != getCoverListener(this)) {
                // With no distance to travel, no animation runs and its end state is applied at
                // once.
                getCoverListener(this).setAnimating(false);
            }
            mTouchEnabled = true;
            mDrawShadow = true;

            // A zero delta with a non-zero start means the child already sits at its dismiss
            // target, for example when snapToNearestEdge finds it at the edge. It is removed just
            // as onAnimationEnd would remove it.
            if (startX == 0 || getChildCount() == 0) {
                return;
            }

            /**
             * 移除顶部的fragment
             */
            IreaderApplication.getInstance().getHandler().postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    if (getChildCount() == 0) {
                        return;
                    }
                    View view = getChildAt(getChildCount() - 1);
                    FragmentViewContainer.this.removeViewInLayout(view);
                }
            });
        }

    }

    /**
     * 添加其他的fragment到栈顶部
     */
    public void addOtherFragment() {
        // Starts at childCount - 1, but never below 1, so only fragments from that index upward
        // are considered. Each view is inserted at index 1, just above the content view and below
        // every view already stacked.
        int fragmentCount = mCoverListener.getFragmentCount();
        int size = Math.max(getChildCount() - 1, 1);
        for (int i = size; i < fragmentCount; i++) {
            View view = mCoverListener.getFragmentView(i);
            // When isContainerNull() is false, the last fragment index is skipped.
            if (!(i == fragmentCount - 1 && !mCoverListener.isContainerNull())) {
                BaseFragment fragment = mCoverListener.getFragmentByLastIndex(i);
                mShadowVisible = true;
                // A null view ends the method at once, so the invalidate at the end is skipped
                // too.
                if (view == null)
                    return;
                // Views that already have a parent are left where they are.
                if (view.getParent() == null) {
                    // If the view already wants layout, a normal addView is used. Otherwise it is
                    // added without requesting a new layout pass.
                    if (view.isLayoutRequested()) {
                        addView(view, 1);
                    } else {
                        addViewInLayout(view, 1, view.getLayoutParams(), true);
                    }
                }
                // After a full-screen fragment's view is added, no lower fragments are added.
                if (fragment != null && fragment.isFullScreen())
                    break;
            }
        }
        invalidate();
    }

    /**
     * Each addView overload forces layout on the new child, so onMeasure, which only measures
     * children whose isLayoutRequested() is true or when the size changed, will measure it.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
        child.forceLayout();
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        child.forceLayout();
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        child.forceLayout();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams layoutParams) {
        super.addView(child, index, layoutParams);
        child.forceLayout();
    }

    @Override
    public void addView(View child, int width, int height) {
        super.addView(child, width, height);
        child.forceLayout();
    }

    @Override
    public boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {

        // With preventRequestLayout true the child is not flagged, so it keeps its current
        // measurement until the container's size changes.
        if (!preventRequestLayout) {
            child.forceLayout();
        }
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }

    public void attachToActivity(Activity act) {
        if (act == null) {
            return;
        }
        // Moves the activity's content frame inside this container, where it becomes child 0. The
        // container then takes the content frame's former place, filling its parent.
        final ViewGroup content = (ViewGroup) act.getWindow().getDecorView().findViewById(android.R.id.content);
        if (content == null) {
            return;
        }

        final ViewGroup parent = (ViewGroup) content.getParent();
        if (parent == null) {
            return;
        }

        // Content must leave its old parent first, because adding a view that still has a parent
        // throws IllegalStateException.
        parent.removeView(content);
        addView(content);
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void clearTop() {
        // Does nothing while a settle is running or when fewer than two fragments exist.
        if (mScroller == null || !mScroller.isFinished()) {
            return;
        }

        if (mCoverListener == null || mCoverListener.getFragmentCount() < 2) {
            return;
        }

        // Touch stays off until a settle ends or a removal re-enables it.
        mTouchEnabled = false;
        try {
            if (getChildCount() > 1) {
                // Removes every child between the content view and the top child. With 5 children
                // it drops indices 1 to 3. The super removal used here skips the onDestroy call
                // that the override makes, which the loop below makes instead.
                removeViewsInLayout(1, getChildCount() - 2);
            }
            // Each onDestroy(1) pass must lower getFragmentCount() for the loop to end.
            while (2 < mCoverListener.getFragmentCount()) {
                mCoverListener.onDestroy(1);
            }
        } catch (Throwable e) {
            LOG.e(e);
        }

        // The view of the last fragment is re-attached at index 1 if it has no parent.
        View top = mCoverListener.getFragmentView(mCoverListener.getFragmentCount() - 1);
        mShadowVisible = true;
        invalidate();

        if (top.getParent() == null) {
            if (top.isLayoutRequested()) {
                addView(top, 1);
            } else {
                addViewInLayout(top, 1, top.getLayoutParams(), true);
            }
        }

        // The top child then slides to the right edge and is removed when the settle ends.
        this.snapToNearestEdge();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // With no children, the night cover is collapsed to a zero-size box.
        if (getChildCount() <= 0) {
            if (mNightView != null) {
                mNightView.layout(0, 0, 0, 0);
            }
            super.dispatchDraw(canvas);
            return;
        }
        // With setX the scroller is advanced before the children are drawn, so this frame already
        // shows the new X. With scrolling it is advanced after drawing.
        if (useViewTranslation()) {
            mScroller.onCallDraw(this);
        }

        View lastChild = getChildAt(getChildCount() - 1);

        float x = 0;
        float y = 0;
        if (useViewTranslation()) {
            x = lastChild.getX();
            y = lastChild.getTop();
        } else {
            x = -lastChild.getScrollX();
            y = -lastChild.getScrollY();
        }
        // The shadow flag is cleared only when the top child rests at 0 and back is allowed. A
        // single child leaves the flag unchanged. drawChild then may skip lower layers.
        if (getChildCount() > 1) {
            if (x != 0 || y != 0 || !mBackAllowed) {
                //存在fragments
                mShadowVisible = true;
            } else {
                mShadowVisible = false;
            }
        }
        super.dispatchDraw(canvas);
        if (!useViewTranslation()) {
            mScroller.onCallDraw(this);
        }

        drawShadow(canvas);

        // The night cover follows the top child's horizontal offset plus the decor's left margin,
        // but only when there is a single child.
        if (getChildCount() == 1 && mNightView != null) {//夜间模式遮盖
            mNightView.layout(Math.round(x + mDecorLeftMargin), 0, Math.round(x + mDecorLeftMargin + mNightView.getWidth()), mNightView.getBottom());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // While locked, every event is swallowed and none reaches the children.
        if (mTouchLocked) {
            return true;
        }
        int childCount = getChildCount();

        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            mIntercepted = false;
        }
        // 只派发和处理指定的事件
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Only DOWN and MOVE are checked for interception. Later events keep whichever route
            // the gesture already took.
            if (onInterceptTouchEvent(ev)) {
                if (!mIntercepted) {
                    // On the first intercepted MOVE, a CANCEL copy in the top child's coordinates
                    // is sent so that the child drops its own gesture. The copy is recycled
                    // afterwards.
                    if (childCount != 0 && action == MotionEvent.ACTION_MOVE) {
                        MotionEvent mEvent = MotionEvent.obtain(ev);
                        mEvent.setAction(MotionEvent.ACTION_CANCEL);

                        int lastIndex = childCount - 1;
                        mEvent.offsetLocation(-getChildAt(lastIndex).getLeft(), -getChildAt(lastIndex).getTop());
                        getChildAt(lastIndex).dispatchTouchEvent(mEvent);
                        mEvent.recycle();
                    }
                }
                mIntercepted = true;
                return onTouchEvent(ev);
            } else {
                mIntercepted = false;
            }
        } else if (mIntercepted) {
            return onTouchEvent(ev);
        }

        if (childCount == 0) {
            return false;
        }
        // 当前最后一个fragment
        int child = childCount - 1;
        boolean handled = false;
        try {
            // Only the top child receives touches. offsetLocation shifts the event in place into
            // that child's coordinates.
            ev.offsetLocation(-getChildAt(child).getLeft(), -getChildAt(child).getTop());
            handled = getChildAt(child).dispatchTouchEvent(ev);
        } catch (Exception e) {
        }

        if (handled) {
            return true;
        }
        // If the top child refuses the event, the gesture is claimed, so later non-MOVE events go
        // to onTouchEvent. The method always reports the event as consumed.
        mIntercepted = true;
        return true;
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // 下层fragment只绘制顶部fragment左侧露出的区域
        int clipSave = -1;
        int lastindex = getChildCount() - 1;
        int index = indexOfChild(child);
        // Only the lower children are clipped or skipped. The top child is drawn in full.
        if (index < lastindex) {
            // With the shadow flag off and a full-screen top fragment that has no running view
            // animation, the lower child is not drawn at all.
            if (!mShadowVisible) {
                if (mCoverListener.isContainTopFragment()
                        && mCoverListener.getTopFragment() != null
                        && mCoverListener.getTopFragment().isFullScreen()) {
                    if (mCoverListener.getTopFragment().getView().getAnimation() == null
                            || mCoverListener.getTopFragment().getView().getAnimation().hasEnded()) {
                        return true;
                    }
                }
            }
            if (mCoverListener.isContainTopFragment()) {
                float left;
                if (useViewTranslation()) {
                    left = getChildAt(lastindex).getX();
                } else {
                    left = -getChildAt(lastindex).getScrollX();
                }

                // The lower child is clipped to the strip left of the top child. With the top
                // child at x 300, it is drawn only between 0 and 300. At 0 it is drawn unclipped.
                if (left != 0) {
                    clipSave = canvas.save();
                    canvas.clipRect(0, 0, left, getHeight());
                }
            }
        }

        boolean result = super.drawChild(canvas, child, drawingTime);
        // The canvas is restored only if it was saved above, which keeps save and restore paired.
        if (clipSave != -1) {
            canvas.restoreToCount(clipSave);
        }
        return result;
    }

    @Override
    public void enableGesture(boolean enable) {

        mGestureEnabled = enable;

    }

    /**
     * 获取结束位置
     */
    public int getEndLeft() {
        return mEndLeft;
    }

    @Override
    public int getScrollDuration() {
        return mScrollDuration;
    }

    /**
     * 重置速率追踪
     */
    public void resetVelocityTracker() {

        // Also returns the drag state to idle.
        mDragStateValue = STATE_IDLE;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
        }
        mVelocityTracker = null;

    }

    /**
     * 滑动事件是否已经完成了
     */
    public boolean isScrollCompleted() {

        return mScroller.isFinished();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Every DOWN clears the gesture lock and the child-forwarding flag from the previous
        // gesture.
        if (action == MotionEvent.ACTION_DOWN) {
            mGestureLocked = false;
            mChildDispatched = false;
        }

        float x = event.getX(); // 获取X点
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mLastTouchX = x;
            mDownPoint.x = (int) x;
            mDownPoint.y = (int) y;
            // A DOWN during a running settle goes straight to dragging. It records the top child's
            // hash, so the finger catches the moving child.
            if (mScroller.isFinished()) {
                mDragStateValue = STATE_IDLE;
            } else {
                View v = getChildAt(getChildCount() - 1);
                if (v != null) {
                    mTouchedChildHash = v.hashCode();
                }
                mNeedCancelEvent = true;
                mDragStateValue = STATE_DRAGGING;
            }
        }

        // When dragging is disabled, each non-MOVE event resets the app-wide scroll-to-right flag
        // to true, and the default interception applies.
        if (!mTouchEnabled || mCoverListener == null || getChildCount() == 0) {
            if (event.getAction() != MotionEvent.ACTION_MOVE)
                APP.setEnableScrollToRight(true);
            return super.onInterceptTouchEvent(event);
        }

        if (!APP.getEnableScrollToRigh() || !mCanScroll || !mGestureEnabled) {
            if (event.getAction() != MotionEvent.ACTION_MOVE)
                APP.setEnableScrollToRight(true);
            return super.onInterceptTouchEvent(event);
        }
        int actionIndex = event.getAction();
        float newX = x - mLastTouchX;
        // 获取顶部的fragment
        View view = getChildAt(getChildCount() - 1);
        if (view == null) {
            return true;
        }

        float scrollX = 0;
        if (useViewTranslation()) {
            scrollX = view.getX();
        } else {
            scrollX = -view.getScrollX();
        }
        // While dragging, a MOVE is claimed as long as the child's new offset stays at 0 or to the
        // right.
        if (actionIndex == MotionEvent.ACTION_MOVE && mDragStateValue != STATE_IDLE && (scrollX + newX >= 0)) {
            return true;

        }
        switch (actionIndex) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                mMovePoint.x = (int) x;
                mMovePoint.y = (int) y;

                // Once the distance reaches the 1.5x slop, a gradient above 4 in magnitude can
                // start a drag. A gradient below 2 locks the gesture to the child until the next
                // DOWN.
                int slopX = Util.calculateA2B(mDownPoint, mMovePoint);
                float gradient = Util.calculateGradient(mDownPoint, mMovePoint);
                if (!mGestureLocked) {
                    if (slopX >= mTouchSlopThreshold) {

                        if (Math.abs(gradient) > 4) {
                            mLastTouchX = x;
                            if (getChildAt(getChildCount() - 1) != null) {
                                mTouchedChildHash = getChildAt(getChildCount() - 1).hashCode();
                            }
                            mNeedCancelEvent = true;
                            // A move that would push the top child left of 0 leaves the state
                            // idle, so only rightward drags are taken.
                            if (scrollX + newX <= 0)
                                mDragStateValue = STATE_IDLE;
                            else {
                                mDragStateValue = STATE_DRAGGING;
                            }
                        } else if (mDragStateValue != STATE_DRAGGING
                                && Math.abs(gradient) < 2) {
                            mGestureLocked = true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                mDragStateValue = STATE_IDLE;
                break;
            case MotionEvent.ACTION_CANCEL:
                mDragStateValue = STATE_IDLE;
                break;
            default:
                break;
        }

        // The gesture is intercepted only while dragging and not locked.
        return mDragStateValue != STATE_IDLE && !mGestureLocked;
    }

    @Override
    public void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {

        try {

            // Reads the left margin of the decor's first child for placing the night cover. Any
            // failure, such as a context that is not an Activity, is ignored, and the previous
            // margin is kept.
            ViewGroup mContentParent = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
            View mFragmentContent = mContentParent.getChildAt(0);
            ViewGroup.LayoutParams mLayoutParams = mFragmentContent.getLayoutParams();
            mDecorLeftMargin = ((FrameLayout.LayoutParams) mLayoutParams).leftMargin;

        } catch (Throwable e) {
        }

        super.onLayout(arg0, arg1, arg2, arg3, arg4);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int childCount = getChildCount();
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        boolean sizeChanged = isSizeChanged(widthSize, heightSize);
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (i == 0) {
                // 第0个是Activity的contentview
                if (sizeChanged || child.isLayoutRequested()) {
                    if (child.getVisibility() != GONE) {
                        measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                    }
                }
                continue;
            }

            if (sizeChanged || child.isLayoutRequested()) {
                if (child.getVisibility() != GONE) {

                    // Every other child gets exactly child 0's measured size. If child 0's height
                    // equals DeviceInfor.DisplayWidth, width and height are swapped.
                    int childw = getChildAt(0).getMeasuredWidth();
                    int childh = getChildAt(0).getMeasuredHeight();
                    final boolean fullScreen = childh == DeviceInfor.DisplayWidth(getContext());

                    int realWidth = fullScreen ? childh : childw;
                    int realHight = fullScreen ? childw : childh;

                    int childWidthSpec = MeasureSpec.makeMeasureSpec(realWidth, MeasureSpec.EXACTLY);
                    int childHeightSpec = MeasureSpec.makeMeasureSpec(realHight, MeasureSpec.EXACTLY);

                    child.measure(childWidthSpec, childHeightSpec);
                }
            }
        }

        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        // The measured width is the drag limit and the dismiss target for the top child.
        mLastMeasuredWidth = getMeasuredWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(); // 获取X点
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A DOWN on the top child during a settle stops the animation, so the finger takes
            // over from the child's current offset.
            if (mScroller != null && !mScroller.isFinished() && isDragInRange(x, y)) {
                cancelScroll();
            }
            mLastTouchX = x;
            // The tracker is created on DOWN and, if missing, on the first MOVE.
            if (mVelocityTracker == null) {
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(event);
            }
        }

        if (!mTouchEnabled || mCoverListener == null || getChildCount() == 0) {
            if (event.getAction() != MotionEvent.ACTION_MOVE)
                APP.setEnableScrollToRight(true);
            return super.onTouchEvent(event);
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mGestureLocked = false;
            mChildDispatched = false;
        }
        if (!APP.getEnableScrollToRigh() || !mCanScroll || !mGestureEnabled) {
            if (event.getAction() != MotionEvent.ACTION_MOVE)
                APP.setEnableScrollToRight(true);
            return super.onTouchEvent(event);
        }

        int actionIndex = event.getAction();
        float newX;
        switch (actionIndex) {
            case MotionEvent.ACTION_DOWN: {
                if (!mScroller.isFinished()) {// 先把自己动画结束掉（消失动画）
                    if (isDragInRange(x, y)) {
                        cancelScroll();
                    } else {
                        // Because a running scroller was already cancelled at the start when the
                        // touch was in range, the only DOWN that reaches this point with a running
                        // scroller is one outside the top child. This gesture is then refused.
                        return false;
                    }
                }
                break;
            }

            case MotionEvent.ACTION_MOVE:
                mMovePoint.x = (int) event.getX();
                mMovePoint.y = (int) event.getY();
                View child = getChildAt(getChildCount() - 1);// 获取主view
                if (!mScroller.isFinished()) {
                    // During a settle, moves outside the top child are consumed and ignored.
                    if (!isDragInRange(x, y)) {
                        return true;
                    }
                }
                if (mDragStateValue != STATE_IDLE) {
                    // The hash recorded at DOWN or at drag start is compared with the current top
                    // child. A mismatch means the top has changed since, and the code may then
                    // pass the gesture down.
                    if (child.hashCode() != mTouchedChildHash) {
                        int slopX = Util.calculateA2B(mDownPoint, mMovePoint);
                        float gradient = Util.calculateGradient(mDownPoint, mMovePoint);

                        if (slopX < mTouchSlopThreshold) {
                            return true;
                        }

                        // When the top child rests at 0, and the gesture was already passed down
                        // or is nearly flat (gradient below 2), the events go to the child instead
                        // of dragging it.
                        if ((mChildDispatched || Math.abs(gradient) < 2)
                                && (useViewTranslation() && child.getX() == 0
                                || !useViewTranslation() && child.getScrollX() == 0)) {
                            mChildDispatched = true;
                            mLastTouchX = x;
                            // The child is sent one synthetic DOWN, shifted right by twice the
                            // slop, before it gets the moves, because it never saw the real DOWN.
                            if (mNeedCancelEvent) {
                                mNeedCancelEvent = false;
                                MotionEvent mEvent = MotionEvent.obtain(event);
                                mEvent.setLocation(mEvent.getX() + mTouchSlopThreshold * 2, mEvent.getY());
                                mEvent.setAction(MotionEvent.ACTION_DOWN);
                                child.dispatchTouchEvent(mEvent);
                                mEvent.recycle();
                            }
                            return child.dispatchTouchEvent(event);
                        }
                    } else {
                        mNeedCancelEvent = false;
                    }
                }
                // 获取off数值
                newX = x - mLastTouchX;

                // 设置新的触摸的点
                mLastTouchX = x;
                if (mVelocityTracker == null) {
                    mVelocityTracker = VelocityTracker.obtain();
                }
                // 添加移动轨迹
                mVelocityTracker.addMovement(event);
                float scrollX = 0;
                if (useViewTranslation()) {
                    scrollX = child.getX();
                } else {
                    scrollX = -child.getScrollX();
                }
                float result = scrollX + newX;
                // 小于0了，表示过头了。不能操作了
                if (scrollX >= 0 && result <= mLastMeasuredWidth && result >= 0) {
                    if (newX != 0 && getCoverListener(this) != null) {
                        // 是fragment在动画中
                        getCoverListener(this).setAnimating(true);
                    }

                    if (newX != 0) {
                        if (useViewTranslation()) {
                            child.setX(child.getX() + newX);
                        } else {
                            // Scrolling by the negative delta moves the content right.
                            child.scrollBy((int) -newX, 0);
                        }
                        invalidate();
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:

                child = getChildAt(getChildCount() - 1);
                /** 速率追踪类拿到速度及方向 */
                int xVelocity = 0;
                int yVelocity = 0;
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(event);
                    // The units of 1000 give velocities in pixels per second, the same units as
                    // the fling thresholds.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    xVelocity = (int) mVelocityTracker.getXVelocity();
                    yVelocity = (int) mVelocityTracker.getYVelocity();
                }
                /** 开始滑动 */
                settleOnFling(xVelocity, yVelocity);
                mDragStateValue = STATE_IDLE;

                if (false && child.hashCode() != mTouchedChildHash) {
                    return child.dispatchTouchEvent(event);
                }
                break;
            default:
                break;
        }
        // Events that reach this point are always consumed.
        return true;
    }

    /**
     * 取消播放動畫
     */
    public void cancelScroll() {

        // The scroller stops where it is, and the top child keeps its last offset.
        if (mScroller != null) {
            if (!mScroller.isFinished()) {
                mScroller.cancel();
            }
        }

    }

    @Override
    public void removeViewInLayout(View view) {
        try {
            if (mCoverListener == null) {
                // Without a listener there is no fragment to destroy, so the view is only removed.
                super.removeViewInLayout(view);
                invalidate();
                return;
            }
            // A view that is no longer a child is skipped. The posted removals may therefore run
            // after the view has already gone without destroying anything twice.
            if (indexOfChild(view) < 0) {
                invalidate();
                return;
            }
            // The fragment is destroyed before its view is detached. The stack is then refilled
            // from the remaining fragments.
            mCoverListener.onDestroy(view);
            super.removeViewInLayout(view);

            if (getChildCount() > 0) {
                mShadowVisible = true;
            }
            mTouchEnabled = true;
            mDrawShadow = true;
            addOtherFragment();

            if (getChildCount() > 0) {
                View child = getChildAt(getChildCount() - 1);

                // The new top child asks for focus only when nothing inside it holds focus.
                if (!child.hasFocus()) {
                    if (child.findFocus() == null) {
                        child.requestFocus();
                    }
                }
            }
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    @Override
    public void requestLayout() {

        super.requestLayout();
    }

    @Override
    public void setCanScroll(boolean canScroll) {

        mCanScroll = canScroll;

    }

    public void setCanScrollLeft(boolean canScroll) {


    }

    public void setCanScrollRight(boolean canScroll) {
        mCanScrollRight = canScroll;
    }

    /**
     * 设置夜间模式遮盖
     */
    public void setNightView(View nightView) {
        mNightView = nightView;
    }

    /**
     * 设置页面状态切换监听器
     */
    public void setOnCoverFragmentSateChange(OnCoverFragmentSateChange listener) {
        mCoverListener = listener;
    }

    @Override
    public boolean onBackPress() {
        int size = getChildCount();

        // Back is handled only when a fragment sits above the content view. It then returns true
        // even if nothing happens.
        if (size > 1) {
            if (isScrollCompleted() && mBackAllowed && mCanScroll) {
                // A positive result is an animation resource played on the top child, and
                // BackAnimationListener handles the removal. A negative result removes the child
                // on the next handler turn. Zero slides it out. mBackAllowed stays false until the
                // removal, which blocks repeated presses.
                int anim = mCoverListener.getTopFragment().onCreateAnimation(false);
                if (anim > 0) {
                    mBackAllowed = false;
                    final View child = getChildAt(getChildCount() - 1);
                    final int animationId = anim;
                    Animation a = AnimationUtils.loadAnimation(getContext(), animationId);
                    a.setFillAfter(true);
                    a.setAnimationListener(new BackAnimationListener(this, child));
                    child.startAnimation(a);
                } else if (anim < 0) {
                    mBackAllowed = false;
                    final View child = getChildAt(getChildCount() - 1);
                    IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBackAllowed = true;
                            FragmentViewContainer.this.removeViewInLayout(child);
                        }
                    }, 0);
                } else {
                    snapToNearestEdge();
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 将顶部的fragment滑出
     */
    public void snapToNearestEdge() {
        if (!isScrollCompleted()) {
            return;
        }

        if (getChildCount() <= 0) {
            return;
        }
        int offset = 0;
        if (useViewTranslation()) {
            offset = Math.round(getChildAt(getChildCount() - 1).getX());
        } else {
            offset = -getChildAt(getChildCount() - 1).getScrollX();
        }

        // An offset at or right of 0 starts a slide to the right edge. The settle's end listener
        // then removes the child.
        if (offset >= 0) {
            if (useViewTranslation()) {
                startSettleAnimation(offset, mLastMeasuredWidth - offset, 0, 0);
            } else {
                startSettleAnimation(offset, -mLastMeasuredWidth - offset, 0, 0);
            }
        }
        // From API 19 the shadow is drawn during this slide. Below that it is turned off until a
        // settle ends or a removal follows.
        if (Build.VERSION.SDK_INT >= 19) {
            mDrawShadow = true;
        } else {
            mDrawShadow = false;
        }
    }

    /**
     * Moves the top child linearly between mStartLeft and mEndLeft by the interpolated fraction t.
     * From 300 to 1080, t = 0.5 places it at 690.
     */
    public class SlideScroller extends ViewAnimation {

        @Override
        public void applyInterpolation(float t) {
            if (FragmentViewContainer.this.getChildCount() != 0) {
                View child = FragmentViewContainer.this.getChildAt(FragmentViewContainer.this.getChildCount() - 1);
                if (FragmentViewContainer.isUsingViewTranslation(FragmentViewContainer.this)) {
                    child.setX((float) (FragmentViewContainer.getAnimStartX(FragmentViewContainer.this) + (FragmentViewContainer.getAnimEndX(FragmentViewContainer.this) - FragmentViewContainer.getAnimStartX(FragmentViewContainer.this)) * t));
                } else {
                    child.scrollTo((int) (FragmentViewContainer.getAnimStartX(FragmentViewContainer.this) + (FragmentViewContainer.getAnimEndX(FragmentViewContainer.this) - FragmentViewContainer.getAnimStartX(FragmentViewContainer.this)) * t), 0);
                }

            }
            // Redraws on every step, which keeps dispatchDraw calling onCallDraw until the
            // animation finishes.
            FragmentViewContainer.this.invalidate();
        }

    }

    /**
     * Runs the listener once, before the next frame of this container is drawn; it is removed after that call, and
     * its result decides whether that frame is drawn.
     */
    public void addOnPreDrawListener(final ViewTreeObserver.OnPreDrawListener listener) {
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The observer is fetched again because the one used at registration may have
                // died. Removing from a dead observer would throw.
                ViewTreeObserver observer = getViewTreeObserver();
                if (observer.isAlive()) {
                    observer.removeOnPreDrawListener(this);
                }
                return listener.onPreDraw();
            }
        });
    }
}
