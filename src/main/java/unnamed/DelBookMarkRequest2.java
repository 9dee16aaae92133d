/*
 * Request for the delete-bookmark endpoint on the user behaviour service. The base class's auth
 * parameters are added first, then the bookmark and content ids are added. The JSON reply is
 * parsed into DelBookMarkResp, and an empty response is used when parsing yields null.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.DelBookMarkEvent;
import com.huawei.reader.http.response.DelBookMarkResp;

/**
 * 删除书签请求
 */
public class DelBookMarkRequest2 extends UserBehaviorBaseRequest<DelBookMarkEvent, DelBookMarkResp> {
    @Override
    public DelBookMarkResp convert(String response) {
        DelBookMarkResp resp = JsonUtils.fromJson(response, DelBookMarkResp.class);
        if (resp == null) {
            // Gives callers an empty response object instead of null when the body cannot be
            // parsed.
            return newResponse();
        }

        return resp;
    }

    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/bookmark/delBookMark";
    }

    @Override
    public void addAuthHeader(DelBookMarkEvent event, DataMap params) {
        super.addAuthHeader(event, params);
        // Each id is added only when present, so a null id leaves the key out of the parameters
        // entirely.
        if(event.getBookMarkId() != null) {
            params.put("bookMarkId", event.getBookMarkId());
        }
        if(event.getContentId() != null) {
            params.put("contentId", event.getContentId());
        }
    }

    @NonNull
    @Override
    public DelBookMarkResp newResponse() {
        return new DelBookMarkResp();
    }
}
