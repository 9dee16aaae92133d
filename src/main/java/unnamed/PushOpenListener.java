package unnamed;

/**
 * 推送打开消息监听
 *
 */
public interface PushOpenListener {

    /**
     * 推送打开
     *
     * @param pushMsgType 推送消息类型
     * @param msgId       消息ID
     */
    void onPushOpen(String pushMsgType, String msgId);
}
