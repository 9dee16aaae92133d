/*
 * Sends a device push token to the user-auth service and parses the reply, with request-signing
 * logic of its own. convertDataBody writes the optional access token and the push token into the
 * body. sortParam places that body as the data of the parsed envelope, and convert maps the reply
 * onto SyncPushTokenResp. The sid time, sid version and sign getters first try values from the
 * BeInfoConfig singleton and fall back to the parent converter. A sid-keyed HMAC signature is used
 * only when the event has no access token, and isLogin treats a non-empty access token as logged
 * in.
 */
package com.huawei.reader.http.converter;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hvi.ability.component.http.accessor.InnerResponse;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.bean.SortBean;
import com.huawei.reader.http.base.converter.BaseUserAuthMsgConverter;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.config.BeInfoConfig;
import com.huawei.reader.http.event.SyncPushTokenEvent;
import com.huawei.reader.http.response.SyncPushTokenResp;
import com.huawei.reader.utils.encrypt.HREncryptUtils;
import com.huawei.secure.android.common.util.SafeBase64;

import java.io.IOException;

/**
 * 同步推送token转换器
 */
public class SyncPushTokenConverter extends BaseUserAuthMsgConverter {
    /**
     * Log tag for this converter's info and warning messages.
     */
    private static final String TAG = "Request_SyncPushTokenConverter";

    @Override
    public String getInterfaceName() {
        return "/readuserauthservice/v2/push/syncPushToken";
    }

    @NonNull
    public SyncPushTokenResp createEmptyResp() {
        return new SyncPushTokenResp();
    }

    @Override
    @NonNull
    public BaseCloudRESTfulResp generateEmptyResp() {
        return createEmptyResp();
    }

    @Override
    public void convertDataBody(BaseInnerEvent baseEvent, JSONObject jsonObject) {
        addRequestParams((SyncPushTokenEvent) baseEvent, jsonObject);
    }

    @Override
    public InnerResponse convert(String body) throws IOException {
        return parseResp(body);
    }

    public SyncPushTokenResp parseResp(String body) {
        SyncPushTokenResp resp = JSON.parseObject(body, SyncPushTokenResp.class);
        if (resp == null) {
            resp = createEmptyResp();
        }
        return resp;
    }

    public void addRequestParams(SyncPushTokenEvent event, JSONObject jsonObject) {
        try {
            if (event.getAccessToken() != null) {
                jsonObject.put("accessToken", event.getAccessToken());
            }
            // pushToken is written even when null; only the access token is optional.
            jsonObject.put("pushToken", event.getPushToken());
        } catch (JSONException e) {
            Logger.w(TAG, "convertDataBody error");
        }
    }

    @Override
    public String sortParam(String body, JSONObject event) {
        // The body is parsed as a SortBean, its data is replaced with the request JSON, and the
        // bean is serialized again, so the output is the input envelope carrying this body.
        SortBean sortBean = JSON.parseObject(body, SortBean.class);
        sortBean.setData(event);
        return JSON.toJSONString(sortBean);
    }

    @Override
    public boolean isLogin(BaseInnerEvent event) {
        // Each BaseInnerEvent override casts and calls the same-named overload below. Because the
        // argument's static type is then SyncPushTokenEvent, Java picks the more specific overload
        // instead of recursing into this one.
        return isLogin((SyncPushTokenEvent) event);
    }

    @Override
    public String getXSidTime(BaseInnerEvent event, String requestBody) {
        return getXSidTime((SyncPushTokenEvent) event, requestBody);
    }

    @Override
    public String getXSidVer(BaseInnerEvent event, String requestBody) {
        return getXSidVer((SyncPushTokenEvent) event, requestBody);
    }

    @Override
    public String getXSign(BaseInnerEvent event, String requestBody) {
        return getXSign((SyncPushTokenEvent) event, requestBody);
    }

    public String getXSidTime(SyncPushTokenEvent event, String requestBody) {
        String sidTime = BeInfoConfig.getInstance().getSidTime();
        // A configured, non-blank sid time wins; an empty or blank one falls through to the
        // parent's value.
        if (StringUtils.isNotBlank(sidTime)) {
            return sidTime;
        } else {
            Logger.i(TAG, "getXSidTime sidTime is blank");
            // Passing the SyncPushTokenEvent to super resolves to the parent's BaseInnerEvent
            // version, so the parent computes the fallback.
            return super.getXSidTime(event, requestBody);
        }
    }

    public String getXSidVer(SyncPushTokenEvent event, String requestBody) {
        String sidVer = BeInfoConfig.getInstance().getSidVer();
        // Same rule as the sid time: a non-blank configured version is returned directly,
        // otherwise the parent supplies one.
        if (StringUtils.isNotBlank(sidVer)) {
            return sidVer;
        } else {
            Logger.i(TAG, "getXSidVer sidVer is blank");
            return super.getXSidVer(event, requestBody);
        }
    }

    public String getXSign(SyncPushTokenEvent event, String requestBody) {
        String accessToken = event.getAccessToken();
        String sid = BeInfoConfig.getInstance().getSid();
        // Sid-based signing applies only without a user token. For example, a blank token with a
        // stored sid signs locally, while a non-blank token, or a blank sid, uses the parent's
        // signing.
        if (StringUtils.isBlank(accessToken) && StringUtils.isNotBlank(sid)) {
            // The signed text is the interface path followed directly by the request body, and the
            // key is the sid after base64 decoding.
            return HREncryptUtils.hmacSHA256Encrypt(getInterfaceName() + requestBody,
                SafeBase64.decode(sid, 0), false);
        } else {
            return super.getXSign(event, requestBody);
        }
    }

    public boolean isLogin(SyncPushTokenEvent event) {
        // Login state depends only on whether the event carries a non-empty access token, not on
        // any stored sid.
        return StringUtils.isNotEmpty(event.getAccessToken());
    }
}
