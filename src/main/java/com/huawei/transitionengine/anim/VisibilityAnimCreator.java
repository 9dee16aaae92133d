/*
 * Base for appear and disappear effects. Capture stores each view's visibility, parent and screen
 * location, and create compares start and end through getVisibilityChangeInfo. Only when a view
 * becomes visible or hidden, or enters or leaves a parent, does it call onAppear or onDisappear.
 * These hooks receive the overlay drawable, else the overlay view, else the view. The hooks return
 * empty by default. For a plain view that disappears, the view is kept visible while animating and
 * a VisibilityListener restores its final visibility at the end.
 */
package com.huawei.transitionengine.anim;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.transition.Transition;
import android.transition.TransitionListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.huawei.transitionengine.AnimValue;
import com.huawei.transitionengine.transition.TransitionBase;

import java.util.Optional;

/**
 * 功能描述：从父容器和可见性折射动画的基类：内置组件， 功能描述：用于自定义出现和消失动画的导出接口。
 * 如果希望自定义View出现和消失过渡效果，可以直接继承此组件，只需要实现onAppear和onDisappear方法即可。
 *
 */
@Keep
public class VisibilityAnimCreator<T extends VisibilityAnimCreator> extends AbstractAnimCreator<T> {
    public static final String TAG = "TransitionEngine";
    public static final String PROP_NAME_VISIBILITY = "android:visibility:visibility";
    public static final String PROP_NAME_PARENT = "android:visibility:parent";
    public static final String PROP_NAME_SCREEN_LOCATION = "android:visibility:screenLocation";
    /**
     * Marks a visibility that was not captured on one side; it never equals any of View's
     * visibility constants.
     */
    public static final int NOT_SET = -1;
    // 方向数目
    public static final int DIR_NUM = 2;

    /**
     * 可见性
     */
    public static class VisibilityChangeInfo {
        /**
         * visibilityChanged says whether an appear or disappear applies. visible only matters
         * then: true for appear, false for disappear. The parents are null when not captured.
         */
        public boolean visibilityChanged;

        public boolean visible;

        public int startVisibility;

        public int endVisibility;

        public ViewGroup startParent;

        public ViewGroup endParent;
    }

