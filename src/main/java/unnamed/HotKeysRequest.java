/*
 * Wraps the hot-search-keyword request on top of BaseRequest2: callers pass an event to
 * getHotKeysAsync, and the base class sends it through the converter from createHttpTask and
 * reports back to the listener given at construction.
 */
package unnamed;

import com.huawei.reader.http.event.GetHotKeysEvent;
import com.huawei.reader.http.response.GetHotKeysResp;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 热搜词请求封装
 *
 */
public class HotKeysRequest extends BaseRequest2<GetHotKeysEvent, GetHotKeysResp> {
    public static final String REQUEST_TAG = "Request_GetHotKeysReq";

    /**
     * 构造函数
     *
     * @param listener listener
     */
    public HotKeysRequest(InnerEventListener listener) {
        super(listener);
    }

    public void getHotKeysAsync(GetHotKeysEvent event) {
        // A null event is only logged and dropped, so the listener hears nothing for that call.
        if (event == null) {
            Logger.w(REQUEST_TAG, "getHotKeysAsync event is null.");
            return;
        }

        send(event);
    }

    /**
     * Each call returns a new converter.
     */
    @Override
    public EventRespConverter createHttpTask() {
        return new GetHotKeysConverter();
    }

    @Override
    public String getLogTag() {
        return REQUEST_TAG;
    }

}
