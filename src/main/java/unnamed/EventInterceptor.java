/*
 * Declares hooks to test a response for interception, handle it, receive report events, and
 * release.
 */
package unnamed;

import com.huawei.reader.http.base.BaseInnerEvent;

public interface EventInterceptor {
    boolean isIntercept(HttpResponse3 httpResponse, BaseInnerEvent baseInnerEvent);

    void onIntercept(BaseRequest2 baseRequest, BaseInnerEvent baseInnerEvent);

    void onHAIntercept(ReportEventInfo reportEventInfo);

    void release();
}
