/*
 * Builds the request for the collections endpoint and parses its JSON reply into a
 * GetCollectionsResp.
 */
package unnamed;

import com.huawei.reader.http.base.BaseRequest;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetCollectionsEvent;
import com.huawei.reader.http.response.GetCollectionsResp;

import java.io.IOException;

/**
 * 获取收藏接口请求类
 *
 */
public class GetCollectionsRequest extends BaseRequest<GetCollectionsEvent, GetCollectionsResp> {
    private static final String INTERFACE_NAME = "/readuserbehaviorservice/v1/collect/getCollections";

    @Override
    public void fillRequestData(GetCollectionsEvent requestEvent, RequestParams requestParams) {
        super.fillRequestData(requestEvent, requestParams);

        // Adds the event's last version, and its book type as category, on top of the base
        // parameters.
        requestParams.put("lastVersion", requestEvent.getLastVersion());
        requestParams.put("category", requestEvent.getBookType());
    }

    @Override
    public GetCollectionsResp convert(String respJson) throws IOException {
        GetCollectionsResp resp = JsonUtils.fromJson(respJson, GetCollectionsResp.class);

        // When parsing yields null, a new empty response is returned instead, so callers never get
        // null from this method.
        return resp != null ? resp : new GetCollectionsResp();
    }

    @NonNull
    @Override
    public GetCollectionsResp newResponse() {
        return new GetCollectionsResp();
    }

    @Override
    public String getInterfaceName() {
        return INTERFACE_NAME;
    }
}
