package unnamed;

import com.huawei.reader.http.event.GetBeInfoEvent;
import com.huawei.reader.http.response.GetBeInfoResp;

/**
 * Asks the server for the BeInfo (BeInfoLoader.requestBeInfo) through GetBeInfoRequest.
 */
public class BeInfoRequest extends BaseRequest2<GetBeInfoEvent, GetBeInfoResp> {
    public BeInfoRequest(InnerEventListener<GetBeInfoEvent, GetBeInfoResp> listener) {
        super(listener);
    }

    /**
     * Rests on the call site and BeInfoLoader's handling: the stored dataVersion is sent so that an
     * unchanged BeInfo comes back empty.
     *
     * @param isHasInit true reads the cache (data source 1001), else the network (1002), as in GetBeInfoReq
     * @param isFullRefresh true sends no dataVersion, so the whole BeInfo comes back
     * @param countryCode the country the BeInfo is asked for
     */
    public void getBeInfo(boolean isHasInit, boolean isFullRefresh, String countryCode) {
        GetBeInfoEvent event = new GetBeInfoEvent();
        event.setDataFrom(isHasInit ? 1001 : 1002);
        event.setNeedCache(true);
        event.setCountry(countryCode);
        if (!isFullRefresh) {
            event.setDataVersion(SpUtils.getString("utils_sp", "dataVersion"));
        }
        send(event);
    }

    @Override
    public EventRespConverter<GetBeInfoEvent, GetBeInfoResp, HttpRequest2, String> createHttpTask() {
        return new GetBeInfoRequest();
    }

    @Override
    public String getLogTag() {
        return "Request_BeInfoRequest";
    }
}
