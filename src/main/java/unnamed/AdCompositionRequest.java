/*
 * Wraps an ad-composition query around BaseRequest2: the listener goes to the superclass,
 * createHttpTask supplies a GetAdCompositionConverter typed for this event, this response,
 * HttpRequest2 and String, and getAdComposition hands a non-null event to send.
 */
package unnamed;

import com.huawei.reader.http.event.GetAdCompositionEvent;
import com.huawei.reader.http.response.GetAdCompositionResp;

/**
 * 广告组合查询请求
 */
public class AdCompositionRequest extends BaseRequest2<GetAdCompositionEvent, GetAdCompositionResp> {

    public static final String TAG = "Request_GetAdCompositionReq";

    public AdCompositionRequest(InnerEventListener<GetAdCompositionEvent, GetAdCompositionResp> listener) {
        super(listener);
    }

    @Override
    public EventRespConverter<GetAdCompositionEvent, GetAdCompositionResp, HttpRequest2, String> createHttpTask() {
        return new GetAdCompositionConverter();
    }

    public void getAdComposition(GetAdCompositionEvent event) {
        // A null event is only logged as a warning, so send is not called and this method triggers
        // no listener callback.
        if (null == event) {
            AppLog.w(TAG, "getAdComposition is null.");
            return;
        }

        send(event);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

}
