/*
 * Request converter for the play-record list endpoint: it builds request headers from a
 * GetPlayRecordListEvent and turns the JSON reply into a GetPlayRecordListResp.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetPlayRecordListEvent;
import com.huawei.reader.http.response.GetPlayRecordListResp;

public class PlayRecordListConverter extends UserBehaviorBaseRequest<GetPlayRecordListEvent, GetPlayRecordListResp> {
    @Override
    public GetPlayRecordListResp convert(String result) {
        // A reply that fromJson maps to null is logged and replaced by an empty response, so
        // callers never receive null.
        GetPlayRecordListResp getPlayRecordListResp = JsonUtils.fromJson(result, GetPlayRecordListResp.class);
        if (getPlayRecordListResp != null) {
            return getPlayRecordListResp;
        } else {
            AppLog2.logError("Request_PlayRecordListConverter", "PlayRecordListResp == null");
            return new GetPlayRecordListResp();
        }
    }

    @Override
    public void addAuthHeader(GetPlayRecordListEvent event, DataMap headerMap) {
        // lastVersion and accessToken are always put, even when the event returns null for them;
        // category and recordType are added as their getValue() only when they are set.
        headerMap.put("lastVersion", event.getLastVersion());
        if(event.getCategory() != null) {
            headerMap.put("category", event.getCategory().getValue());
        }
        if(event.getRecordType() != null) {
            headerMap.put("recordType", event.getRecordType().getValue());
        }
        headerMap.put("accessToken", event.getAccessToken());
        String contentId = event.getContentId();
        // contentId and userId are added only when StringUtils3.isNotEmpty accepts them, so an
        // empty value leaves its header out.
        if (StringUtils3.isNotEmpty(contentId)) {
            headerMap.put("contentId", contentId);
        }
        String userId=event.getUserId();
        if(StringUtils3.isNotEmpty(userId)){
            headerMap.put("userId",userId);
        }
    }
    @NonNull
    @Override
    public GetPlayRecordListResp newResponse() {
        return new GetPlayRecordListResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/record/getPlayRecords";
    }
}
