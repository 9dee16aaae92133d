package unnamed;

/**
 * 包含取消的回调。
 *
 * @param <T> the response body message
 */
public interface ActionCancelCallback<T> extends ActionCallback<T> {
    /**
     * 回调请求被取消。
     *
     * @param response 回复消息。
     */
    void onActionCancel(T response);
}
