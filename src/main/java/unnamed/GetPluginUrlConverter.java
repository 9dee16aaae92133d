/*
 * Builds the getPluginUrl request from the event's plugin id and parses the JSON reply into a
 * GetPluginUrlResp. When parsing gives null, it substitutes an empty response and logs a warning.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetPluginUrlEvent;
import com.huawei.reader.http.response.GetPluginUrlResp;

public class GetPluginUrlConverter extends BaseHttpRequest3<GetPluginUrlEvent, GetPluginUrlResp> {

    @Override
    public GetPluginUrlResp convert(String json) {
        GetPluginUrlResp getPluginUrlResp = JsonUtil2.fromJson(json, GetPluginUrlResp.class);

        if (getPluginUrlResp == null) {
            AppLog2.warn3("Request_GetPluginUrlConverter", "GetPluginUrlResp is null");
            getPluginUrlResp = new GetPluginUrlResp();
        }

        return getPluginUrlResp;
    }

    @Override
    public String getInterfaceName() {
        return "/readcontentserverservice/v1/system/getPluginUrl";
    }

    @Override
    public void putParams(GetPluginUrlEvent getPluginUrlEvent, DataMap dataMap) {
        // pluginId is the only parameter sent.
        dataMap.put("pluginId", getPluginUrlEvent.getPluginId());
    }

    @NonNull
    @Override
    public GetPluginUrlResp emptyResult() {
        // Returns a new object on each call, so callers never share one empty response.
        return new GetPluginUrlResp();
    }
}
