package unnamed;

/**
 * @description :限制用户行为权益鉴权结果监听器
 */
public interface AuthRestrictListener {
    /**
     * 权益鉴权结果回调
     *
     * @param hasAuthRight 是否有权益(true-有权益  false-无权益)
     */
    void onAuthRestrictResult(boolean sendResult, boolean hasAuthRight);
}
