/*
 * Serves the logout endpoint for the shared converter base: convertDataBody writes the event's
 * user token into the request JSON, getInterfaceName gives the path, and convert reads the reply
 * as a UserAccessTokenResp, the same response type the login converters use. Parse failures fall
 * back to an empty response, so convert never returns null.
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
import com.huawei.reader.http.event.LogoutEvent;
import com.huawei.reader.http.response.UserAccessTokenResp;

import java.io.IOException;

public class LogoutConverter extends BaseUserAuthMsgConverter {

    private static final String URL_LOGOUT = "/readuserauthservice/v1/user/logout";

    @Override
    public InnerResponse convert(String json) throws IOException {
        return parseResp(json);
    }

    /**
     * The unchecked cast requires a LogoutEvent, so any other event type throws
     * ClassCastException.
     */
    @Override
    public void convertDataBody(BaseInnerEvent baseInnerEvent, JSONObject jSONObject) {
        fillBody((LogoutEvent) baseInnerEvent, jSONObject);
    }

    @Override
    public String getInterfaceName() {
        return URL_LOGOUT;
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
            Logger.e("Request_LogoutConverter", "logout UserAccessTokenResp convert error.");
            userAccessTokenResp = null;
        }
        // Either a caught JSONException or a null parse result yields a fresh empty response
        // instead of null.
        return userAccessTokenResp == null ? createResp() : userAccessTokenResp;
    }

    public void fillBody(LogoutEvent logoutEvent, JSONObject jSONObject) {
        try {
            // With a null user token the body gets no "userToken" key at all and is left as the
            // caller passed it.
            if (logoutEvent.getUserToken() != null) {
                jSONObject.put("userToken", logoutEvent.getUserToken());
            }
        } catch (JSONException unused) {
            Logger.e("Request_LogoutConverter", "convert failed");
        }
    }
}
