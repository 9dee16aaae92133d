/*
 * Coordinator behavior that hides its child while content scrolls forward and reveals it when
 * content scrolls back. The animation is delegated to a ScrollHelper from the subclass's
 * createHelper. That helper is built lazily on the first accepted nested scroll, only vertical
 * scrolls are accepted, and each pre-scroll refreshes the helper's duration and interpolator. A
 * direction change acts on a single step of at least minDelta pixels or on an accumulated total of
 * at least threshold pixels.
 */
package fm.qingting.customize.huaweireader.common.behavior.behavirlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import unnamed.AppLogger;
import unnamed.HelperFactory;
import unnamed.ScrollHelper;

public abstract class CommonBehavior extends CoordinatorLayout.Behavior<View> implements HelperFactory {
    public ScrollHelper hideAnimator;
    public boolean hidden;
    public int accumulatedDy;
    public boolean scrollEnabled = true;
    /**
     * Guards the one-time createHelper call; hideAnimator stays null until then.
     */
    public boolean needsInit = true;
    public int duration = 400;
    public Interpolator interpolator = new LinearOutSlowInInterpolator();
    public int minDelta = 5;
    public int threshold = 40;

    public CommonBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, 0);
        // Relies on onStartNestedScroll having created hideAnimator. CoordinatorLayout calls that
        // before any pre-scroll of the same scroll.
        hideAnimator.setDuration(duration);
        hideAnimator.setInterpolator(interpolator);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, 0);
        AppLogger.log("bottom-behavior-", "onNestedScroll-" + "dyConsumed=" + dyConsumed + "-" + "dyUnconsumed-" + dyUnconsumed);
        if (!scrollEnabled) {
            return;
        }
        accumulatedDy += dyConsumed;

        // Example: steps of 3 px each miss minDelta 5, but the sum reaches 42 on the fourteenth
        // step and triggers. A single 6 px step triggers at once. The sum is reset after every
        // trigger.
        if (Math.abs(dyConsumed) >= minDelta || Math.abs(accumulatedDy) >= threshold) {
            if (dyConsumed < 0) {
                // hidden keeps hide and reveal from repeating while scrolling continues the same
                // way.
                if (hidden) {
                    hideAnimator.reveal();
                    hidden = false;
                }
            } else if (dyConsumed > 0) {
                if (!hidden) {
                    hideAnimator.hide();
                    hidden = true;
                }
            }
            accumulatedDy = 0;
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        if (needsInit) {
            hideAnimator = createHelper(coordinatorLayout, child);
            needsInit = false;
        }
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }
}
