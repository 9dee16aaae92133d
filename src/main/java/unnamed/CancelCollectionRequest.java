/*
 * Request for the cancel-collection endpoint of the user behavior service; it turns JSON replies
 * into a response object and adds the event's favorites value to the auth headers.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.CancelCollectionEvent;
import com.huawei.reader.http.response.CancelCollectionResp;

import java.io.IOException;

/**
 * 取消收藏
 */
public class CancelCollectionRequest extends UserBehaviorBaseRequest<CancelCollectionEvent, CancelCollectionResp> {

    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/collect/cancelCollection";
    }

    @Override
    public CancelCollectionResp convert(String jsonStr) throws IOException {
        CancelCollectionResp resp = JsonUtil.fromJson(jsonStr, CancelCollectionResp.class);
        // A null parse result becomes an empty response, so callers never receive null.
        return resp == null ? new CancelCollectionResp() : resp;
    }

    @Override
    @NonNull
    public CancelCollectionResp newResponse() {
        return new CancelCollectionResp();
    }

    @Override
    public void addAuthHeader(CancelCollectionEvent cancelCollectionEvent, DataMap headerMap) {
        // Base headers go first; favorites is added only when it is non-null.
        super.addAuthHeader(cancelCollectionEvent, headerMap);
        if (cancelCollectionEvent.getFavorites() != null) {
            headerMap.put("favorites", cancelCollectionEvent.getFavorites());
        }
    }

}
