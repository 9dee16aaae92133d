/*
 * Adds rotation to the bounds cross-fade. The start view turns from 0 to the rotation angle while
 * the end view turns from the negated angle back to 0. Both rotations play together with the
 * movement and fade built by the parent's create.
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
 * 带旋转和位移的透明渐现过渡动画接口类，位移为直线运动 功能描述：动画有旋转和位移。 动画过程中被替换的View必须设置成不可见，防止闪帧。
 *
 */
@Keep
public class RotationBoundsFadeAnimCreator extends BoundsFadeAnimCreator {
    // 旋转角度
    public int rotation;

    /**
     * 构造旋转，及标准透明动画接口
     *
     * @param rot 旋转角度
     */
    public RotationBoundsFadeAnimCreator(int rot) {
        rotation = rot;
    }

    @Override
    public Optional<Animator> create(ViewGroup sceneRoot, AnimValue startValue, AnimValue endValue,
        TransitionBase transition) {
        View startView = startValue.getOverlayView() != null ? startValue.getOverlayView() : startValue.getView();
        View endView = endValue.getOverlayView() != null ? endValue.getOverlayView() : endValue.getView();
        int rot = rotation;
        // A reversed transition flips the sign. For example, rotation 30 normally runs 0 to 30 and
        // -30 to 0; reversed, it runs 0 to -30 and 30 to 0.
        if (transition.isReverse()) {
            rot = -rotation;
        }
        ObjectAnimator start = ObjectAnimator.ofFloat(startView, "rotation", new float[] {0.0F, rot});
        ObjectAnimator end = ObjectAnimator.ofFloat(endView, "rotation", new float[] {-rot, 0.0F});
        AnimatorSet transitionSet = new AnimatorSet();
        // get() cannot throw here because the parent's create always returns a present Optional.
        transitionSet.playTogether(start, end, super.create(sceneRoot, startValue, endValue, transition).get());
        return Optional.ofNullable(transitionSet);
    }

    public int getRotation() {
        return rotation;
    }

    public RotationBoundsFadeAnimCreator setRotation(int rot) {
        rotation = rot;
        return this;
    }
}