    /**
     * 消失动画结束后恢复视图可见性的监听
     */
    public static class VisibilityListener extends TransitionListenerAdapter
            implements Animator.AnimatorListener, Animator.AnimatorPauseListener {
        public final View view;

        public final int visibility;

        public final ViewGroup parent;

        public final boolean suppressLayout;
        /**
         * Set by onAnimationCancel. It blocks every later visibility change, but layout
         * suppression is still released.
         */
        public boolean cancelled = false;

        public boolean layoutSuppressed;

        /**
         * 构造
         *
         * @param view 视图
         * @param visibility 可见性
         * @param suppressLayout 抑制布局
         */
        public VisibilityListener(View view, int visibility, boolean suppressLayout) {
            this.view = view;
            this.visibility = visibility;
            // The parent is read once here and used for invalidation and suppression for the
            // listener's whole life; it may be null.
            this.parent = (ViewGroup) view.getParent();
            this.suppressLayout = suppressLayout;
            // With suppressLayout set, the parent runs no layout passes from construction until
            // finishVisibility.
            updateLayoutSuppression(true);
        }

        /**
         * This can run twice, from onAnimationEnd and from onTransitionEnd. The second call only
         * reapplies the same visibility, and its unsuppress does nothing because layoutSuppressed
         * is already false.
         */
        public final void finishVisibility() {
            if (!cancelled) {
                view.setTransitionVisibility(visibility);
                if (parent != null) {
                    parent.invalidate();
                }
            }
            updateLayoutSuppression(/* newSuppressedValue =*/ false);
        }

        public final void updateLayoutSuppression(boolean newSuppressedValue) {
            // Only real changes reach the parent, which keeps suppressLayout(true) and
            // suppressLayout(false) calls paired. With suppressLayout off or no parent, nothing
            // happens.
            if (suppressLayout && (layoutSuppressed != newSuppressedValue) && (parent != null)) {
                layoutSuppressed = newSuppressedValue;
                parent.suppressLayout(newSuppressedValue);
            }
        }

        @Override
        public void onAnimationPause(Animator animation) {
            // While paused, the view shows its target visibility; onAnimationResume makes it
            // visible again so the rest of the animation stays on screen.
            if (!cancelled) {
                view.setTransitionVisibility(visibility);
            }
        }

        @Override
        public void onAnimationResume(Animator animation) {
            if (!cancelled) {
                view.setTransitionVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            cancelled = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            finishVisibility();
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // no change
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            // no change
        }

        @Override
        public void onTransitionPause(Transition transition) {
            updateLayoutSuppression(/* newSuppressedValue =*/ false);
        }

        @Override
        public void onTransitionResume(Transition transition) {
            updateLayoutSuppression(/* newSuppressedValue =*/ true);
        }

        @Override
        public void onTransitionEnd(Transition transition) {
            finishVisibility();
            // The listener removes itself so the finished transition no longer calls it.
            transition.removeListener(this);
        }
    }

    @Override
    public void captureStart(AnimValue startValue) {
        captureValues(startValue);
    }

    @Override
    public void captureEnd(AnimValue endValue) {
        captureValues(endValue);
    }

    /**
     * Records the visibility as an Integer, the parent, and the on-screen position as a
     * two-element array {x, y}. getVisibilityChangeInfo reads back the first two.
     */
    private void captureValues(AnimValue transitionValues) {
        View view = transitionValues.getView();
        int visibility = view.getVisibility();
        transitionValues.put(PROP_NAME_VISIBILITY, visibility);
        transitionValues.put(PROP_NAME_PARENT, transitionValues.getView().getParent());
        int[] loc = new int[2];
        transitionValues.getView().getLocationOnScreen(loc);
        transitionValues.put(PROP_NAME_SCREEN_LOCATION, loc);
    }

    @Override
    public Optional<Animator> create(ViewGroup sceneRoot, AnimValue startValue, AnimValue endValue,
        TransitionBase transition) {
        if (startValue == null && endValue == null) {
            return Optional.empty();
        }
        VisibilityChangeInfo changeInfo = getVisibilityChangeInfo(startValue, endValue);
        if (!changeInfo.visibilityChanged) {
            return Optional.empty();
        }
        // Nothing is animated when neither side had a captured parent.
        if (changeInfo.startParent == null && changeInfo.endParent == null) {
            return Optional.empty();
        }
        Optional<Animator> animator = Optional.empty();
        // endValue is never null in this branch, because visible is only set when the end side was
        // captured as VISIBLE or both values exist. Likewise, the disappear branch always has a
        // startValue.
        if (changeInfo.visible) {
            // appear
            if (endValue.getOverlayDrawable() != null) {
                animator = onAppear(sceneRoot, endValue.getOverlayDrawable(), startValue, endValue, transition);
            } else if (endValue.getOverlayView() != null) {
                animator = onAppear(sceneRoot, endValue.getOverlayView(), startValue, endValue, transition);
            } else {
                animator = onAppear(sceneRoot, endValue.getView(), startValue, endValue, transition);
            }
        } else {
            // disappear
            int endVisibility;
            if (startValue.getOverlayDrawable() != null) {
                animator = onDisappear(sceneRoot, startValue.getOverlayDrawable(), startValue, endValue, transition);
            } else if (startValue.getOverlayView() != null) {
                animator = onDisappear(sceneRoot, startValue.getOverlayView(), startValue, endValue, transition);
            } else {
                // The end value's view is preferred when an end value exists; otherwise the start
                // value's view is used.
                View view = null;
                if (endValue != null) {
                    view = endValue.getView();
                } else {
                    view = startValue.getView();
                }
                if (view != null) {
                    // The current visibility is saved before the view is forced VISIBLE. It is
                    // restored right away if no animator comes back, or by the listener when the
                    // animator finishes.
                    endVisibility = view.getVisibility();
                    view.setTransitionVisibility(View.VISIBLE);
                    animator = onDisappear(sceneRoot, view, startValue, endValue, transition);
                    animator = getDisappearAnim(animator.orElse(null), view, changeInfo, transition, endVisibility);
                }
            }
        }
        return animator;
    }

    /**
     * 出现动画
     *
     * @param sceneRoot 场景root
     * @param view 视图
     * @param startValue 开始value
     * @param endValue 结束value
     * @param transition 转换
     * @return 出现动画
     */
    public Optional<Animator> onAppear(ViewGroup sceneRoot, Drawable view, AnimValue startValue, AnimValue endValue,
        TransitionBase transition) {
        return Optional.empty();
    }

    /**
     * 出现动画
     *
     * @param sceneRoot 场景root
     * @param view 视图
     * @param startValue 开始value
     * @param endValue 结束value
     * @param transition 转换
     * @return 出现动画
     */
    public Optional<Animator> onAppear(ViewGroup sceneRoot, View view, AnimValue startValue, AnimValue endValue,
        TransitionBase transition) {
        return Optional.empty();
    }

    /**
     * 消失动画
     *
     * @param sceneRoot 场景root
     * @param view 视图
     * @param startValue 开始value
     * @param endValue 结束value
     * @param transition 转换
     * @return 消失动画
     */
    public Optional<Animator> onDisappear(ViewGroup sceneRoot, Drawable view, AnimValue startValue,
        AnimValue endValue, TransitionBase transition) {
        return Optional.empty();
    }

    /**
     * 消失动画
     *
     * @param sceneRoot 场景root
     * @param view 视图
     * @param startValue 开始value
     * @param endValue 结束value
     * @param transition 转换
     * @return 消失动画
     */
    public Optional<Animator> onDisappear(ViewGroup sceneRoot, View view, AnimValue startValue, AnimValue endValue,
        TransitionBase transition) {
        return Optional.empty();
    }

    /**
     * One listener is registered for animator end, pause and transition callbacks, so whichever
     * end comes first restores the view and the later one only repeats it. With no animator, the
     * saved visibility is applied at once and the result is empty.
     */
    private Optional<Animator> getDisappearAnim(Animator animator, View view, VisibilityChangeInfo changeInfo,
        TransitionBase transition, int endVisibility) {
        if (animator != null) {
            // On finish, the listener sets the captured end visibility, or the value saved in
            // create when no end visibility was captured.
            VisibilityListener listener = new VisibilityListener(view,
                changeInfo.endVisibility == NOT_SET ? endVisibility : changeInfo.endVisibility, true);
            animator.addListener(listener);
            animator.addPauseListener(listener);
            transition.addListener(listener);
        } else {
            view.setTransitionVisibility(endVisibility);
        }
        return Optional.ofNullable(animator);
    }

    /**
     * Fills the start and end fields from the captured keys. A missing value or key gives NOT_SET
     * and a null parent, and both flags start false before calculateVisibilityChange decides them.
     */
    public static VisibilityChangeInfo getVisibilityChangeInfo(AnimValue startValue, AnimValue endValue) {
        VisibilityChangeInfo changeInfo = new VisibilityChangeInfo();
        changeInfo.visibilityChanged = false;
        changeInfo.visible = false;
        if ((startValue != null) && startValue.containsKey(PROP_NAME_VISIBILITY)) {
            changeInfo.startVisibility = (Integer) startValue.get(PROP_NAME_VISIBILITY);
            changeInfo.startParent = (ViewGroup) startValue.get(PROP_NAME_PARENT);
        } else {
            changeInfo.startVisibility = NOT_SET;
            changeInfo.startParent = null;
        }
        if ((endValue != null) && endValue.containsKey(PROP_NAME_VISIBILITY)) {
            changeInfo.endVisibility = (Integer) endValue.get(PROP_NAME_VISIBILITY);
            changeInfo.endParent = (ViewGroup) endValue.get(PROP_NAME_PARENT);
        } else {
            changeInfo.endVisibility = NOT_SET;
            changeInfo.endParent = null;
        }
        changeInfo = calculateVisibilityChange(changeInfo, startValue, endValue);
        return changeInfo;
    }

    /**
     * Updates and returns the same object it receives. With one side missing, only VISIBLE on the
     * other side counts: a missing end means disappear, a missing start means appear, and nothing
     * more is checked.
     */
    public static VisibilityChangeInfo calculateVisibilityChange(VisibilityChangeInfo changeInfo,
        AnimValue startValue, AnimValue endValue) {
        boolean skipLogicalTransition = false;
        if (startValue == null || endValue == null) {
            if (endValue == null && changeInfo.startVisibility == View.VISIBLE) {
                changeInfo.visibilityChanged = true;
                changeInfo.visible = false;
            } else if (startValue == null && changeInfo.endVisibility == View.VISIBLE) {
                changeInfo.visibilityChanged = true;
                changeInfo.visible = true;
            }
            skipLogicalTransition = true;
        }
        // Equal visibility and the identical parent mean nothing changed, so the remaining checks
        // are skipped.
        if (!skipLogicalTransition && changeInfo.startVisibility == changeInfo.endVisibility
            && changeInfo.startParent == changeInfo.endParent) {
            skipLogicalTransition = true;
        }
        if (skipLogicalTransition) {
            return changeInfo;
        }
        // Example: start VISIBLE and end GONE gives a disappear; start GONE and end VISIBLE gives
        // an appear. Start INVISIBLE and end GONE sets neither flag, because neither side is
        // VISIBLE.
        if (changeInfo.startVisibility != changeInfo.endVisibility) {
            if (changeInfo.startVisibility == View.VISIBLE) {
                changeInfo.visibilityChanged = true;
                changeInfo.visible = false;
            } else if (changeInfo.endVisibility == View.VISIBLE) {
                changeInfo.visibilityChanged = true;
                changeInfo.visible = true;
            }
            // no visibilityChanged
        } else {
            // View is VISIBLE in both startValues and endValues. Check parents to detect a hierarchy
            // change.
            if (changeInfo.startParent == changeInfo.endParent) {
                // no visibilityChange
            } else {
                // With the same visibility but different parents, losing the parent is a disappear
                // and gaining one is an appear. Moving between two non-null parents changes
                // nothing.
                if (changeInfo.endParent == null) {
                    changeInfo.visibilityChanged = true;
                    changeInfo.visible = false;
                } else if (changeInfo.startParent == null) {
                    changeInfo.visibilityChanged = true;
                    changeInfo.visible = true;
                }
                // no visibilityChange
            }
        }
        return changeInfo;
    }
}
