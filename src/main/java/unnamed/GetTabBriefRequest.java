/*
 * Builds and sends a tab-brief request through BaseRequest2, using GetTabBriefConverter for the
 * response.
 */
package unnamed;

import com.huawei.reader.http.event.GetTabBriefEvent;
import com.huawei.hvi.ability.component.log.Logger;

public class GetTabBriefRequest extends BaseRequest2 {
    public static final String REQUEST_NAME = "Request_GetTabBriefReq";

    @Override
    public EventRespConverter createHttpTask() {
        return new GetTabBriefConverter();
    }

    @Override
    public String getLogTag() {
        return REQUEST_NAME;
    }

    public GetTabBriefRequest(InnerEventListener innerEventListener) {
        super(innerEventListener);
    }

    private void sendTabBriefRequest(GetTabBriefEvent getTabBriefEvent) {
        // The null check only matters for other callers, because getTabBriefAsync always passes a
        // new event.
        if (getTabBriefEvent == null) {
            Logger.w(REQUEST_NAME, "GetTabBriefEvent is null.");
        } else if (getTabBriefEvent.getDataFrom() == 1001) {
            send(getTabBriefEvent, true);
        } else {
            send(getTabBriefEvent);
        }
    }

    /**
     * isFromNSP selects data source 1001 (true) or 1002 (false). Caching is always requested.
     */
    public void getTabBriefAsync(boolean isFromNSP) {
        GetTabBriefEvent getTabBriefEvent = new GetTabBriefEvent();
        getTabBriefEvent.setDataFrom(isFromNSP ? 1001 : 1002);
        getTabBriefEvent.setNeedCache(true);
        sendTabBriefRequest(getTabBriefEvent);
    }
}
