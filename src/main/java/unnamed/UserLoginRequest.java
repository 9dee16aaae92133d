/*
 * Login call that parses the response with an empty fallback and sends ageGroup only when it is
 * present. Before sending, it rewrites the posted JSON so that quoted embedded objects become real
 * objects. Every request is signed with the session id, whether or not an access token is present.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.UserLoginEvent;
import com.huawei.reader.http.response.UserLoginResp;
import com.huawei.secure.android.common.util.SafeBase64;

import java.io.IOException;

/**
 * 用户登录请求
 */
public class UserLoginRequest extends AuthenticatedRequest<UserLoginEvent, UserLoginResp> implements RequestSigner {

    @Override
    public UserLoginResp convert(String jsonString) throws IOException {
        UserLoginResp resp = JsonUtil2.fromJson(jsonString, UserLoginResp.class);
        // The empty response is logged, so a parse failure is visible but not fatal.
        if (resp == null) {
            resp = newResponse();
            AppLog2.e("Request_UserLoginConverter", "response is null");
        }
        return resp;
    }

    @Override
    public String getInterfaceName() {
        return "/readuserauthservice/v1/user/login";
    }

    @Override
    public void fillRequestData(UserLoginEvent event, DataMap dataMap) {
        super.fillRequestData(event, dataMap);
        // An empty age group is left out of the request.
        if (StringUtils4.isNotEmpty(event.getAgeGroup())) {
            dataMap.put("ageGroup", event.getAgeGroup());
        }
    }

    @NonNull
    @Override
    public UserLoginResp newResponse() {
        return new UserLoginResp();
    }

    @Override
    public String sortParam(String postJson, DataMap dataMap) {
        RequestBodyParams model = JsonUtil2.fromJson(StringUtils4.isNotEmpty(postJson)
            ? postJson.replace("\\", "").replace("\"{", "{").replace("}\"", "}") : postJson, RequestBodyParams.class);
        // Unlike the share-notes request, the data is always set, even when empty; a null parse
        // result or a null dataMap throws here.
        model.setData(dataMap.getData());
        return JsonUtil2.toJson(model);
    }

    @Override
    public String getXSign(UserLoginEvent event, String data) {
        // Always signed with an HMAC-SHA256 keyed by the decoded sid over the login path plus the
        // data.
        String sid = HrRequestSdk.getCommonRequestConfig().getSid();
        return SecureKeyUtils.hmacSHA256Encrypt("/readuserauthservice/v1/user/login" + data,
            SafeBase64.decode(sid, 0), false);
    }
}
