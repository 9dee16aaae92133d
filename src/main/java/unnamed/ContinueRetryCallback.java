package unnamed;

/**
 * 继续或者重试回调
 *
 */
public interface ContinueRetryCallback<Event extends BaseHttpEvent, Response extends HttpResponse3> {
    /**
     * 重试
     */
    void onRetry(Event event);

    /**
     * 继续
     */
    void onContinue(Event event, Response response);
}
