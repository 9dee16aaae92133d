/*
 * Describes the check-in list request. It names the service path and adds queryType to the auth
 * data after the base class's own entries, plus startTime and endTime when they are non-empty. It
 * parses the JSON reply into the response type.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetUserCheckInListEvent;
import com.huawei.reader.http.response.GetUserCheckInListResp;

import java.io.IOException;

public class GetUserCheckInListRequest extends UserBehaviorBaseRequest<GetUserCheckInListEvent, GetUserCheckInListResp> {

    @Override
    public String getInterfaceName() {
        return  "/readuserbehaviorservice/v1/user/getUserCheckInList";
    }


    @Override
    public void addAuthHeader(GetUserCheckInListEvent event, DataMap authDataMap) {
        super.addAuthHeader(event, authDataMap);
        // queryType is put unconditionally, unlike the two time bounds below.
        authDataMap.put("queryType", event.getQueryType());

        // start and end time are only sent when set
        if(StringUtils4.isNotEmpty(event.getStartTime())){
            authDataMap.put("startTime", event.getStartTime());
        }
        if(StringUtils4.isNotEmpty(event.getEndTime())){
            authDataMap.put("endTime", event.getEndTime());
        }
    }

    @NonNull
    @Override
    public GetUserCheckInListResp newResponse() {
        return new GetUserCheckInListResp();
    }

    @Override
    public GetUserCheckInListResp convert(String result) throws IOException {

        GetUserCheckInListResp resp = JsonUtil2.fromJson(result, GetUserCheckInListResp.class);

        // A null parse result is turned into a fresh empty response, so convert never returns
        // null.
        if (resp == null) {
            return newResponse();
        }

        return resp;
    }

}
