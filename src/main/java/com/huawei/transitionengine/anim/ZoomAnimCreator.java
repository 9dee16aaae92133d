package com.huawei.transitionengine.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.huawei.transitionengine.AnimValue;
import com.huawei.transitionengine.transition.TransitionBase;

import java.util.Optional;

/**
 * Zoom generator for singleton transition
 *
 */
@Keep
public class ZoomAnimCreator extends VisibilityAnimCreator<ZoomAnimCreator> {
    /**
     * Zoom from left edge
     */
    public static final int PIVOT_LEFT = 1;

    /**
     * Zoom from right edge
     */
    public static final int PIVOT_RIGHT = 1 << 2;

    /**
     * Zoom from top edge
     */
    public static final int PIVOT_TOP = 1 << 1;

    /**
     * Zoom from bottom edge
     */
    public static final int PIVOT_BOTTOM = 1 << 3;

    /**
     * Zoom from center
     */
    public static final int PIVOT_CENTER = 1 << 4;

    public static final int HALF_DIVISOR = 2;

    public int mPivot = PIVOT_CENTER;

    public float mScale;

    /**
     * Constructor
     *
     * @param scale Start scale for zoom animator
     */
    public ZoomAnimCreator(float scale) {
        // Pivot 0 sets no flag, so this constructor scales from the top-left corner rather than
        // from the field's default PIVOT_CENTER.
        this(scale, 0);
    }

    /**
     * Constructor
     *
     * @param scale Start scale for zoom animator
     * @param pivot pivot for zoom
     */
    public ZoomAnimCreator(float scale, int pivot) {
        mScale = scale;
        mPivot = pivot;
    }

    /**
     * Edge flags are applied after PIVOT_CENTER, so each one overrides the centre on its own axis.
     * RIGHT is checked after LEFT, and BOTTOM after TOP, so the later flag wins when both are set.
     * Integer division truncates: a 200x101 view with PIVOT_CENTER | PIVOT_LEFT gives (0, 50). A
     * pivot with no flags set gives (0, 0).
     */
    private Pair calcPivot(int width, int height) {
        int halfX = 0;
        int halfY = 0;

        if ((mPivot & PIVOT_CENTER) == PIVOT_CENTER) {
            halfX = width / HALF_DIVISOR;
            halfY = height / HALF_DIVISOR;
        }
        if ((mPivot & PIVOT_LEFT) == PIVOT_LEFT) {
            halfX = 0;
        }

        if ((mPivot & PIVOT_TOP) == PIVOT_TOP) {
            halfY = 0;
        }

        if ((mPivot & PIVOT_RIGHT) == PIVOT_RIGHT) {
            halfX = width;
        }

        if ((mPivot & PIVOT_BOTTOM) == PIVOT_BOTTOM) {
            halfY = height;
        }

        return Pair.create(halfX, halfY);
    }

    /**
     * Get pivot for this generator
     *
     * @return pivot
     */
    public int getPivot() {
        return mPivot;
    }

    /**
     * Get start scale
     *
     * @return start scale for zoom generator
     */
    public float getScale() {
        return mScale;
    }

    @Override
    public Optional<Animator> onAppear(
            ViewGroup scene, View view, AnimValue startValues, AnimValue endValues, TransitionBase transition) {
        Animator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", mScale, 1.0f);
        Animator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", mScale, 1.0f);

        // The pivot is taken from the view's current size. A view not yet laid out reports 0 by 0,
        // so every flag resolves to (0, 0).
        Pair pivotPair = this.calcPivot(view.getWidth(), view.getHeight());
        view.setPivotX((int) pivotPair.first);
        view.setPivotY((int) pivotPair.second);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        return Optional.ofNullable(animatorSet);
    }

    @Override
    public Optional<Animator> onDisappear(
            ViewGroup scene, View view, AnimValue startValues, AnimValue endValues, TransitionBase transition) {
        Pair pivotPair = this.calcPivot(view.getWidth(), view.getHeight());
        view.setPivotX((int) pivotPair.first);
        view.setPivotY((int) pivotPair.second);
        // Shrinks from full size down to mScale, the reverse of onAppear. With mScale 0 the view
        // collapses to a point at the pivot.
        Animator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, mScale);
        Animator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, mScale);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        return Optional.ofNullable(animatorSet);
    }

    /**
     * Set pivot for zoom animator
     *
     * @param pivot pivot
     * @return this creator to set other properties
     */
    public ZoomAnimCreator setPivot(int pivot) {
        mPivot = pivot;
        return this;
    }

    /**
     * Set start scale for zoom animator
     *
     * @param scale scale
     * @return this creator to set other properties
     */
    public ZoomAnimCreator setScale(float scale) {
        mScale = scale;
        return this;
    }
}
