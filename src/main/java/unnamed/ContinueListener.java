package unnamed;

/**
 * 下载继续监听.
 */
public interface ContinueListener {

    /**
     * 检测下载请求出错的接口.
     */
    void onCancel(BaseHttpEvent event, int reason, String message);

    /**
     * Counterpart of onCancel; it receives only the event, with no reason or message.
     */
    void onContinue(BaseHttpEvent event);
}
