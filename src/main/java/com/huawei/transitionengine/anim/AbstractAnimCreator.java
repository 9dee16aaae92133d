/*
 * Base for the animation creators: it holds the start delay, duration and interpolator, which
 * callers set through chained setters and read back through the getters. The setters return the
 * concrete subclass type T. captureStart, captureEnd and create do nothing here, so a subclass
 * that does not override create yields an empty Optional and therefore no animator. The defaults
 * are no delay, 400 ms and AnimatorBuilder.DEFAULT_INTERPOLATOR.
 */
package com.huawei.transitionengine.anim;

import android.animation.Animator;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.annotation.Keep;

import com.huawei.transitionengine.AnimValue;
import com.huawei.transitionengine.transition.TransitionBase;

import java.util.Optional;

import unnamed.AnimatorBuilder;
import unnamed.TransitionAnimator;

/**
 * 动画创建抽象类
 *
 */
@Keep
public abstract class AbstractAnimCreator<T extends AbstractAnimCreator>
        implements TransitionAnimator<T> {
    /**
     * 动画开始延时
     */
    public long startDelay = 0;

    /**
     * 动画持续时长
     */
    public long duration = 400;

    /**
     * 动画插值器
     */
    public Interpolator interpolator = AnimatorBuilder.DEFAULT_INTERPOLATOR;

    @Override
    public T setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        // The unchecked cast keeps a chain such as setDuration(300).setDelay(50) typed as the
        // subclass. It holds as long as each subclass names itself as T, as both subclasses here
        // do.
        return (T) this;
    }

    @Override
    public T setDuration(long duration) {
        this.duration = duration;
        return (T) this;
    }

    @Override
    public T setDelay(long startDelay) {
        this.startDelay = startDelay;
        return (T) this;
    }

    @Override
    public int getAnimType() {
        return 9;
    }

    @Override
    public void captureStart(AnimValue animValue) {
        // 抽象类不实现,交给子类实现
    }

    @Override
    public void captureEnd(AnimValue animValue) {
        // 抽象类不实现,交给子类实现
    }

    @Override
    public Optional<Animator> create(ViewGroup sceneRoot, AnimValue startValue, AnimValue endValue,
            TransitionBase transitionBase) {
        // 抽象类不实现,交给子类实现
        return Optional.empty();
    }

    @Override
    public boolean isCustomAnimParam() {
        return false;
    }

    @Override
    public long getDelay() {
        return startDelay;
    }

    @Override
    public Interpolator getInterpolator() {
        return interpolator;
    }

    @Override
    public long getDuration() {
        return duration;
    }
}
