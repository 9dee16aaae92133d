/*
 * Builds the getPluginList request body from a GetPluginListEvent and parses the reply into a
 * GetPluginListResp. When parsing yields null, it logs a warning and returns an empty response, so
 * callers always get a non-null object.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetPluginListEvent;
import com.huawei.reader.http.response.GetPluginListResp;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 获取插件列表请求。
 *
 */
public class GetPluginListRequest extends BaseHttpRequest3<GetPluginListEvent, GetPluginListResp> {
    @Override
    public GetPluginListResp convert(String json) {
        GetPluginListResp getPluginListResp = JsonUtil2.fromJson(json, GetPluginListResp.class);
        if (getPluginListResp == null) {
            AppLog2.w("Request_GetPluginListConverter", "GetPluginListResp is null");
            return new GetPluginListResp();
        }

        return getPluginListResp;
    }

    @Override
    public void fillRequestBody(GetPluginListEvent getPluginListEvent, DataMap dataMap) {
        dataMap.put("pluginTypes", getPluginListEvent.getPluginTypes());
        // pluginIds is sent only when the collection is non-empty; pluginTypes, deviceType, osType
        // and channelType are always put, whatever their value.
        if (CollectionUtils.isNotEmpty(getPluginListEvent.getPluginIds())) {
            dataMap.put("pluginIds", getPluginListEvent.getPluginIds());
        }
        dataMap.put("deviceType", getPluginListEvent.getDeviceType());
        dataMap.put("osType", getPluginListEvent.getOsType());
        dataMap.put("channelType", getPluginListEvent.getChannelType());
    }

    @Override
    @NonNull
    public GetPluginListResp createEmptyResponse() {
        return new GetPluginListResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readcontentserverservice/v1/system/getPluginList";
    }
}
