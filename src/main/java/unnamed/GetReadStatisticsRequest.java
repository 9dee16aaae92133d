/*
 * Requests a user's read statistics from the getReadStatistics path. It adds userId to the base
 * parameters when non-empty, and it parses the JSON reply into GetReadStatisticsResp.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetReadStatisticsEvent;
import com.huawei.reader.http.response.GetReadStatisticsResp;

/**
 * 获取用户阅读统计数据的请求
 */
public class GetReadStatisticsRequest extends
        UserBehaviorBaseRequest<GetReadStatisticsEvent, GetReadStatisticsResp> {
    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/statistic/getReadStatistics";
    }

    @Override
    public GetReadStatisticsResp convert(String json) {
        GetReadStatisticsResp readDurationResp = JsonUtils.fromJson(json, GetReadStatisticsResp.class);
        // A null parse result is logged and replaced by an empty response, so convert never
        // returns null.
        if (readDurationResp == null) {
            AppLog2.e("Request_GetReadStatisticsConverter", "GetPlayDurationListResp == null");
            return new GetReadStatisticsResp();
        }
        return readDurationResp;
    }

    @Override
    public void addParams(GetReadStatisticsEvent event, DataMap map) {
        super.addParams(event, map);
        // When userId is empty it is left out and only the base parameters are sent.
        if (StringUtils4.isNotEmpty(event.getUserId())) {
            map.put("userId", event.getUserId());
        }
    }

    @NonNull
    @Override
    public GetReadStatisticsResp newResponse() {
        return new GetReadStatisticsResp();
    }
}
