/*
 * Adapts the generic capture and create calls to typed hooks. Each AnimValue's view is cast to the
 * subclass's start or end view type and passed, together with the value itself, to the matching
 * abstract method. Subclasses capture the start and end values and then build the animator from
 * both typed views.
 */
package com.huawei.transitionengine.anim;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.huawei.transitionengine.AnimValue;
import com.huawei.transitionengine.transition.TransitionBase;

import java.util.Optional;

/**
 * 自定义view的动画创建接口类
 *
 * @param <StartViewT> 起始view的view类型
 * @param <EndViewT> 结束view的view类型
 */
@Keep
public abstract class CustomViewAnimCreatorBase<StartViewT extends View, EndViewT extends View>
        extends AbstractAnimCreator<CustomViewAnimCreatorBase> {
    /*
     * 捕捉开始值，子类复写
     */
    public abstract void captureStartViewValue(StartViewT view, AnimValue value);

    /*
     * 捕捉结束值，子类复写
     */
    public abstract void captureEndViewValue(EndViewT view, AnimValue value);

    /**
     * The cast is unchecked. A view of another type is not caught here; it fails with a
     * ClassCastException once the subclass's typed override receives it.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void captureStart(AnimValue value) {
        captureStartViewValue((StartViewT) value.getView(), value);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void captureEnd(AnimValue value) {
        captureEndViewValue((EndViewT) value.getView(), value);
    }

    /*
     * 构造动画，子类复写
     */
    public abstract Optional<Animator> createAnimator(StartViewT startView, EndViewT endView, AnimValue startValue, AnimValue endValue);

    @SuppressWarnings("unchecked")
    @Override
    public Optional<Animator> create(ViewGroup sceneRoot, AnimValue startValue, AnimValue endValue, TransitionBase transition) {
        return createAnimator((StartViewT) startValue.getView(), (EndViewT) endValue.getView(), startValue, endValue);
    }
}
