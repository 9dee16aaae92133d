/*
 * Slides a view in or out along a straight line by animating translationX and translationY
 * together. On appear, the view starts offset by (transitionX, transitionY) and returns to zero
 * translation. On disappear, it moves from its current translation out to that offset. The offsets
 * are read when each animator is built, so changing them later only affects transitions created
 * afterwards.
 */
package com.huawei.transitionengine.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.huawei.transitionengine.AnimValue;
import com.huawei.transitionengine.transition.TransitionBase;

import java.util.Optional;

/**
 * 带位移效果的自定义过渡动画导出接口：内置特效插件， 功能描述：生成View的消失和出现直线平移过渡动画效果。
 *
 */
@Keep
public class DisplacementAnimCreator extends VisibilityAnimCreator<DisplacementAnimCreator> {
    public static final String TAG = "TransitionEngine";

    /**
     * 水平方向位移初始值，单位像素
     */
    public float transitionX;

    /**
     * 垂直方向位移初始值，单位像素
     */
    public float transitionY;

    /**
     * 构造函数
     *
     * @param transitionX 水平方向位移初始值， 单位像素
     * @param transitionY 垂直方向位移初始值， 单位像素
     */
    public DisplacementAnimCreator(float transitionX, float transitionY) {
        this.transitionX = transitionX;
        this.transitionY = transitionY;
    }

    @Override
    public Optional<Animator> onAppear(ViewGroup sceneRoot, View view, AnimValue startValue, AnimValue endValue,
        TransitionBase transition) {
        // Example: with transitionX 100 and transitionY 0, the view enters from 100 px to the
        // right of its laid-out position.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX",
            new float[] {transitionX, 0.0F});
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY",
            new float[] {transitionY, 0.0F});
        AnimatorSet tempSet = new AnimatorSet();
        tempSet.playTogether(translationX, translationY);
        return Optional.ofNullable(tempSet);
    }

    @Override
    public Optional<Animator> onDisappear(ViewGroup sceneRoot, View view, AnimValue startValue, AnimValue endValue,
        TransitionBase transition) {
        // Starting from the current translation rather than zero means a view that is already
        // displaced, for example partway through an earlier appear, does not jump.
        float sX = view.getTranslationX();
        float sY = view.getTranslationY();
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", new float[] {sX, transitionX});
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", new float[] {sY, transitionY});
        AnimatorSet tempSet = new AnimatorSet();
        tempSet.playTogether(translationX, translationY);
        return Optional.ofNullable(tempSet);
    }

    @Override
    public int getAnimType() {
        return 10;
    }

    public float getTransitionX() {
        return transitionX;
    }

    public float getTransitionY() {
        return transitionY;
    }

    /**
     * Setters return this so offset changes can be chained.
     */
    public DisplacementAnimCreator setTransitionX(float transitionX) {
        this.transitionX = transitionX;
        return this;
    }

    public DisplacementAnimCreator setTransitionY(float transitionY) {
        this.transitionY = transitionY;
        return this;
    }
}
