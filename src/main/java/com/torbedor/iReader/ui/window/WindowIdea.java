/*
 * Wraps a caller-supplied body view as a popup placed at fixed pixel margins and size, and can pop
 * it in with a scale-and-fade animation. setBodyView must come before build, and
 * setOnClickListener and setWindowPivotY only take effect if they do too, since build reads
 * bodyView, clickListener and both pivots once. build calls disableAnimation and the close and
 * enter hooks are empty, so the only motion is the one started in build.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

public class WindowIdea extends AbsWindow {

    public View bodyView;
    public int leftMargin;
    public int topMargin;
    public int width;
    public int height;
    public boolean animated = true;
    public float pivotY;
    public float pivotX;
    public View.OnClickListener clickListener;

    public WindowIdea(Context context, int leftMargin, int topMargin, int width, int height) {
        super(context);
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.width = width;
        this.height = height;
    }

    /**
     * Passing animated = false skips the pop-in animation in build; the other constructor leaves
     * it true.
     */
    public WindowIdea(Context context, int leftMargin, int topMargin, int width, int height, boolean animated) {
        super(context);
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.width = width;
        this.height = height;
        this.animated = animated;
    }

    public WindowIdea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowIdea(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void build(int windowStatus) {
        super.build(windowStatus);

        disableAnimation();

        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(width, height);
        rlParams.leftMargin = leftMargin;
        rlParams.topMargin = topMargin;
        bodyView.setLayoutParams(rlParams);
        addRoot(bodyView);

        if (animated) {
            // The body grows from 70% to full size around the pivot, given as fractions of its own
            // size; for example, pivotX = 0.5 and pivotY = 1.0 scale it up from the bottom centre.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
            scaleAnimation.setInterpolator(new OvershootInterpolator());
            scaleAnimation.setDuration(300);

            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(300);

            // With true, the set's own interpolator and the 300 ms duration set below apply to
            // both child animations, so the fade follows the same overshoot curve as the scale.
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(alphaAnimation);
            animationSet.addAnimation(scaleAnimation);
            animationSet.setInterpolator(new OvershootInterpolator());
            animationSet.setDuration(300);

            bodyView.startAnimation(animationSet);
        }

        if (clickListener != null) {
            bodyView.setOnClickListener(clickListener);
        }
    }

    /**
     * This override only records the listener for the body view and does not register it on the
     * window itself; it reaches the body only if it is set before build.
     */
    @Override
    public void setOnClickListener(View.OnClickListener v) {
        clickListener = v;
    }

    public void setBodyView(View view) {
        this.bodyView = view;
    }

    @Override
    public View getBottomView() {
        return bodyView;
    }

    @Override
    public boolean contains(float x, float y) {
        Rect rect = new Rect(bodyView.getLeft(), bodyView.getTop(), bodyView.getRight(), bodyView.getBottom());
        return rect.contains((int) x, (int) y);
    }

    @Override
    public void onCloseAnimation() {

    }

    @Override
    public void onEnterAnimation() {

    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    /**
     * The argument order is pivotY first, then pivotX.
     */
    public void setWindowPivotY(float pivotY, float pivotX) {
        this.pivotY = pivotY;
        this.pivotX = pivotX;
    }


}
