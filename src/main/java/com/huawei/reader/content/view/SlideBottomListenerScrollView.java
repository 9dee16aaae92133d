/*
 * Extends a nested scroll view so that an upward drag can pull its content further once the
 * content is scrolled to the end and the embedded list has nothing more to load. The content, a
 * single LinearLayout, moves up with resistance, and a tip changes once the drag goes far enough.
 * Touch handling runs in dispatchTouchEvent. The down event records the start point and picks a
 * drag ratio; move events shift the content from the bounds saved in onLayout; any other action
 * animates it back. The scroll-change listener reports reaching the bottom to
 * OnSlideBottomListener, and onSlideBottomComplete fires after the return animation if the drag
 * passed the relax threshold.
 */
package com.huawei.reader.content.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.view.bookdetail.HeadSubTabViewPager;

import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResourceUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 上滑到底部监听ScrollView.
 *
 */
public class SlideBottomListenerScrollView extends NestedScrollView {

    private static final String TAG = "Content_BDetail_SlideBottomListenerScrollView";

    /**
     * Distance from the end, in pixels, that canSlideBottom uses to decide whether a release
     * counts as pulled far enough.
     */
    private static final int MARGIN_BOTTOM = 50;

    /**
     * Largest upward shift of the content; handleMove clamps to this value.
     */
    private static final int TRANSLATION_Y = -350;

    /**
     * Drag ratio: the content moves 0.4 or 0.15 pixels for each pixel the finger moves, and the
     * value is chosen on touch down.
     */
    private static final float ENOUGH_PULL = 0.4f;

    private static final float NOT_ENOUGH_PULL = 0.15f;

    // 上拉超过该距离时显示松手提示
    private static final float RELAX_TIPS_DISTANCE = 192.5f;

    private static final int ANIMATION_DURATION = 300;

    private RefreshLoadMoreRecycleView recyclerView;

    private HeadSubTabViewPager headSubTabViewPager;

    private float dragRatio = ENOUGH_PULL;

    // 初始的y坐标
    private float downY;

    /**
     * Current offset of the content from its resting top; it is 0 or negative while dragging.
     */
    private int translationY;

    /**
     * Resting position of the content, refreshed on every layout; drag offsets and the return both
     * start from it.
     */
    private Rect contentBounds = new Rect();

    /**
     * 上滑到底部监听.
     *
     */
    public interface OnSlideBottomListener {
        /**
         * 上滑到底部.
         */
        void onSlideBottom();

        /**
         * 上滑到底部后完成.
         */
        void onSlideBottomComplete();
    }

    /**
     * 上滑ScrollView滚动监听.
     *
     */
    public interface OnSlideBottomScrollListener {
        /**
         * 滚动监听.
         *
         * @param scrollView 滚动的view
         * @param dx         x轴方向距离
         * @param dy         y轴方向距离
         */
        void onScrolled(SlideBottomListenerScrollView scrollView, int dx, int dy);

        /**
         * 滚动状态发生改变时回调.
         *
         * @param scrollView 滚动的view
         * @param newState   新的状态
         */
        void onScrollStateChanged(SlideBottomListenerScrollView scrollView, int newState);
    }

    private OnSlideBottomListener slideBottomListener;

    private OnSlideBottomScrollListener slideBottomScrollListener;

    private TextView slideTipsView;

    private TranslateAnimation translateAnimation;

    private LinearLayout contentView;

    /**
     * Set when the scroll listener sees the bottom, so the bottom callback is not sent again on
     * that event; any scroll event where the flag was already set, or where the bottom is not
     * reached, clears it.
     */
    private boolean slideBottomFlag;

    // 手指按下的y坐标
    private float downRawY;

    // 上拉是否触发
    private boolean slideBottomTriggered;

    // 是否可以滚动
    private boolean canScroll = true;

    // 正常加载显示的文字ID
    private int normalTipsId;

    // 上拉继续加载显示的文字ID
    private int relaxTipsId;

    // 是否允许滚动
    private boolean scrollEnabled = true;

    public SlideBottomListenerScrollView(Context context) {
        super(context);
        initScrollListener();
    }

