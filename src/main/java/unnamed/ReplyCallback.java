package unnamed;

/**
 * Called with the reply payload, passed as a plain Object.
 */
public interface ReplyCallback {
    /**
     * 收到回复时的回调
     *
     * @param data 回复数据
     */
    void onReply(Object data);
}
