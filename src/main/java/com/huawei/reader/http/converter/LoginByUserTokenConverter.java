/*
 * Serves the user-token login endpoint for the shared converter base: convertDataBody copies the
 * event's client id and user token into the request JSON, getInterfaceName gives the path, and
 * convert turns the reply text into a UserAccessTokenResp. generateEmptyResp and the parse
 * fallback both build the same empty response, so convert never returns null.
 */
package com.huawei.reader.http.converter;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hvi.ability.component.http.accessor.InnerResponse;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.converter.BaseUserAuthMsgConverter;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.event.LoginByUserTokenEvent;
import com.huawei.reader.http.response.UserAccessTokenResp;

import java.io.IOException;

public class LoginByUserTokenConverter extends BaseUserAuthMsgConverter {

    private static final String URL_LOGIN_BY_USER_TOKEN = "/readuserauthservice/v1/user/loginByUserToken";

    @Override
    public InnerResponse convert(String json) throws IOException {
        return parseResp(json);
    }

    /**
     * The cast is unchecked, so the caller must pass a LoginByUserTokenEvent; another event type
     * fails with ClassCastException.
     */
    @Override
    public void convertDataBody(BaseInnerEvent baseInnerEvent, JSONObject jSONObject) {
        fillBody((LoginByUserTokenEvent) baseInnerEvent, jSONObject);
    }

    @Override
    public String getInterfaceName() {
        return URL_LOGIN_BY_USER_TOKEN;
    }

    @NonNull
    @Override
    public BaseCloudRESTfulResp generateEmptyResp() {
        return createResp();
    }

    @NonNull
    public UserAccessTokenResp createResp() {
        return new UserAccessTokenResp();
    }

    public UserAccessTokenResp parseResp(String json) throws IOException {
        UserAccessTokenResp userAccessTokenResp;
        try {
            userAccessTokenResp = JSON.parseObject(json, UserAccessTokenResp.class);
        } catch (JSONException unused) {
            Logger.e("Request_LoginByUserTokenConverter", "UserAccessTokenResp convert error.");
            userAccessTokenResp = null;
        }
        // Falls back to an empty response both when parsing threw and when the parser produced
        // null.
        return userAccessTokenResp == null ? createResp() : userAccessTokenResp;
    }

    public void fillBody(LoginByUserTokenEvent loginByUserTokenEvent, JSONObject jSONObject) {
        // Null fields are left out rather than sent as JSON null, so a null userToken yields only
        // {"clientId":...}; a JSONException is only logged and does not reach the caller.
        try {
            if (loginByUserTokenEvent.getClientId() != null) {
                jSONObject.put("clientId", loginByUserTokenEvent.getClientId());
            }
            if (loginByUserTokenEvent.getUserToken() != null) {
                jSONObject.put("userToken", loginByUserTokenEvent.getUserToken());
            }
        } catch (JSONException unused) {
            Logger.e("Request_LoginByUserTokenConverter", "convert failed");
        }
    }
}
