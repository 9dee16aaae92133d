/*
 * Wraps a single LinearLayout content view and lets the user drag it upward past the end, using a
 * tips line appended to that content. A down event records the start point and picks a drag ratio;
 * each move shifts the content by the scaled finger distance, capped at 350 px, and switches the
 * tip to its release text past a threshold. Up or cancel slides the content back to the rectangle
 * recorded in onLayout and, if the pull was far enough, calls onSlideBottomComplete when the
 * animation ends. A scroll-change listener calls onSlideBottom as the view reaches its end. When
 * the content holds a RefreshLoadMoreRecycleView, bottom checks and vertical scroll ability defer
 * to that list.
 */
package com.huawei.reader.content.impl.detail.base.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.huawei.reader.content.impl.common.view.RefreshLoadMoreRecycleView;
import com.huawei.reader.listen.R;

import unnamed.AppLog2;
import unnamed.BookDetailView;
import unnamed.ResUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class SlideBottomListenerScrollView extends NestedScrollView {
    /**
     * Pixel margin used by shouldResetSlide, both as distance from the content end and as minimum
     * pull.
     */
    private static final int SLIDE_TIPS_OFFSET = -50;
    /**
     * Farthest upward shift, in pixels, that a drag can give the content view.
     */
    private static final int SCROLLING_MAX_OFFSET = -350;
    public OnSlideBottomListener slideBottomListener;
    /**
     * Multiplies raw finger travel into content shift; reset to 0.4 or 0.25 on each down event.
     */
    public float pullRatio = 0.4f;
    /**
     * Negative while the content is pulled up; zeroed on release.
     */
    public int scrollOffset;
    public float downY;
    public float rawDownY;
    /**
     * Rest position of the content view, refreshed on every layout and used as the base for
     * shifting and restoring.
     */
    public Rect contentRect = new Rect();
    public LinearLayout contentView;
    public boolean isAtBottom;
    public RefreshLoadMoreRecycleView recyclerView;
    public TranslateAnimation slideBackAnimation;
    public int normalTipsResId;
    public int relaxTipsResId;
    public TextView slideTipsView;
    /**
     * Set once a drag passes the release threshold; at the end of the slide-back it decides
     * whether onSlideBottomComplete fires.
     */
    public boolean isTipsTriggered;
    /**
     * When false, dispatchTouchEvent consumes every event, so neither this view nor its children
     * react to touch.
     */
    public boolean canScroll = true;
    /**
     * When false, touches pass to the normal scroll handling without the pull-up behaviour.
     */
    public boolean scrollEnabled = true;
    public OnScrollListener scrollListener;

    public interface OnScrollListener {
        void onScrollStateChanged(SlideBottomListenerScrollView slideBottomListenerScrollView,int newState);

        void onScrolled(SlideBottomListenerScrollView slideBottomListenerScrollView, int dx, int dy);
    }

    public interface OnSlideBottomListener {
        void onSlideBottom();
        void onSlideBottomComplete();
    }

    public SlideBottomListenerScrollView(Context context) {
        super(context);
        initScrollListener();
    }

    public SlideBottomListenerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }
    public SlideBottomListenerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrollListener();
    }

    private void initScrollListener() {
        setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The end is reached when scrollY equals the child height minus this view's
                // height; the test is an exact match.
                boolean isScrollToBottom = scrollY == nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight();
                if (recyclerView != null) {
                    recyclerView.setLastItemShow(isScrollToBottom);
                }
                // The listener is called only when isAtBottom was false and this event is at the
                // end; any other event clears the flag.
                if (!isAtBottom && isScrollToBottom) {
                    isAtBottom = true;
                    if (slideBottomListener != null) {
                        slideBottomListener.onSlideBottom();
                    }
                    if (recyclerView != null) {
                        // Hides the tip while more items can load and shows it otherwise.
                        ViewUtils.setVisibility(slideTipsView, recyclerView.isHasMore() ? View.INVISIBLE : View.VISIBLE);
                    }
                } else {
                    isAtBottom = false;
                }
            }
        });
    }

    /**
     * Keeps an already found list, and otherwise takes the first direct child of the content view
     * that is a RefreshLoadMoreRecycleView.
     */
    private void findRecyclerView() {
        if (contentView == null) {
            AppLog2.e("Content_BDetail_SlideBottomListenerScrollView", "findRecyclerView, contentView is null");
        } else if (recyclerView != null) {
            AppLog2.i("Content_BDetail_SlideBottomListenerScrollView", "findRecyclerView, recyclerView is found");
        } else {
            for (int i = 0; i < contentView.getChildCount(); i++) {
                View childAt = contentView.getChildAt(i);
                if (childAt instanceof RefreshLoadMoreRecycleView) {
                    recyclerView = (RefreshLoadMoreRecycleView) childAt;
                    return;
                }
            }
        }
    }

    /**
     * The tips view is added as the last child of the content view, at most once.
     */
    private void addSlideTips() {
        if (contentView != null && slideTipsView == null) {
            slideTipsView = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.content_book_detail_slide_tips, null);
            contentView.addView(slideTipsView);
        }
    }

    private void updatePullRatio(MotionEvent event) {
        rawDownY = event.getRawY();
        downY = event.getY();
        // Content taller than the viewport uses the bottom test; shorter content asks the hosting
        // BookDetailView whether it is scrolled to the top, and any other context counts as false.
        boolean atTopOrBottom = contentView.getHeight() > getHeight() ?
                isContentAtBottom() : (getContext() instanceof BookDetailView && ((BookDetailView) getContext()).isScrollToTop());
        // Example: a 400 px upward drag shifts the content 160 px at ratio 0.4 but 100 px at 0.25.
        pullRatio = atTopOrBottom ? 0.4f : 0.25f;
    }

    /**
     * Checks that the visible bottom has reached the content end, and with a list also that it has
     * no more to load and cannot scroll further down.
     */
    private boolean isContentAtBottom() {
        if (contentView == null) {
            return false;
        }

        boolean isAtBottom = getHeight() + getScrollY() >= contentView.getHeight();
        if (recyclerView != null) {
            isAtBottom = isAtBottom && !recyclerView.isHasMore() && !recyclerView.getRecyclerView().canScrollVertically(1);
        }
        return isAtBottom;
    }

    /**
     * Shifts the content with the finger while it is at its end. The threshold test reads
     * scrollOffset before this event updates it, so the release tip switches on the move after the
     * one that crosses it. Example: a 600 px upward drag at ratio 0.4 gives an offset of -240,
     * past the threshold, so the tip changes.
     */
    private void handleActionMove(MotionEvent ev) {
        if (contentView == null) {
            AppLog2.e("Content_BDetail_SlideBottomListenerScrollView", "onActionMove contentView is null");
            return;
        }

        // 上拉超过阈值时显示释放提示
        if (-scrollOffset > 192.5f && !isTipsTriggered) {
            isTipsTriggered = true;
            showRelaxTips();
        }

        // 传递滑动详情影响全局
        if (scrollListener != null) {
            // dy is measured from the down point in view coordinates, not the scaled offset, and
            // state 1 is reported on every move.
            scrollListener.onScrolled(this, 0, (int) (ev.getY() - downY));
            scrollListener.onScrollStateChanged(this, 1);
        }
        boolean result = isContentAtBottom();
        if (result) {
            // Raw screen coordinates keep the distance steady while the content itself is being
            // moved.
            scrollOffset = (int) ((ev.getRawY() - rawDownY) * pullRatio);

            //手指下滑到顶部时不移动contentView
            if (scrollOffset > 0) {
                return;
            }

            //手指上滑最大距离
            if (scrollOffset < SCROLLING_MAX_OFFSET) {
                // Example: a 1000 px drag at ratio 0.4 would give -400 but is held at -350.
                scrollOffset = SCROLLING_MAX_OFFSET;
            }
            // This moves the content outside a layout pass; the next onLayout or the release
            // restores contentRect.
            contentView.layout(contentRect.left, contentRect.top + scrollOffset, contentRect.right,
                    contentRect.bottom + scrollOffset);
        }
    }

    private void showRelaxTips() {
        try {
            if (relaxTipsResId > 0) {
                slideTipsView.setTextColor(ResUtils.getColor(R.color.content_audio_detail_tab_active));
                slideTipsView.setText(ResUtils.getString(relaxTipsResId));
            }
        } catch (Resources.NotFoundException e) {
            AppLog2.e("Content_BDetail_SlideBottomListenerScrollView", "relax tips string resource not found");
        }
    }

    private void showNormalTips() {
        try {
            if (normalTipsResId > 0) {
                slideTipsView.setTextColor(ResUtils.getColor(R.color.half_black));
                slideTipsView.setText(ResUtils.getString(normalTipsResId));
            }
        } catch (Resources.NotFoundException e) {
            AppLog2.e("Content_BDetail_SlideBottomListenerScrollView", "showSlideNormalTips normal tips string resource not found");
        }
    }

    private void handleActionUp() {
        if (contentView == null) {
            AppLog2.e("Content_BDetail_SlideBottomListenerScrollView", "onActionUp contentView is null");
            return;
        }

        // Checked before scrollOffset is zeroed, because shouldResetSlide reads the offset of this
        // drag.
        if (shouldResetSlide()) {
            isTipsTriggered = false;
            // Clearing the flag here keeps onSlideBottomComplete from firing at the end of the
            // slide-back.
            showNormalTips();
        }
        scrollOffset = 0;

        // 传递滑动详情影响全局
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(this, 0);
        }

        // Runs on every release that reaches here, even when the content never moved, and replaces
        // any running slide-back.
        slideBackAnimation = new TranslateAnimation(0.0f, 0.0f, (float) contentView.getTop(), (float) contentRect.top);
        slideBackAnimation.setDuration(300);
        slideBackAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Fires only if the pull passed the threshold and was not reset when released.
                if (slideBottomListener != null && isTipsTriggered) {
                    showNormalTips();
                    slideBottomListener.onSlideBottomComplete();
                }
                isTipsTriggered = false;
                slideBackAnimation = null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationStart(Animation animation) {}
        });

        contentView.startAnimation(slideBackAnimation);
        // The layout goes back to its rest position at once; the 300 ms animation only supplies
        // the visible slide.
        contentView.layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);
    }

    /**
     * 弹起后需要重置回来
     *
     * @return 弹起后需要重置回来
     */
    private boolean shouldResetSlide() {
        if (contentView == null) {
            return false;
        }
        // 总内容大于滚动窗口高度
        if (contentView.getHeight() > getHeight()) {
            // Example: content 2000 px, viewport 800 px: scrollY 1150 gives 1950 <= 1950, so the
            // pull is reset, while scrollY 1160 gives 1960 and keeps it.
            return getHeight() + getScrollY() <= contentView.getHeight() + SLIDE_TIPS_OFFSET;
        }

        // 内容总高度不大于滚动窗口高度，需要判断是否移动可以恢复
        return scrollOffset > SLIDE_TIPS_OFFSET;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (contentView == null) {
            AppLog2.e("Content_BDetail_SlideBottomListenerScrollView", "onLayout contentView is null");
            return;
        }
        // Recorded after super.onLayout so the rect holds the position the scroll view itself gave
        // the content.
        contentRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // With an inner list, scroll ability follows the list, so nested scrolling sees this view
        // as scrollable only while the list is.
        if (recyclerView != null && recyclerView.getRecyclerView() != null) {
            return recyclerView.getRecyclerView().canScrollVertically(direction);
        }
        return super.canScrollVertically(direction);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true claims the whole gesture while nothing is handled.
        if (!canScroll) {
            return true;
        }

        if (!scrollEnabled) {
            return super.dispatchTouchEvent(ev);
        }

        if (contentView != null) {
            switch (ev.getAction()) {
                // Each touch passes through these handlers before the normal NestedScrollView
                // handling, which still runs below.
                case MotionEvent.ACTION_DOWN:
                    updatePullRatio(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    handleActionMove(ev);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                // Every action other than down and move, pointer changes included, ends the pull
                // and starts the slide-back.
                default:
                    handleActionUp();
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // If the first child is not a LinearLayout, contentView stays null and the pull features
        // do nothing.
        if (getChildAt(0) instanceof LinearLayout) {
            contentView = (LinearLayout) getChildAt(0);
        }
        // The tips view goes in before the list search, which looks only for list views, so the
        // tip cannot be picked up as the list.
        addSlideTips();

        if (recyclerView == null) {
            findRecyclerView();
        }
    }

    public void setSlideBottomOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setOnSlideBottomListener(OnSlideBottomListener listener) {
        slideBottomListener = listener;
    }

    public void setSlideNormalTipsId(int id) {
        // Resource ids of zero or less are stored but not shown.
        if (slideTipsView != null && id > 0) {
            slideTipsView.setText(ResUtils.getString(id));
        }
        normalTipsResId = id;
    }

    public void setSlideRelaxTipsId(int id) {
        relaxTipsResId = id;
    }

    @Override
    public void setFillViewport(boolean isFillViewport) {
        // The argument is ignored; the viewport is always filled.
        super.setFillViewport(true);
    }

    public void setScrollEnable(boolean isScrollEnable) {
        scrollEnabled = isScrollEnable;
    }

    public void setSlideTips(String tips) {
        slideTipsView.setText(tips);
    }

    public void setSlideTipsVisible(boolean isVisible) {
        ViewUtils.setVisibility(slideTipsView, isVisible);
    }

    public void setIsCanScroll(boolean result) {
        canScroll = result;
    }

    /**
     * Cancelling the slide-back ends it early; whether its end callback then runs is up to the
     * animation framework.
     */
    public void destroy() {
        if (slideBackAnimation != null) {
            slideBackAnimation.cancel();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (recyclerView == null) {
            findRecyclerView();
        }
        // Searching again here covers lists added after inflation.
        if (recyclerView != null && getChildCount() > 0) {
            View child = getChildAt(0);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // With a list present, the child gets exactly the viewport height minus padding and
            // margins, so the list scrolls inside it and the outer content does not grow.
            int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin;
            int width = FrameLayout.getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            // The width spec comes from getChildMeasureSpec with horizontal padding and margins,
            // as FrameLayout would give it.
            child.measure(width, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }
}
