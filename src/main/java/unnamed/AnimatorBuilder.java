/*
 * Holds the shared animation settings (delay, duration and interpolator) and an ordered list of
 * TransitionAnimator entries. Fluent setters return the concrete subclass through T, so calls can
 * be chained. The constructor applies its defaults through those same setters, so the setters'
 * guards also decide the starting values.
 */
package unnamed;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * T must be the subclass itself, because each setter casts this to T unchecked.
 */
public abstract class AnimatorBuilder<T extends AnimatorBuilder> {

    public static final int NOT_SET = -1;

    public static final int DEFAULT_DURATION = 400;

    public static final int DEFAULT_DELAY = 0;

    public static final Interpolator DEFAULT_INTERPOLATOR = new LinearInterpolator();

    public long delay;

    public long duration;

    public Interpolator interpolator;

    public List<TransitionAnimator> animCreatorList;

    public AnimatorBuilder() {
        // Delay is preset here because delay(DEFAULT_DELAY) below passes 0, which the
        // positive-only guard ignores. A new builder therefore reports a delay of NOT_SET (-1)
        // until a positive delay is set.
        delay = NOT_SET;
        animCreatorList = new ArrayList<>();
        duration(DEFAULT_DURATION);
        delay(DEFAULT_DELAY);
        interpolator(DEFAULT_INTERPOLATOR);
    }

    /**
     * 添加一组动画
     *
     * @param animCreator 动画创建者
     * @return 当前对象
     */
    public T addAnimCreator(TransitionAnimator animCreator) {
        // Null creators are dropped without error; duplicates are kept and appear twice in the
        // list.
        if (animCreator != null) {
            animCreatorList.add(animCreator);
        }
        return (T) this;
    }

    /**
     * 动画时延
     *
     * @return 延迟
     */
    public long delay() {
        return delay;
    }

    /**
     * 动画时延
     *
     * @param delay 设置动画时延毫秒
     * @return 当前对象
     */
    public T delay(long delay) {
        // Only positive values are stored; 0 or a negative value leaves the previous delay in
        // place.
        if (delay > 0)
            this.delay = delay;
        return (T) this;
    }

    /**
     * 动画时长
     *
     * @return 时长
     */
    public long duration() {
        return duration;
    }

    /**
     * 动画时长
     *
     * @param duration 设置动画时长毫秒
     * @return 当前对象
     */
    public T duration(long duration) {
        // Same positive-only rule: duration(0) keeps the current value, which is 400 ms after
        // construction.
        if (duration > 0)
            this.duration = duration;
        return (T) this;
    }

    /**
     * 动画列表
     *
     * @return 所有动画对象
     */
    public List<TransitionAnimator> getAnimCreatorList() {
        // Returns the list field itself, so a caller's changes alter this builder's animations.
        return animCreatorList;
    }

    /**
     * 样式插补器
     *
     * @return 样式插补器
     */
    public Interpolator interpolator() {
        return interpolator;
    }

    /**
     * 样式插补器
     *
     * @param interpolator 待设置的插补器
     * @return 当前对象
     */
    public T interpolator(Interpolator interpolator) {
        // Null keeps the current interpolator, which is the linear default or an earlier choice.
        if (interpolator != null)
            this.interpolator = interpolator;
        return (T) this;
    }

    public boolean isAnimEmpty() {
        return animCreatorList.isEmpty();
    }

    public boolean isNodeEmpty() {
        return true;
    }
}
