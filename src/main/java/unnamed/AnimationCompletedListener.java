package unnamed;

/**
 * 动画完成监听类。
 *
 */
public interface AnimationCompletedListener {
    /**
     * 动画结束回调。
     */
    void onAnimationCompleted();
}
