package unnamed;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * Result of one server request: onComplete with the request's event and the parsed response, or
 * onError with the event, the error code and the error message. Requests call exactly one of them.
 * It is the InnerEventListener that BaseRequest2 requests take.
 *
 * @param <E> the request event
 * @param <R> the response
 */
public interface RequestCallback<E extends BaseInnerEvent, R extends HttpResponse3> extends InnerEventListener<E, R> {
    /**
     * The request succeeded.
     *
     * @param event    the request event
     * @param response the parsed response
     */
    void onComplete(E event, R response);

    /**
     * The request failed.
     *
     * @param event     the request event
     * @param errorCode error code
     * @param errorMsg  error message
     */
    void onError(E event, String errorCode, String errorMsg);
}
