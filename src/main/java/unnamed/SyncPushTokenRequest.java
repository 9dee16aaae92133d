/*
 * Defines the authenticated push-token sync call. It fills parameters from the event, rebuilds the
 * JSON body around them, and signs with HMAC-SHA256 over the interface path plus the sign time,
 * keyed by the Base64-decoded SID. It converts the JSON reply, substituting a new empty response
 * when parsing yields null, and uses a 10-second timeout.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.SyncPushTokenEvent;
import com.huawei.reader.http.response.SyncPushTokenResp;
import com.huawei.secure.android.common.util.SafeBase64;

/**
 * 同步pushToken请求
 */
public class SyncPushTokenRequest extends AuthenticatedRequest<SyncPushTokenEvent, SyncPushTokenResp>
        implements RequestSigner {
    @Override
    public SyncPushTokenResp convert(String jsonData) {
        SyncPushTokenResp syncPushTokenResp = JsonUtil2.fromJson(jsonData, SyncPushTokenResp.class);
        if (syncPushTokenResp == null) {
            syncPushTokenResp = newResponse();
            AppLog2.error5("Request_SyncPushTokenConverter", "response is null");
        }
        return syncPushTokenResp;
    }

    @Override
    public void fillParams(SyncPushTokenEvent event, DataMap params) {
        // accessToken is optional and left out when null, while pushToken is always put, even when
        // null.
        if(event.getAccessToken() != null) {
            params.put("accessToken", event.getAccessToken());
        }
        params.put("pushToken", event.getPushToken());
    }

    @NonNull
    @Override
    public SyncPushTokenResp newResponse() {
        return new SyncPushTokenResp();
    }


    @Override
    public String sortParam(String json, DataMap params) {
        if (StringUtils4.isNotEmpty(json)) {
            // Removes backslashes and the quotes around embedded objects. For example,
            // "data":"{\"x\":1}" becomes "data":"{"x":1}" and then "data":{"x":1}, so it parses as
            // a nested object.
            json = json.replace("\\", "").replace("\"{", "{").replace("}\"", "}");
        }
        RequestBodyParams requestParams = JsonUtil2.fromJson(json, RequestBodyParams.class);
        // The parsed body keeps its other fields while data is replaced with the filled
        // parameters.
        requestParams.setData(params.getData());
        return JsonUtil2.toJson(requestParams);
    }

    @Override
    public String getXSign(SyncPushTokenEvent event, String signTime) {
        String sId = HrRequestSdk.getCommonRequestConfig().getSid();
        // The signed text is the interface path followed directly by signTime, so both sides must
        // use the same path string.
        return SecureKeyUtils.hmacSHA256Encrypt("/readuserauthservice/v2/push/syncPushToken" + signTime, SafeBase64.decode(sId, 0), false);
    }

    @Override
    public String getInterfaceName() {
        return "/readuserauthservice/v2/push/syncPushToken";
    }

    @Override
    public int getTimeout() {
        return 10 * 1000;
    }


}
