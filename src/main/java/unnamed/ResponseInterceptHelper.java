/*
 * A singleton that holds one EventInterceptor and forwards response checks and intercept callbacks
 * to it. Without an interceptor, the callbacks do nothing and the check returns false.
 */
package unnamed;

import com.huawei.reader.http.base.BaseInnerEvent;

public final class ResponseInterceptHelper {
    public static final String TAG = "RESPONSE_INTERCEPT_LOGIN_TAG";

    public static final ResponseInterceptHelper INSTANCE = new ResponseInterceptHelper();
    public EventInterceptor interceptor;

    public static ResponseInterceptHelper getInstance() {
        return INSTANCE;
    }

    public void setResponseInterceptor(EventInterceptor eventInterceptor) {
        // Only the first non-null interceptor is kept; later calls do not replace it.
        if (interceptor == null) {
            interceptor = eventInterceptor;
        }
    }

    public boolean isInterceptResponse(HttpResponse3 httpResponse, BaseInnerEvent innerEvent) {
        // A null event is never intercepted.
        if (innerEvent == null) {
            AppLog2.w("Request_RequestInterceptHelper", "isInterceptResponse, event is null...");
            return false;
        }
        if (interceptor == null) {
            AppLog2.i("Request_RequestInterceptHelper", "isInterceptResponse, no interceptor.");
            return false;
        }
        // release is called before every isIntercept check.
        interceptor.release();
        return interceptor.isIntercept(httpResponse, innerEvent);
    }

    public void doInterceptResponse(BaseRequest2 request, BaseInnerEvent outterEvent) {
        if (interceptor != null) {
            interceptor.onIntercept(request, outterEvent);
        }
    }

    public void doHAInterceptResponse(ReportEventInfo reportEventInfo) {
        if (interceptor != null) {
            interceptor.onHAIntercept(reportEventInfo);
        }
    }
}
