/*
 * Turns pages by vertical swipe inside a FrameLayout that holds a previous, a current and a next
 * page view, with only the current one visible. Subclasses supply new pages through
 * createPageView(offset) and are told of each completed turn through applyPageChange. isTurnNext
 * is the shared state: null means no turn is under way, and true or false gives the direction.
 * onInterceptTouchEvent sets isTurnNext from the first mostly vertical move past touch slop.
 * onTouchEvent then maps the drag to a 0..1 progress on TurnPageEffectView. finishTouch completes
 * or abandons the turn, animating over 200 ms. triggerTurnPage starts a turn from code. On e-ink
 * no effect view exists, and pages swap without animation.
 */
package com.huawei.reader.hrcontent.lightread.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.DeviceUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;

/**
 * 翻页效果布局
 */
public abstract class TurnPageEffectLayout extends FrameLayout {
    /**
     * 翻页进度达到1时的滑动距离
     */
    public static final float maxSwipeDistance = ResUtils.dp2Px(AppContext.getContext(), 300.0F);

    /**
     * Scaled to the device in pixels per second; needTurnPage compares it with a velocity computed
     * over 1000 ms.
     */
    public final float minFlingVelocity;

    /**
     * Null on e-ink. Each drawing path checks it, or runs only after a check for it.
     */
    public TurnPageEffectView effectView;

    public View previousView;

    public View currentView;

    public View nextView;

    /**
     * Set on ACTION_DOWN and used as the reference for touch slop, swipe direction and progress.
     */
    public int downX;

    public int downY;

    public Boolean isTurnNext;

    public ValueAnimator turnAnimator;

    public VelocityTracker velocityTracker;

    /**
     * Set when the gesture was judged horizontal or had no page to turn to. It stops further
     * direction checks until the next ACTION_DOWN.
     */
    public boolean isIgnored;

    public TurnPageEffectLayout(@NonNull Context context) {
        this(context, null);
    }

    public TurnPageEffectLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (!DeviceUtils.isEinkVersion()) {
            effectView = new TurnPageEffectView(context);
        }
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    /**
     * 进度
     *
     * @param curY 当前的y坐标
     * @return 翻页进度
     */
    private float calcProgress(int curY) {
        if (isTurnNext == null) {
            Logger.w("Content_TurnPageEffectLayout", "calcProgress isTurnNext is null");
            return 0f;
        }

        // Swiping up turns to the next page. For example, with maxSwipeDistance at 900 px, downY
        // 1000 and curY 550 while turning next, the distance is 450 and the progress is 0.5.
        // Results are clamped to 0..1.
        float distance = isTurnNext ? (downY - curY) : (curY - downY);
        float progress = distance / maxSwipeDistance;
        return progress < 0 ? 0 : (progress > 1 ? 1 : progress);
    }

    /**
     * 获取Bitmap
     *
     * @param view 控件
     * @return Bitmap
     */
    private Bitmap getViewBitmap(View view) {
        if (view == null) {
            return null;
        }
        // The bitmap is taken from the drawing cache before the cache is disabled and destroyed.
        // If the view yields no cache, a blank RGB_565 bitmap the size of this layout is used
        // instead.
        view.setDrawingCacheEnabled(true);
        Bitmap drawingCache = view.getDrawingCache();
        Bitmap bitmap = drawingCache != null ? Bitmap.createBitmap(drawingCache)
            : Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();
        return bitmap;
    }

    private void doTurnPage() {
        if (isTurnNext == null) {
            Logger.w("Content_TurnPageEffectLayout", "doTurnPage, isTurnNext is null");
            return;
        }

        // 移除上一页或下一页
        View discarded = isTurnNext ? previousView : nextView;
        removeView(discarded);

        // 隐藏当前页并重新调整前后页
        currentView.setVisibility(INVISIBLE);
        View oldCurrent = currentView;
        // Pages shift one step in the turn's direction. The new neighbour is requested with offset
        // 2 or -2, set invisible, and added as a full-size child unless it is already a child.
        if (isTurnNext) {
            previousView = currentView;
            currentView = nextView;
            nextView = createPageView(2);
            if (nextView != null) {
                nextView.setVisibility(INVISIBLE);
                if (nextView.getParent() != this) {
                    addView(nextView, -1, -1);
                }
            }
        } else {
            nextView = currentView;
            currentView = previousView;
            previousView = createPageView(-2);
            if (previousView != null) {
                previousView.setVisibility(INVISIBLE);
                if (previousView.getParent() != this) {
                    addView(previousView, -1, -1);
                }
            }
        }

        // When no page moved into place, an empty View fills the current slot so that
        // applyPageChange receives a non-null page and logViews can read its class.
        if (currentView == null) {
            currentView = new View(getContext());
        }
        currentView.setVisibility(VISIBLE);
        // 当前页设置为可点击
        currentView.setClickable(true);

        applyPageChange(isTurnNext, currentView, oldCurrent, discarded);
        // Cleared after the change so touch handling sees no turn in progress.
        isTurnNext = null;
        logViews("doTurnPage");
    }

