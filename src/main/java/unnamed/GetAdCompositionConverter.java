package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetAdCompositionEvent;
import com.huawei.reader.http.response.GetAdCompositionResp;

/**
 * 查询广告组合 (ApiConstants ContentApi adCompositionPath): the ad keyword and operation type, with
 * paging (offset/count) when set.
 */
public class GetAdCompositionConverter extends BaseHttpRequest3<GetAdCompositionEvent, GetAdCompositionResp> {
    private static final String TAG = "Request_GetAdCompositionConverter";

    @Override
    public String getInterfaceName() {
        return "/readcontentserverservice/v1/content/getAdComposition";
    }

    @Override
    public void fillRequestParams(GetAdCompositionEvent event, DataMap result) {
        if (event.getAdKeyWord() != null) {
            result.put("adKeyWord", event.getAdKeyWord());
        }
        if (event.getOpType() != null) {
            result.put("opType", event.getOpType());
        }
        if (event.getOffset() > 0) {
            result.put("offset", event.getOffset());
        }
        if (event.getCount() > 0) {
            result.put("count", event.getCount());
        }
    }

    @Override
    public GetAdCompositionResp convert(String result) {
        if (StringUtils4.isEmpty(result)) {
            AppLog2.error5(TAG, "GetAdCompositionResp result is null");
            return new GetAdCompositionResp();
        }
        GetAdCompositionResp resp = JsonUtil2.fromJson(result, GetAdCompositionResp.class);
        if (resp == null) {
            resp = new GetAdCompositionResp();
            AppLog2.error5(TAG, "GetAdCompositionResp parse null");
        }
        return resp;
    }

    @NonNull
    @Override
    public GetAdCompositionResp newEmptyResponse() {
        return new GetAdCompositionResp();
    }
}
