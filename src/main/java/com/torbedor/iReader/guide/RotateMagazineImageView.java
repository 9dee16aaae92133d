package com.torbedor.iReader.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The arrow of the magazine list that turns while the list loads: startAnim() spins it around its
 * centre (one turn per second) until endAnim().
 */
public class RotateMagazineImageView extends AppCompatImageView {

    public boolean mRunning;

    public RotateMagazineImageView(Context context) {
        this(context, null);
    }

    public RotateMagazineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnim() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        startAnimation(rotate);
    }

    public void endAnim() {
        mRunning = false;
        clearAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        endAnim();
    }
}
