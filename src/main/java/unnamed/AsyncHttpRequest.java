/*
 * Sends an event over HTTP in the background and routes the outcome to a ReqService callback.
 * executeRequest stores the callback-thread choice and executor, builds a ResponseCallback, wraps
 * the subclass-supplied converter in an HttpCacheClient and starts a PooledHttpAccessor with them.
 * ResponseCallback reports error statistics first. On the first completed response it lets
 * ResponseInterceptorHub take over. Otherwise it splits the result by isResponseSuccess into
 * onComplete or onError. firstRequestFlag is shared by every request this instance sends.
 */
package unnamed;

import com.huawei.reader.pen.impl.http.base.BaseEvent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

//A class for asynchronous HTTP request sending.
public abstract class AsyncHttpRequest<E extends BaseEvent, R extends HttpResponse3> {

    /**
     * Cleared by the first completed response, so later completions on this instance skip the
     * interceptor check.
     */
    public AtomicBoolean firstRequestFlag = new AtomicBoolean(true);

    /**
     * May be null, in which case both result helpers only log and drop the result.
     */
    public ReqService<E, R> callback;

    /**
     * Overwritten by every executeRequest call, so sendDefaultRequest reuses the last value passed
     * (true before any call).
     */
    public boolean callbackOnMainThread = true;

    /**
     * Also overwritten by executeRequest; sendRequest passes this stored value on, which starts
     * out null.
     */
    public ExecutorService executor;

    public AsyncHttpRequest(ReqService<E, R> callback) {
        this.callback = callback;
    }

    private void doCompletedWithResponse(E event, R response) {
        if (callback == null) {
            AppLog2.e(getLogTag(), "doCompletedWithResponse ");
            return;
        }
        callback.onComplete(event, response);
    }

    private void doErrWithResponse(E event, String errorCode, String errorMsg) {
        if (callback == null) {
            AppLog2.e(getLogTag(), "doErrWithResponse:errorCode " + errorCode);
            return;
        }
        callback.onError(event, errorCode, errorMsg);
    }

    //sending request
    public void sendDefaultRequest(E event) {
        sendRequest(event, callbackOnMainThread);
    }

    public void sendRequest(E event, boolean callbackOnMainThread) {
        executeRequest(event, callbackOnMainThread, executor);
    }

    public void executeRequest(E event, boolean callbackOnMainThread, ExecutorService executor) {
        // A null event is dropped silently, and no callback of any kind fires.
        if (event == null) {
            return;
        }

        this.callbackOnMainThread = callbackOnMainThread;
        this.executor = executor;
        event.getEventID();
        // ResponseCallback is an inner class, so its results reach this instance's callback and
        // flag.
        ResultHandler<E, R> requestCallback = new ResponseCallback();
        requestCallback.setCallbackRunMainThread(this.callbackOnMainThread);

        EventRespConverter<E, R, HttpRequest2, String> parser = createRequestTask();
        event.setHttpV2(true);
        // Only a CloudServiceConverter supplies a path; with any other converter the event's
        // interface name is left as it was.
        if (parser instanceof CloudServiceConverter) {
            CloudServiceConverter cloudServiceConverter = (CloudServiceConverter) parser;
            event.setInterfaceName(cloudServiceConverter.getPath());
        }
        HttpCacheClient<E, R> cacheHandler = new HttpCacheClient<E, R>(parser);
        PooledHttpAccessor<E, R> task = new PooledHttpAccessor<E, R>(event, cacheHandler, requestCallback);
        task.startup();
    }

    public abstract EventRespConverter<E, R, HttpRequest2, String> createRequestTask();

    public abstract String getLogTag();

    /**
     * Request callback
     */
    public class ResponseCallback extends ResultHandler<E, R> {
        @Override
        public void dispatch(E event, int errorCode) {
            // The numeric transport code becomes a string for the callback, and its message is
            // looked up from ErrorCodes4; for example, code 5 arrives as "5".
            ErrorStatReporter.reportNetworkError(event, errorCode);
            doErrWithResponse(event, errorCode + "", ErrorCodes4.getErrMsg(errorCode));
        }

        @Override
        public void doCompleted(E event, R response) {
            ErrorStatReporter.reportResponseError(event, response);
            if (firstRequestFlag.get()) {
                firstRequestFlag.set(false);
                if (ResponseInterceptorHub.getInstance().shouldIntercept(response, event)) {
                    ResponseInterceptorHub.getInstance().handle(AsyncHttpRequest.this, event);
                    return;
                }
            }

            if (response.isResponseSuccess()) {
                doCompletedWithResponse(event, response);
            } else {
                // A delivered response whose server result is not a success goes to onError with
                // the server's own code and message.
                doErrWithResponse(event, response.getResponseResultCode(), response.getResponseResultMsg());
            }

        }
    }
}