    public SlideBottomListenerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public SlideBottomListenerScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }

    public void setSlideBottomOnScrollListener(OnSlideBottomScrollListener slideBottomOnScrollListener) {
        slideBottomScrollListener = slideBottomOnScrollListener;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Only a LinearLayout first child is supported; otherwise contentView stays null and
        // touches fall through to the default scroll behaviour.
        if (getChildAt(0) instanceof LinearLayout) {
            contentView = (LinearLayout)getChildAt(0);
        }
        // The tips view is appended before the list search, so it ends up as the last child of the
        // content.
        addSlideTips();
        findRecyclerView();
        getHeadSubTabViewPager();
    }

    private void findRecyclerView() {
        if (contentView == null) {
            Logger.e(TAG, "findRecyclerView, contentView is null");
            return;
        }
        if (recyclerView != null) {
            Logger.i(TAG, "findRecyclerView, recyclerView is found");
            return;
        }

        int contentViewChildNum = contentView.getChildCount();
        // Only direct children of the content are searched, and the first
        // RefreshLoadMoreRecycleView found is used.
        for (int i = 0; i < contentViewChildNum; i++) {
            View childView = contentView.getChildAt(i);
            if (childView instanceof RefreshLoadMoreRecycleView) {
                recyclerView = (RefreshLoadMoreRecycleView)childView;
                break;
            }
        }
    }

    private void getHeadSubTabViewPager() {
        if (!(getContext() instanceof Activity)) {
            Logger.w(TAG, "getHeadSubTabViewPager, getContext is not Activity");
            return;
        }
        Window window = ((Activity)getContext()).getWindow();
        View decorView = window.getDecorView();
        if (!(decorView instanceof ViewGroup)) {
            Logger.w(TAG, "getHeadSubTabViewPager, decorView is not ViewGroup");
            return;
        }
        ViewGroup decorViewGroup = (ViewGroup)decorView;
        findHeadSubTabViewPager(decorViewGroup);
    }

    /**
     * Depth-first search from the window's decor view; once a match is found deeper in the tree,
     * the non-null check at the top stops any further recursion.
     */
    private void findHeadSubTabViewPager(ViewGroup parent) {
        if (headSubTabViewPager != null) {
            Logger.i(TAG, "findHeadSubTabViewPager, headSubTabViewPager is found");
            return;
        }

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof HeadSubTabViewPager) {
                headSubTabViewPager = (HeadSubTabViewPager)child;
                return;
            } else if (child instanceof ViewGroup) {
                findHeadSubTabViewPager((ViewGroup)child);
            }
        }
    }

    @Override
    public void setFillViewport(boolean fillViewport) {
        // The argument is ignored, so the content always stretches to at least the viewport
        // height.
        super.setFillViewport(true);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (contentView == null) {
            Logger.e(TAG, "contentView is null");
            return;
        }
        // Stored after layout so that drags offset from the resting position and not from a
        // position that is already shifted.
        contentBounds.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            // Consumes every event without passing it on, so neither this view nor its children
            // react to touches.
            return true;
        }
        if (!scrollEnabled) {
            return super.dispatchTouchEvent(ev);
        }

        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(ev);
                break;
            // Any action other than down or move, including cancel, ends the drag.
            default:
                handleTouchUp();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 取消回弹动画.
     */
    public void destroy() {
        if (translateAnimation != null) {
            translateAnimation.cancel();
        }
    }

    private void handleMove(MotionEvent ev) {
        // 如果当前页面未拉倒底部或者不足以触发上拉到底部效果，则父view自身也跟着滑动
        if (contentView == null) {
            Logger.e(TAG, "contentView is null");
            return;
        }
        // Example: at ratio 0.4, an upward drag of 500 pixels gives translationY -200, beyond
        // 192.5, so the relax tip appears, once per drag.
        if ((-translationY > RELAX_TIPS_DISTANCE) && !slideBottomTriggered) {
            setSlideBottomTriggered(true);
            showRelaxTips();
        }
        if (null != slideBottomScrollListener) {
            // dy is measured from the touch-down position, not from the previous move event.
            slideBottomScrollListener.onScrolled(this, 0, (int)(ev.getY() - downY));
            // 1表示正在拖动
            slideBottomScrollListener.onScrollStateChanged(this, 1);
        }

        if (isScrolledToBottom()) {
            // Example: an upward drag of 1000 pixels at ratio 0.4 gives -400, which is clamped to
            // -350; a downward drag gives a positive value and leaves the content where it is.
            translationY = (int)((ev.getRawY() - downRawY) * dragRatio);
            if (translationY > 0) {
                return;
            } else if (translationY < TRANSLATION_Y) { // 底部最多拉350距离，不让下拉过多，避免出现空白区域
                translationY = TRANSLATION_Y;
            }
            // layout() moves the content directly, without a new measure pass.
            contentView.layout(contentBounds.left, contentBounds.top + translationY, contentBounds.right,
                contentBounds.bottom + translationY); // 根据手指的移动计算出需要移动的偏移量
        }
    }

    private void onTouchDown(MotionEvent ev) {
        // 在ACTION_DOWN中保存初始的y坐标
        downRawY = ev.getRawY();
        downY = ev.getY();
        boolean canScrollBottom;
        // Content taller than the viewport gets the strong ratio only when it is already scrolled
        // to the bottom. Shorter content asks the tab pager whether it is scrolled to the top.
        // Without a pager, the weak ratio is used.
        if (contentView.getHeight() > getHeight()) {
            canScrollBottom = isScrolledToBottom();
        } else if (headSubTabViewPager != null) {
            canScrollBottom = headSubTabViewPager.isScrollToTop();
        } else {
            canScrollBottom = false;
        }
        if (canScrollBottom) {
            dragRatio = ENOUGH_PULL;
        } else {
            dragRatio = NOT_ENOUGH_PULL;
        }
    }

    private void handleTouchUp() {
        // 在ACTION_UP中将view位置移动到初始位置，并回调高度变化监听器
        if (contentView == null) {
            Logger.e(TAG, "contentView is null");
            return;
        }

        // Checked before translationY is reset below, because for short content the result depends
        // on the drag offset. A release with less than 50 pixels of pull, or taller content
        // scrolled at least 50 pixels short of its end, cancels the trigger and restores the
        // normal tip, so onSlideBottomComplete will not fire.
        if (canSlideBottom()) {
            setSlideBottomTriggered(false);
            showNormalTips();
        }
        translationY = 0;
        if (null != slideBottomScrollListener) {
            // 0表示静止
            slideBottomScrollListener.onScrollStateChanged(this, 0);
        }
        // The animation runs from the current top to the resting top; the layout call below resets
        // the real position at once, so only the drawing is animated.
        translateAnimation = new TranslateAnimation(0, 0, contentView.getTop(), contentBounds.top);
        translateAnimation.setDuration(ANIMATION_DURATION);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // 无需执行任何操作
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Completion is reported only for a drag that crossed the relax distance and was
                // not cancelled on release.
                if (null != slideBottomListener && isSlideBottomTriggered()) {
                    showNormalTips();
                    slideBottomListener.onSlideBottomComplete();
                }
                setSlideBottomTriggered(false);
                translateAnimation = null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // 无需执行任何操作
            }
        });
        contentView.startAnimation(translateAnimation);

        contentView.layout(contentBounds.left, contentBounds.top, contentBounds.right, contentBounds.bottom);
    }

    private void initScrollListener() {
        setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The comparison is exact: the bottom counts as reached only when the scroll
                // offset equals the content height minus the viewport height.
                boolean isScrolledToBottom = scrollY == (view.getChildAt(0).getMeasuredHeight() - view.getMeasuredHeight());
                if (recyclerView != null) {
                    recyclerView.setLastItemShow(isScrolledToBottom);
                }
                if (!isSlideBottomFlag() && isScrolledToBottom) {
                    setSlideBottomFlag(true);
                    if (null != slideBottomListener) {
                        slideBottomListener.onSlideBottom();
                    }
                    if (recyclerView != null) {
                        // The tip stays hidden while the list can still load more, and is shown
                        // once it cannot.
                        int isVisibility = recyclerView.isHasMore() ? View.INVISIBLE : View.VISIBLE;
                        ViewUtils.setVisibility(slideTipsView, isVisibility);
                    }
                } else {
                    setSlideBottomFlag(false);
                }
            }
        });
    }

    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnabled = scrollEnable;
    }

    /**
     * 设置是否可以滚动.
     *
     * @param canScroll 是否可以滚动
     */
    public void setIsCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setOnSlideBottomListener(OnSlideBottomListener onSlideBottomListener) {
        slideBottomListener = onSlideBottomListener;
    }

    /**
     * 设置触发顶部下拉后恢复原来的提示文字.
     *
     * @param normalResId 资源ID
     */
    public void setSlideNormalTipsId(int normalResId) {
        // Ids of 0 or less are stored but not shown; showNormalTips ignores them as well.
        if ((null != slideTipsView) && (normalResId > 0)) {
            slideTipsView.setText(ResourceUtils.getString(normalResId));
        }
        normalTipsId = normalResId;
    }

    /**
     * 设置触发顶部下拉继续加载提示文字.
     *
     * @param relaxResId 资源ID
     */
    public void setSlideRelaxTipsId(int relaxResId) {
        relaxTipsId = relaxResId;
    }

    /**
     * 设置触发顶部下拉继续加载提示文字.
     *
     * @param tipsString 文字
     */
    public void setSlideTips(String tipsString) {
        slideTipsView.setText(tipsString);
    }

    public void setSlideTipsVisible(boolean visibility) {
        ViewUtils.setVisibility(slideTipsView, visibility);
    }

    private void showNormalTips() {
        try {
            // Ids of 0 or less leave the tip unchanged.
            if (normalTipsId > 0) {
                slideTipsView.setTextColor(ResourceUtils.getColor(R.color.half_black));
                slideTipsView.setText(ResourceUtils.getString(normalTipsId));
            }
        } catch (Resources.NotFoundException e) {
            Logger.e(TAG, "normal tips string resource not found");
        }
    }

    private void showRelaxTips() {
        try {
            if (relaxTipsId > 0) {
                slideTipsView.setTextColor(ResourceUtils.getColor(R.color.content_audio_detail_tab_active));
                slideTipsView.setText(ResourceUtils.getString(relaxTipsId));
            }
        } catch (Resources.NotFoundException e) {
            Logger.e(TAG, "relax tips string resource not found");
        }
    }

    private void addSlideTips() {
        if (contentView != null && null == slideTipsView) {
            slideTipsView = (TextView)LayoutInflater.from(getContext())
                .inflate(R.layout.content_book_detail_slide_tips, null);
            contentView.addView(slideTipsView);
        }
    }

    private boolean isScrolledToBottom() {
        if (contentView == null) {
            return false;
        }

        // Counts as the bottom only when the end of the viewport reaches the end of the content
        // and the list, if there is one, has no more data to load.
        boolean isToBottom = getScrollY() + getHeight() >= contentView.getHeight();
        if (recyclerView != null) {
            return isToBottom && !recyclerView.isHasMore();
        } else {
            return isToBottom;
        }
    }

    private boolean canSlideBottom() {
        if (contentView == null) {
            return false;
        }

        if (contentView.getHeight() > getHeight()) {
            // Example: with content 2000 and viewport 800, this returns true while the scroll
            // offset is at most 1150, that is, at least 50 pixels short of the end.
            return getScrollY() + getHeight() <= contentView.getHeight() - MARGIN_BOTTOM;
        } else {
            // 内容不够一屏时，上拉到底部的提示，应该以translationY为准
            return translationY > -MARGIN_BOTTOM;
        }
    }

    private boolean isSlideBottomFlag() {
        return slideBottomFlag;
    }

    private void setSlideBottomFlag(boolean bottomFlag) {
        this.slideBottomFlag = bottomFlag;
    }

    private boolean isSlideBottomTriggered() {
        return slideBottomTriggered;
    }

    private void setSlideBottomTriggered(boolean bottomTriggered) {
        this.slideBottomTriggered = bottomTriggered;
    }
}
