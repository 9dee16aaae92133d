/*
 * Transition helpers: animating a Drawable's bounds from one rect to another, measuring a view's
 * rect on screen, and combining two animators into one.
 */
package com.huawei.transitionengine;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Property;
import android.view.View;

import androidx.annotation.Keep;

import java.util.Locale;
import java.util.Optional;

@Keep
public class Utils {
    public static final String TAG = "TransitionEngine";
    public static final int LOC_NUM = 2;
    /**
     * get returns a fresh copy of the drawable's bounds so callers never hold the shared scratch
     * rect; set copies the value into the scratch rect before calling setBounds.
     */
    public static final Property<Drawable, Rect> DRAWABLE_ORIGIN_PROPERTY = new Property<Drawable, Rect>(Rect.class, "boundsOrigin") {
        Rect scratchRect = new Rect();

        @Override // android.util.Property
        public Rect get(Drawable drawable) {
            this.scratchRect.setEmpty();
            drawable.copyBounds(this.scratchRect);
            return new Rect(this.scratchRect.left, this.scratchRect.top, this.scratchRect.right, this.scratchRect.bottom);
        }

        @Override // android.util.Property
        public void set(Drawable drawable, Rect rect) {
            String str = "set: value=" + rect;
            this.scratchRect.setEmpty();
            this.scratchRect.set(rect.left, rect.top, rect.right, rect.bottom);
            drawable.setBounds(this.scratchRect);
        }
    };
    /**
     * Interpolates each edge linearly and truncates with an int cast; for example, left going from
     * 0 to 100 gives 25 at f=0.25 and 33 at f=0.333. Each call overwrites and returns the same
     * scratch rect, so a result must be used before the next evaluate.
     */
    public static final TypeEvaluator RECT_TYPE_EVALUATOR = new TypeEvaluator() {
        Rect scratchRect = new Rect();

        @Override // android.animation.TypeEvaluator
        public Object evaluate(float f, Object obj, Object obj2) {
            Rect rect = (Rect) obj;
            Rect rect2 = (Rect) obj2;
            Rect rect3 = this.scratchRect;
            int i = rect.left;
            int i2 = rect.top;
            int i3 = rect.right;
            int i4 = rect.bottom;
            rect3.set((int) (i + ((rect2.left - i) * f)), (int) (i2 + ((rect2.top - i2) * f)), (int) (i3 + ((rect2.right - i3) * f)), (int) (i4 + (f * (rect2.bottom - i4))));
            return this.scratchRect;
        }
    };

    /**
     * Equal start and end rects give an empty Optional, so no animator is built when nothing would
     * change.
     */
    public static Optional<Animator> createDrawableBounds(Drawable drawable, Rect rect, Rect rect2) {
        if (rect.equals(rect2)) {
            return Optional.empty();
        }
        String.format(Locale.ENGLISH, "changeBoundsAnimCreator create: startRect=%s,endRect=%s", rect, rect2);
        return Optional.of(ObjectAnimator.ofObject(drawable, DRAWABLE_ORIGIN_PROPERTY, RECT_TYPE_EVALUATOR, rect, rect2));
    }

    /**
     * Only -1 counts as an invalid id; every other value passes.
     */
    public static boolean isIdValid(int i) {
        return i != -1;
    }

    /**
     * The location array holds the view's top-left screen x and y; adding width and height gives
     * right and bottom, so a 100x50 view at (10,20) yields Rect(10,20,110,70).
     */
    public static Rect getScreenRect(View view) {
        int[] iArr = new int[LOC_NUM];
        view.getLocationOnScreen(iArr);
        return new Rect(iArr[0], iArr[1], iArr[0] + view.getWidth(), iArr[1] + view.getHeight());
    }

    /**
     * If either animator is null the other is returned unchanged, and two nulls give null; only
     * two non-null animators are wrapped in a set that starts them together.
     */
    public static Animator mergeAnimators(Animator animator, Animator animator2) {
        if (animator == null) {
            return animator2;
        }
        if (animator2 == null) {
            return animator;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator, animator2);
        return animatorSet;
    }
}
