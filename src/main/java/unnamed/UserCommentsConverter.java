/*
 * Describes the get-user-comments request of the user-behavior service. It names the endpoint
 * path, copies the event's token, cursor and limit into the request parameters, and turns the JSON
 * reply into a response object.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetUserCommentsEvent;
import com.huawei.reader.http.response.GetUserCommentsResp;

import java.io.IOException;
import com.huawei.hvi.ability.component.log.Logger;

public class UserCommentsConverter extends UserBehaviorBaseRequest<GetUserCommentsEvent, GetUserCommentsResp> {
    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/comment/getUserComments";
    }

    @Override
    public void addRequestParams(GetUserCommentsEvent event, DataMap dataMap) {
        // Token and cursor are sent only when non-null; limit is always sent.
        if (event.getAccessToken() != null) {
            dataMap.put("accessToken", event.getAccessToken());
        }
        if (event.getCursor() != null) {
            dataMap.put("cursor", event.getCursor());
        }
        dataMap.put("limit", event.getLimit());
    }

    @Override
    public GetUserCommentsResp convert(String json) throws IOException {
        GetUserCommentsResp response = JsonUtils.fromJson(json, GetUserCommentsResp.class);
        // A reply that parses to null is replaced by an empty response, so convert never returns
        // null.
        if (response == null) {
            response = newResponse();
            Logger.e("Request_GetUserCommentsConverter", "response is null");
        }
        return response;
    }

    @NonNull
    @Override
    public GetUserCommentsResp newResponse() {
        return new GetUserCommentsResp();
    }
}
