/*
 * Retry outcomes that also act as fixed policies: apply ignores its arguments and returns the
 * constant itself.
 */
package unnamed;

/**
 * 重试决策
 */
public enum RetryDecision implements ThrowingBiFunction<Long, Throwable, RetryDecision> {
    /**
     * 停止
     */
    STOP,

    /**
     * 出错
     */
    ERROR,

    /**
     * 跳过
     */
    SKIP,

    /**
     * 重试
     */
    RETRY;

    @Override
    public RetryDecision apply(Long repeatCount, Throwable throwable) {
        return this;
    }
}
