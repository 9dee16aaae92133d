package unnamed;

import com.huawei.hvi.ability.component.http.accessor.InnerEvent;

/**
 * 继续或者重试回调
 *
 */
public interface ContinueRetryCallback<Event extends InnerEvent, Response extends HttpResponse3> {
    /**
     * 重试
     */
    void onRetry(Event event);

    /**
     * 继续
     */
    void onContinue(Event event, Response response);
}
