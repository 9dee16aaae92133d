package unnamed;

/**
 * Reports animation start or end, with STATUS_START or STATUS_END as the status value.
 */
public interface AnimationStatusListener {

    int STATUS_START = 1;
    int STATUS_END = 2;

    /**
     * 功能描述：动画状态变化
     * @param status 动画的状态
     */
    void onAnimationStatus(int status);
}
