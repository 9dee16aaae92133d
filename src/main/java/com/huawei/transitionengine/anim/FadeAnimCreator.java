/*
 * Fades views and overlay drawables in and out. Views fade through transitionAlpha between 0 and
 * 1, and drawables through their integer alpha between 0 and 255. The base class picks which of
 * the four hooks runs depending on whether a drawable, an overlay view or a plain view is
 * available.
 */
package com.huawei.transitionengine.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.huawei.transitionengine.AnimValue;
import com.huawei.transitionengine.transition.TransitionBase;

import java.util.Optional;

/**
 * 功能说明：透明过渡效果的自定义过渡动画导出接口： 内置特效插件，如果希望完成View的透明过渡效果，可以直接继承此插件。
 *
 */
@Keep
public class FadeAnimCreator extends VisibilityAnimCreator<FadeAnimCreator> {
    public static final int OVER_TIME = 255;

    @Override
    public Optional<Animator> onAppear(ViewGroup sceneRoot, View view, AnimValue startValue, AnimValue endValue,
        TransitionBase transition) {
        // Setting alpha to 0 before the animator is built keeps the view hidden until the animator
        // starts, for example during a start delay.
        view.setTransitionAlpha(0f);
        return Optional.ofNullable(ObjectAnimator.ofFloat(view, "transitionAlpha",
            new float[] {0.0F, 1.0F}));
    }

    @Override
    public Optional<Animator> onDisappear(ViewGroup sceneRoot, View view, AnimValue startValue, AnimValue endValue,
        TransitionBase transition) {
        return Optional.ofNullable(ObjectAnimator.ofFloat(view, "transitionAlpha",
            new float[] {1.0F, 0.0F}));
    }

    @Override
    public Optional<Animator> onAppear(ViewGroup sceneRoot, Drawable view, AnimValue startValue, AnimValue endValue,
        TransitionBase transition) {
        // The custom Property reads and writes the drawable's alpha directly, taking it from 0 up
        // to OVER_TIME, 255, the fully opaque value.
        return Optional.ofNullable(ObjectAnimator.ofInt(view, new Property<Drawable, Integer>(Integer.class, "alpha") {
            @Override
            public Integer get(Drawable drawable) {
                return drawable.getAlpha();
            }

            @Override
            public void set(Drawable drawable, Integer alpha) {
                drawable.setAlpha(alpha);
            }
        }, new int[] {0, OVER_TIME}));
    }

    @Override
    public Optional<Animator> onDisappear(ViewGroup sceneRoot, Drawable view, AnimValue startValue,
        AnimValue endValue, TransitionBase transition) {
        // Fade-out starts from the drawable's current alpha, so a half-faded drawable at 128 goes
        // from 128 to 0 without first jumping to opaque.
        int alpha = view.getAlpha();
        return Optional.ofNullable(ObjectAnimator.ofInt(view, new Property<Drawable, Integer>(Integer.class, "alpha") {
            @Override
            public Integer get(Drawable drawable) {
                return drawable.getAlpha();
            }

            @Override
            public void set(Drawable drawable, Integer value) {
                drawable.setAlpha(value);
            }
        }, new int[] {alpha, 0}));
    }

    @Override
    public int getAnimType() {
        return 10;
    }
}
