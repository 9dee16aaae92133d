/*
 * Builds the request body for the getPlayInfo play-service call and parses its reply into a
 * GetPlayInfoResp. convertDataBody casts to GetPlayInfoEvent, lets BasePlayMsgConverter write its
 * fields, then adds bookId and chapterId. parseResp also has a side effect: when the reply carries
 * a PlayInfo, its bypass flag is stored in the ByPassFlagManager singleton. Code that later reads
 * that manager therefore sees the flag from the latest such reply.
 */
package com.huawei.reader.http.converter;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hvi.ability.component.http.accessor.InnerResponse;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.constant.HwReaderReqConstant;
import com.huawei.reader.http.base.converter.BasePlayMsgConverter;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.PlayInfo;
import com.huawei.reader.http.config.ByPassFlagManager;
import com.huawei.reader.http.event.GetPlayInfoEvent;
import com.huawei.reader.http.response.GetPlayInfoResp;

import java.io.IOException;

/**
 * 获取播放请求转换器
 */
public class GetPlayInfoConverter extends BasePlayMsgConverter implements HwReaderReqConstant {
    @Override
    public String getInterfaceName() {
        return "/readplayserverservice/v1/play/getPlayInfo";
    }

    @NonNull
    @Override
    public BaseCloudRESTfulResp generateEmptyResp() {
        return createEmptyResp();
    }

    @Override
    public InnerResponse convert(String result) throws IOException {
        return parseResp(result);
    }

    @Override
    public void convertDataBody(BaseInnerEvent event, JSONObject jsonBody) {
        putEventParams((GetPlayInfoEvent) event, jsonBody);
    }

    @NonNull
    public GetPlayInfoResp createEmptyResp() {
        return new GetPlayInfoResp();
    }

    public GetPlayInfoResp parseResp(String result) {
        try {
            GetPlayInfoResp resp = JSON.parseObject(result, GetPlayInfoResp.class);
            // The fallback comes before reading getPlayInfo, so that call never runs on a null
            // response.
            if (resp == null) {
                resp = createEmptyResp();
            }

            PlayInfo playInfo = resp.getPlayInfo();
            // A reply without PlayInfo leaves the flag already held by the manager unchanged.
            if (playInfo != null) {
                ByPassFlagManager.getInstance().setPassFlag(playInfo.getBypassFlag());
            }

            return resp;
        } catch (JSONException e) {
            // On malformed text the flag is not touched, and an empty response is returned.
            Logger.e("Request_GetPlayInfoConverter", "convert failed");
            return createEmptyResp();
        }
    }

    public void putEventParams(GetPlayInfoEvent event, JSONObject jsonObject) {
        // The explicit super call writes the base fields first. An unqualified convertDataBody
        // call would dispatch to this class's override and recurse back here.
        super.convertDataBody(event, jsonObject);
        try {
            // bookId and chapterId are put without null checks, whatever the event holds.
            jsonObject.put("bookId", event.getBookId());
            jsonObject.put("chapterId", event.getChapterId());
        } catch (JSONException e) {
            Logger.e("Request_GetPlayInfoConverter", "convert failed, GetPlayInfoEvent loss params");
        }
    }
}
