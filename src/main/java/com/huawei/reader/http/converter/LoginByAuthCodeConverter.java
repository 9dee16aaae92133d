/*
 * Serves one user-auth endpoint for the shared converter base: convertDataBody copies an event's
 * client id, auth code and redirect URL into the outgoing JSON body, getInterfaceName supplies the
 * endpoint path, and convert parses the reply text into a UserAccessTokenResp. Parsing never hands
 * back null, because both a parse error and a null parse result fall back to the same fresh empty
 * response that generateEmptyResp returns.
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
import com.huawei.reader.http.event.LoginByAuthCodeEvent;
import com.huawei.reader.http.response.UserAccessTokenResp;

import java.io.IOException;

public class LoginByAuthCodeConverter extends BaseUserAuthMsgConverter {

    private static final String URL_LOGIN_BY_AUTH_CODE = "/readuserauthservice/v1/user/loginByAuthCode";

    @Override
    public InnerResponse convert(String json) throws IOException {
        return parseResp(json);
    }

    /**
     * The cast assumes the caller pairs this converter with a LoginByAuthCodeEvent, so any other
     * BaseInnerEvent subtype throws ClassCastException here.
     */
    @Override
    public void convertDataBody(BaseInnerEvent baseInnerEvent, JSONObject jSONObject) {
        fillBody((LoginByAuthCodeEvent) baseInnerEvent, jSONObject);
    }

    @Override
    public String getInterfaceName() {
        return URL_LOGIN_BY_AUTH_CODE;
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
            Logger.e("Request_LoginByAuthCodeConverter", "UserAccessTokenResp convert error");
            userAccessTokenResp = null;
        }
        // A null parse result and a caught JSONException both end here, so callers get an empty
        // UserAccessTokenResp rather than null.
        return userAccessTokenResp == null ? createResp() : userAccessTokenResp;
    }

    public void fillBody(LoginByAuthCodeEvent loginByAuthCodeEvent, JSONObject jSONObject) {
        // Only non-null fields become keys, so with clientId "a", authCode "b" and a null
        // redirectUrl the body gains just {"clientId":"a","authCode":"b"}; if a JSONException is
        // caught it is logged, and any keys already put stay in the body.
        try {
            if (loginByAuthCodeEvent.getClientId() != null) {
                jSONObject.put("clientId", loginByAuthCodeEvent.getClientId());
            }
            if (loginByAuthCodeEvent.getAuthCode() != null) {
                jSONObject.put("authCode", loginByAuthCodeEvent.getAuthCode());
            }
            if (loginByAuthCodeEvent.getRedirectUrl() != null) {
                jSONObject.put("redirectUrl", loginByAuthCodeEvent.getRedirectUrl());
            }
        } catch (JSONException unused) {
            Logger.e("Request_LoginByAuthCodeConverter", "convert failed");
        }
    }
}
