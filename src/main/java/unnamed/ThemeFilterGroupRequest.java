/*
 * Typed request that sends a theme filter group event through the base request, with a listener
 * typed to this event and GetThemeFilterGroupResp. The converter from createHttpTask handles the
 * event, the HTTP request, the string body and the response. Logging uses its own tag.
 */
package unnamed;

import com.huawei.reader.http.event.GetThemeFilterGroupEvent;
import com.huawei.reader.http.response.GetThemeFilterGroupResp;

public class ThemeFilterGroupRequest extends BaseRequest2<GetThemeFilterGroupEvent, GetThemeFilterGroupResp> {
    public static final String TAG = "Request_GetThemeFilterGroupReq";

    /**
     * 构造方法
     */
    public ThemeFilterGroupRequest(InnerEventListener<GetThemeFilterGroupEvent, GetThemeFilterGroupResp> baseRequestCallback) {
        super(baseRequestCallback);
    }

    public void getThemeFilterGroup(GetThemeFilterGroupEvent getThemeFilterGroupEvent) {
        // A null event is only logged as a warning and is never sent.
        if (getThemeFilterGroupEvent == null) {
            AppLog2.warn3(TAG, "getThemeFilterGroup is null");
            return;
        }
        send(getThemeFilterGroupEvent);
    }

    @Override
    public EventRespConverter<GetThemeFilterGroupEvent, GetThemeFilterGroupResp, HttpRequest2, String> createHttpTask() {
        return new GetThemeFilterGroupConverter();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
