/*
 * Abstract base for play-service converters. It adds the current access token to each JSON body
 * and targets the play host taken from the cloud config.
 */
package com.huawei.reader.http.base.converter;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.HRRequestSDK;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

/**
 * 播放模块消息转换器基类
 */
public abstract class BasePlayMsgConverter<E extends BaseInnerEvent, R extends BaseCloudRESTfulResp> extends
    CloudServiceMsgConverter<E, R> {

    public static final String TAG = "Request_BasePlayMsgConverter";

    @Override
    public void convertDataBody(E event, JSONObject bodyJson) {
        try {
            // Read from the common request config at call time. An empty token means the
            // accessToken field is left out of the body entirely.
            String accessToken = HRRequestSDK.getCommonRequestConfig().getAccessToken();
            if (!StringUtils.isEmpty(accessToken)) {
                bodyJson.put("accessToken", accessToken);
            }
        } catch (JSONException e) {
            Logger.e(TAG, "convert failed");
        }
    }

    @Override
    public String getHost() {
        return HRRequestSDK.getCloudRequestConfig().getUrlReaderPlay();
    }
}
