/*
 * Parses the user VIP-rights reply and names the endpoint path the request is sent to.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetUserVipRightEvent;
import com.huawei.reader.http.response.GetUserVipRightResp;

import java.io.IOException;

/**
 * 获取用户会员权益数据
 */
public class UserVipRightConverter extends AccessTokenRequest<GetUserVipRightEvent, GetUserVipRightResp> {
    @Override
    public GetUserVipRightResp convert(String content) throws IOException {
        // When parsing yields null, an empty response from newResponse is returned instead, so
        // callers of convert get a non-null object.
        GetUserVipRightResp result = JsonUtil2.fromJson(content, GetUserVipRightResp.class);
        if (result == null) {
            result = newResponse();
            AppLog2.e("Request_GetUserVipRightConverter", "response is null");
        }
        return result;
    }

    @Override
    public void fillRequestData(GetUserVipRightEvent event, DataMap dataMap) {
        // Adds no fields of its own; the request carries only what the base request fills in.
        super.fillRequestData(event, dataMap);
    }

    @NonNull
    @Override
    public GetUserVipRightResp newResponse() {
        return new GetUserVipRightResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readuserrightservice/v1/right/getUserVipRight";
    }
}
