/*
 * Supplies the endpoint path, body rewriting, signature and JSON parsing hooks for a play-duration
 * list request built on UserBehaviorBaseRequest.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetPlayDurationListEvent;
import com.huawei.reader.http.response.GetPlayDurationListResp;
import com.huawei.secure.android.common.util.SafeBase64;

public class PlayDurationListConverter extends UserBehaviorBaseRequest<GetPlayDurationListEvent, GetPlayDurationListResp> implements RequestSigner {
    private static final String INTERFACE_NAME = "/readuserbehaviorservice/v1/duration/getPlayDurationList";
    private static final String TAG = "Request_GetPlayDurationListConverter";

    @Override
    public GetPlayDurationListResp convert(String result) {
        GetPlayDurationListResp resp = JsonUtil2.fromJson(result, GetPlayDurationListResp.class);
        // A parse that yields null is logged and replaced by an empty response, so convert never
        // returns null.
        if (resp != null) {
            return resp;
        }
        AppLog2.e(TAG, "GetPlayDurationListResp == null");
        return new GetPlayDurationListResp();
    }

    @Override
    public void addAuthHeader(GetPlayDurationListEvent event, DataMap headerDataMap) {
        super.addAuthHeader(event, headerDataMap);
    }

    @Override
    @NonNull
    public GetPlayDurationListResp newResponse() {
        return new GetPlayDurationListResp();
    }

    @Override
    public String sortParam(String originalParam, DataMap annotationMap) {
        RequestBodyParams requestParams = JsonUtil2.fromJson(originalParam, RequestBodyParams.class);
        // The parsed body keeps its other fields, but its data is replaced by annotationMap's data
        // before it is serialized again.
        requestParams.setData(annotationMap.getData());
        return JsonUtil2.toJson(requestParams);
    }

    @Override
    public String getXSign(GetPlayDurationListEvent event, String sortedParams) {
        String token = event.getAccessToken();
        String sessionId = HrRequestSdk.getCommonRequestConfig().getSid();
        // Without an access token, sign with the session id as the HMAC key
        if (!StringUtils4.isEmpty(token) || !StringUtils4.isNotBlank(sessionId)) {
            return super.getXSign(event, sortedParams);
        }
        // The HMAC key is the Base64-decoded session id, and the message is the interface path
        // followed by the sorted parameters.
        return SecureKeyUtils.hmacSHA256Encrypt("/readuserbehaviorservice/v1/duration/getPlayDurationList" + sortedParams, SafeBase64.decode(sessionId, 0), false);
    }

    @Override
    public String getInterfaceName() {
        return INTERFACE_NAME;
    }
}
