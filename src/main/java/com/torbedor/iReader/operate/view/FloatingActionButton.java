/*
 * An image button that shows and hides by scaling from or to nothing around its centre over 200
 * ms. show and hide act only on a change between VISIBLE and INVISIBLE, so repeated calls do not
 * restart the animation. Each start cancels the opposite animation, so a show interrupts a hide
 * and the reverse. Visibility is set right after the animation starts.
 */
package com.torbedor.iReader.operate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.appcompat.widget.AppCompatImageButton;

public class FloatingActionButton extends AppCompatImageButton {
    public static final int ANIMATION_DURATION = 200;

    public Animation showAnimation;
    public Animation hideAnimation;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimations();
    }

    /**
     * Both animations are built once here and reused on every show and hide.
     */
    private void initAnimations() {
        initShowAnimation();
        initHideAnimation();
    }

    private void initHideAnimation() {
        hideAnimation = new ScaleAnimation(
                1.0f, 0.0f, 1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        hideAnimation.setDuration(ANIMATION_DURATION);
    }

    private void initShowAnimation() {
        showAnimation = new ScaleAnimation(
                0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        showAnimation.setDuration(ANIMATION_DURATION);
    }

    public void startHideAnimation() {
        showAnimation.cancel();
        startAnimation(hideAnimation);
    }

    public void startShowAnimation() {
        hideAnimation.cancel();
        startAnimation(showAnimation);
    }

    public void hide() {
        // Only INVISIBLE counts as hidden, so a GONE button still runs the hide animation here.
        if (!isHidden()) {
            startHideAnimation();
            super.setVisibility(INVISIBLE);
        }
    }

    public boolean isHidden() {
        return getVisibility() == INVISIBLE;
    }

    public void show() {
        // The scale-up starts just before the view becomes visible again.
        if (isHidden()) {
            startShowAnimation();
            super.setVisibility(VISIBLE);
        }
    }
}
