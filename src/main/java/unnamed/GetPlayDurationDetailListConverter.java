/*
 * Defines the play-duration detail list endpoint. It adds optional filter fields after the base
 * entries and parses the JSON reply into a GetPlayDurationDetailListResp.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetPlayDurationDetailListEvent;
import com.huawei.reader.http.response.GetPlayDurationDetailListResp;

/**
 * 获取播放时长明细列表
 *
 */
public class GetPlayDurationDetailListConverter extends
        UserBehaviorBaseRequest<GetPlayDurationDetailListEvent, GetPlayDurationDetailListResp> {
    @Override
    public GetPlayDurationDetailListResp convert(String response) {
        GetPlayDurationDetailListResp result = JsonUtil2.fromJson(response, GetPlayDurationDetailListResp.class);
        
        // When parsing yields null, the method logs an error and returns an empty response
        // instead, so callers never get null.
        if (result != null) {
            return result;
        }
        
        AppLog2.e("Request_GetPlayDurationDetailListConverter", "GetPlayDurationDetailListResp == null");
        result = new GetPlayDurationDetailListResp();
        return result;
    }
    
    @Override
    public void addAuthHeader(GetPlayDurationDetailListEvent event, DataMap map) {
        // The base entries are added first. Each filter is then added only when set: cycleType
        // when it is non-null, and the date and user strings when they are non-empty. For example,
        // an empty startDate is left out.
        super.addAuthHeader(event, map);
        
        if (event.getCycleType() != null) {
            map.put("cycleType", event.getCycleType());
        }
        
        if (StringUtils4.isNotEmpty(event.getStartDate())) {
            map.put("startDate", event.getStartDate());
        }
        
        if (StringUtils4.isNotEmpty(event.getEndDate())) {
            map.put("endDate", event.getEndDate());
        }
        
        if (StringUtils4.isNotEmpty(event.getUserId())) {
            map.put("userId", event.getUserId());
        }
    }
    
    @NonNull
    @Override
    public GetPlayDurationDetailListResp newResponse() {
        return new GetPlayDurationDetailListResp();
    }
    
    /**
     * 接口名称，仅仅含有path部分，不含有host部分
     */
    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/duration/getPlayDurationDetailList";
    }
}
