/*
 * Sends catalog-info events through the BaseRequest2 pipeline, with GetCatalogInfoRequest as the
 * converter.
 */
package unnamed;

import com.huawei.reader.http.event.GetCatalogInfoEvent;
import com.huawei.hvi.ability.component.log.Logger;

public class GetCatalogInfoRequest2 extends BaseRequest2 {

    public static final String REQUEST_TAG = "Request_GetCatalogInfoReq";

    public GetCatalogInfoRequest2(InnerEventListener eventListener) {
        super(eventListener);
    }

    @Override
    public EventRespConverter createHttpTask() {
        return new GetCatalogInfoRequest();
    }

    @Override
    public String getLogTag() {
        return REQUEST_TAG;
    }

    public void getCatalogInfo(GetCatalogInfoEvent event) {
        if (event == null) {
            Logger.warn(REQUEST_TAG, "GetCatalogInfoEvent is null.");
        } else {
            // Events whose getDataFrom() is 1001 use send(event, true), and all others use the
            // single-argument send. A null event is only logged, so the listener gets no callback.
            if (event.getDataFrom() == 1001) {
                send(event, true);
            } else {
                send(event);
            }
        }
    }
}