    /**
     * 绘制翻页效果
     *
     * @param viewCur 当前页
     * @param viewNxt 下一页
     */
    private void doTurnPageEffect(View viewCur, View viewNxt, boolean isNext) {
        Bitmap bitmapCurrent = getViewBitmap(viewCur);
        Bitmap bitmapNext = getViewBitmap(viewNxt);
        if (bitmapCurrent == null || bitmapNext == null) {
            Logger.w("Content_TurnPageEffectLayout", "doTurnPageEffect bitmapCurrent == null or bitmapNext is null");
            return;
        }
        // The evaluator pushes each animated value into the effect view while going from 0 to 1
        // over 200 ms. When the animation ends, the pages are swapped and the effect is cleared.
        effectView.fillData(bitmapCurrent, bitmapNext, isNext);

        turnAnimator = ValueAnimator.ofObject(new FloatEvaluator() {
            @Override
            public Float evaluate(float fraction, Number startValue, Number endValue) {
                float progress = super.evaluate(fraction, startValue, endValue);
                effectView.setProgress(progress);
                return progress;
            }
        }, 0, 1);
        turnAnimator.setDuration(200);
        // 翻页完成移除动效
        turnAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                doTurnPage();
                effectView.clearData();
            }
        });
        turnAnimator.start();
    }

    /**
     * 准备翻页
     */
    private void prepareTurnPageEffect(boolean isNext) {
        if (effectView != null) {
            // Removing and re-adding puts the effect view last among the children, so it draws
            // above the pages at full size. The bitmaps are captured later through post.
            removeView(effectView);
            addView(effectView, -1, -1);
            post(() -> fillEffectData(isNext));
        }
    }

    private void fillEffectData(boolean isTurnNext) {
        Bitmap bitmapCurrent = getViewBitmap(currentView);
        // The page being turned to is the next page when moving forward and the previous page
        // otherwise.
        Bitmap bitmapNext = getViewBitmap(isTurnNext ? nextView : previousView);
        if (bitmapCurrent != null && bitmapNext != null) {
            effectView.fillData(bitmapCurrent, bitmapNext, isTurnNext);
        }
    }

    public View getCurrentView() {
        return currentView;
    }

    public View getNextView() {
        return nextView;
    }

    public View getPreviousView() {
        return previousView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 没有内容则不拦截
        if (currentView == null) {
            return false;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 重新点击时如果有动效正在进行则停止
                if (turnAnimator != null) {
                    turnAnimator.cancel();
                    turnAnimator = null;
                }
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                isTurnNext = null;
                isIgnored = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();
                // A move event at exactly the down point carries no direction and is skipped.
                if (moveX != downX || moveY != downY) {
                    onInterceptMove(moveX, moveY);
                }
                break;
            default:
                break;
        }
        boolean intercept = isTurnNext != null;
        // Once a direction is set the gesture is taken over, and the parent is asked not to
        // intercept so that a scrolling ancestor cannot take the drag.
        if (intercept) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 未在翻页时不消费事件
        if (isTurnNext == null) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The tracker is obtained lazily and fed only move events. finishTouch clears it,
                // so the same tracker serves later gestures.
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(event);
                if (effectView != null) {
                    effectView.setProgress(calcProgress((int) event.getY()));
                }
                break;
            case MotionEvent.ACTION_UP:
                finishTouch((int) event.getY());
                break;
            case MotionEvent.ACTION_CANCEL:
                // Finishing at downY gives progress 0, so a cancelled gesture always abandons the
                // turn.
                finishTouch(downY);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 抬起后，根据坐标和速度，完成或放弃本次翻页
     *
     * @param y 手指抬起时的坐标
     */
    private void finishTouch(int y) {
        // 取消拦截状态
        getParent().requestDisallowInterceptTouchEvent(false);

        // Progress 0 abandons the turn and removes the effect view, and 1 completes it at once.
        // Anything in between is decided by needTurnPage.
        float progress = calcProgress(y);
        // 放弃翻页
        if (progress == 0f) {
            if (effectView != null) {
                effectView.clearData();
            }
            removeView(effectView);
        } else if (progress == 1f) {
            doTurnPage();
            if (effectView != null) {
                effectView.clearData();
            }
        } else {
            // Without an effect view (e-ink) the decision takes effect immediately, with no
            // animation.
            if (effectView == null) {
                if (needTurnPage(progress)) {
                    doTurnPage();
                }
                return;
            }

            boolean turn = needTurnPage(progress);
            // Animates from the current progress toward 1 or 0. For example, at 0.7 with a slow
            // release the turn goes ahead: the animation runs from 0.7 to 1, then the pages are
            // swapped.
            turnAnimator = ValueAnimator.ofObject(new FloatEvaluator() {
                @Override
                public Float evaluate(float fraction, Number startValue, Number endValue) {
                    float progress = super.evaluate(fraction, startValue, endValue);
                    effectView.setProgress(progress);
                    return progress;
                }
            }, progress, turn ? 1 : 0);
            turnAnimator.setDuration(200);
            // 翻页完成移除动效
            turnAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (turn) {
                        doTurnPage();
                    }
                    effectView.clearData();
                }
            });
            turnAnimator.start();
        }

        if (velocityTracker != null) {
            velocityTracker.clear();
        }
    }

    private boolean needTurnPage(float progress) {
        if (isTurnNext == null || velocityTracker == null) {
            Logger.w("Content_TurnPageEffectLayout", "needTurnPage, isTurnNext is null or velocityTracker is null");
            return false;
        }

        // 向上滑动时velocity为负
        velocityTracker.computeCurrentVelocity(1000);
        float velocityY = velocityTracker.getYVelocity();

        // 速度不够看位移
        if (Math.abs(velocityY) < minFlingVelocity) {
            return progress > 0.5f;
        }

        // 速度方向与翻页方向一致
        return isTurnNext ? (velocityY < 0) : (velocityY > 0);
    }

    private void onInterceptMove(int x, int y) {
        // 已经不拦截了，不再判别
        if (isIgnored || isTurnNext != null) {
            Logger.w("Content_TurnPageEffectLayout", "onInterceptMove isIgnore or isTurnNext != null");
            return;
        }

        // Moves inside the slop square around the down point give no decision yet; later moves are
        // checked again.
        int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (Math.abs(x - downX) < touchSlop && Math.abs(y - downY) < touchSlop) {
            return;
        }

        // 横向滑动不拦截
        if (Math.abs(x - downX) * 0.5f > Math.abs(y - downY)) {
            isIgnored = true;
            Logger.w("Content_TurnPageEffectLayout", "onInterceptMove ignore, x > y");
            return;
        }

        isTurnNext = y < downY;
        // 当前页自行决定是否可翻页
        if (currentView instanceof TurnAvailability && ((isTurnNext && !((TurnAvailability) currentView).canTurnNext())
            || (!isTurnNext && !((TurnAvailability) currentView).canTurnPrevious()))) {
            isTurnNext = null;
            return;
        }
        // With no page in the chosen direction, the rest of this gesture is ignored.
        if ((isTurnNext && nextView == null) || (!isTurnNext && previousView == null)) {
            isIgnored = true;
            isTurnNext = null;
            Logger.w("Content_TurnPageEffectLayout", "onInterceptMove ignore, can not turn next or previous");
            return;
        }

        prepareTurnPageEffect(isTurnNext);
    }

    private void postTurnPageEffect(View viewCur, View viewNxt, boolean isNext) {
        doTurnPageEffect(viewCur, viewNxt, isNext);
    }

    /**
     * 创建相对当前页的新页面
     *
     * @param offset 相对位置，正数为后面的页，负数为前面的页
     * @return 新页面，可为空
     */
    public abstract View createPageView(int offset);

    /**
     * 翻页完成
     *
     * @param isTurnNext 是否下一页
     * @param newCurrent 新的当前页
     * @param oldCurrent 旧的当前页
     * @param discarded  废弃的页面
     */
    public abstract void applyPageChange(boolean isTurnNext,
        @NonNull View newCurrent, @NonNull View oldCurrent, @Nullable View discarded);

    /**
     * 移除当前页
     */
    public void removeCurrentView() {
        if (currentView == null) {
            return;
        }

        removeView(currentView);
        currentView = null;
    }

    /**
     * 移除上一页
     */
    public void removePreviousView() {
        if (previousView == null) {
            return;
        }

        removeView(previousView);
        previousView = null;
    }

    /**
     * 移除下一页
     */
    public View removeNextView() {
        // Returns the removed page, or null when there was none.
        View cache = nextView;
        nextView = null;

        if (cache == null) {
            return null;
        }
        removeView(cache);
        return cache;
    }

    /**
     * 设置新的当前页
     *
     * @param newView 新的当前页
     */
    public View replaceCurrentView(@NonNull View newView) {
        // Returns the old current page after removing it. The new page is shown, made clickable,
        // and added at full size if it is not already a child.
        View cache = currentView;
        if (cache != null) {
            removeView(cache);
        }
        currentView = newView;
        currentView.setVisibility(VISIBLE);
        // 当前页设置为可点击
        currentView.setClickable(true);

        if (currentView.getParent() != this) {
            addView(currentView, -1, -1);
        }
        logViews("replaceCurrentView");
        return cache;
    }

    /**
     * 设置下一页
     *
     * @param newNext 新的下一页，可空
     */
    public View replaceNextView(@Nullable View newNext) {
        // The new next page is kept invisible until a turn brings it forward. The old one is
        // removed and returned.
        View cache = nextView;
        if (cache != null) {
            removeView(cache);
        }
        nextView = newNext;
        if (nextView != null) {
            nextView.setVisibility(INVISIBLE);
            if (nextView.getParent() != this) {
                addView(nextView, -1, -1);
            }
        }
        logViews("replaceNextView");
        return cache;
    }

    /**
     * 自动翻页
     *
     * @param isTurnNext 是否翻到下一页
     */
    public void triggerTurnPage(boolean isTurnNext) {
        // Any running animation is cancelled first. Its end callback may already complete an
        // earlier turn before the checks below run.
        if (turnAnimator != null) {
            turnAnimator.cancel();
            turnAnimator = null;
        }
        if (currentView == null) {
            Logger.w("Content_TurnPageEffectLayout", "triggerTurnPage current is null");
            return;
        }

        if ((isTurnNext && nextView == null) || (!isTurnNext && previousView == null)) {
            Logger.w("Content_TurnPageEffectLayout", "triggerTurnPage target is null");
            return;
        }
        this.isTurnNext = isTurnNext;

        // On e-ink the pages swap at once.
        if (effectView == null) {
            doTurnPage();
            return;
        }

        removeView(effectView);
        addView(effectView, -1, -1);

        // The pages are captured now, so the posted effect draws the pages that were current when
        // the turn was triggered.
        View current = currentView;
        View target = isTurnNext ? nextView : previousView;
        post(() -> postTurnPageEffect(current, target, isTurnNext));
    }

    private void logViews(String tag) {
        Logger.i("Content_TurnPageEffectLayout", tag + ": previous = "
            + (previousView == null ? "null" : previousView.getClass().getSimpleName()));
        // Every caller sets currentView to a non-null page before this runs.
        Logger.i("Content_TurnPageEffectLayout", tag + ": current = " + currentView.getClass().getSimpleName());
        Logger.i("Content_TurnPageEffectLayout", tag + ": next = "
            + (nextView == null ? "null" : nextView.getClass().getSimpleName()));
    }

    /**
     * 页面是否可翻页
     */
    public interface TurnAvailability {
        /**
         * 上一页是否可用
         *
         * @return 是否可用，若不可用，则不拦截，由后续控件（如ScrollView）自行处理
         */
        boolean canTurnPrevious();

        /**
         * 是否可触发向下翻页
         *
         * @return 是否可用，若不可用，则不拦截，由后续控件（如ScrollView）自行处理
         */
        boolean canTurnNext();
    }
}
