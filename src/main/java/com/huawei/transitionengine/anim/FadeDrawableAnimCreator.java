/*
 * Fades a single overlay drawable through its "alpha" property. When isHide is set, the start
 * value's drawable goes from 255 to 0; otherwise the end value's drawable goes from 0 to 255.
 * Views are not touched.
 */
package com.huawei.transitionengine.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.huawei.transitionengine.AnimValue;
import com.huawei.transitionengine.transition.TransitionBase;

import java.util.Optional;

/**
 * 透明渐现过渡接口类：内置组件，如果要完成View的透明动画可以直接继承使用此组件。 功能描述：
 * 生成View的透明渐现过渡效果（生成的是代码的效果，动画过程中被替换的View必须设置成不可见，防止闪帧）。
 *
 */
@Keep
public class FadeDrawableAnimCreator extends AbstractAnimCreator<FadeDrawableAnimCreator> {
    /**
     * OVER_TIME is the fully opaque drawable alpha.
     */
    public static final int OVER_TIME = 255;
    // 判断是否是渐隐动画
    public boolean isHide;

    /**
     * 构造渐现动画的动画创建接口
     *
     * @param hide 是否是渐隐动画
     */
    public FadeDrawableAnimCreator(boolean hide) {
        isHide = hide;
    }

    @Override
    public Optional<Animator> create(ViewGroup sceneRoot, AnimValue startValue, AnimValue endValue,
        TransitionBase transition) {
        // A missing value, or a missing overlay drawable on the chosen side, gives an empty
        // result; the other side is never consulted.
        if (isHide) {
            if (startValue != null && startValue.getOverlayDrawable() != null) {
                return Optional.ofNullable(ObjectAnimator.ofInt(startValue.getOverlayDrawable(), "alpha",
                    new int[] {OVER_TIME, 0}));
            }
            return Optional.empty();
        } else {
            if (endValue != null && endValue.getOverlayDrawable() != null) {
                return Optional.ofNullable(ObjectAnimator.ofInt(endValue.getOverlayDrawable(), "alpha",
                    new int[] {0, OVER_TIME}));
            }
            return Optional.empty();
        }
    }

    @Override
    public int getAnimType() {
        return 36;
    }
}
