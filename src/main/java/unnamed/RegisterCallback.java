package unnamed;

/**
 * 注册状态回调
 */
public interface RegisterCallback {

    /**
     * register complete
     *
     * @param isSuccess isSuccess
     * @param code code
     */
    void onRegisterComplete(boolean isSuccess, int code);

    /**
     * register start
     */
    void onRegisterStart();
}
