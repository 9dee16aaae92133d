package unnamed;

import com.huawei.reader.pen.impl.http.base.BaseEvent;

/**
 * The response interceptor of the pen SDK's requests (AsyncHttpRequest asks it about the first
 * answer of each request; PenSdkImpl registers ResponseInterceptor2 at init). Like
 * ResponseInterceptHelper, it keeps the first interceptor it is given.
 */
public final class ResponseInterceptorHub {
    private static final ResponseInterceptorHub INSTANCE = new ResponseInterceptorHub();

    private volatile EventSender interceptor;

    private ResponseInterceptorHub() {
    }

    public static ResponseInterceptorHub getInstance() {
        return INSTANCE;
    }

    public synchronized void addInterceptor(EventSender eventSender) {
        if (interceptor == null) {
            interceptor = eventSender;
        }
    }

    /** True when the interceptor takes over this answer (e.g. an expired session). */
    public boolean shouldIntercept(HttpResponse3 response, BaseEvent event) {
        EventSender current = interceptor;
        if (current == null || response == null) {
            return false;
        }
        current.reset();
        return current.tryHandleEvent(response, event);
    }

    /** Lets the interceptor deal with the request it took over (it signs in again and resends). */
    public void handle(AsyncHttpRequest request, BaseEvent event) {
        EventSender current = interceptor;
        if (current != null) {
            current.sendEvent(request, event);
        }
    }
}
