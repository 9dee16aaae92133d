/*
 * Builds the request body for the delete-comment endpoint and turns the JSON reply into a
 * DelCommentResp. The base converter fills the data object through convertDataBody with a
 * DelCommentEvent and hands the raw reply text to convert. Both steps only log their failures.
 * parseResp always returns a non-null response, falling back to an empty one.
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
import com.huawei.reader.http.base.converter.BaseUserBehaviorMsgConverter;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.event.DelCommentEvent;
import com.huawei.reader.http.response.DelCommentResp;

import java.io.IOException;

/**
 * HTTP消息转换器：删除评论
 */
public class DelCommentConverter extends BaseUserBehaviorMsgConverter implements HwReaderReqConstant {
    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/comment/delComment";
    }

    @Override
    public InnerResponse convert(String respData) throws IOException {
        return parseResp(respData);
    }

    @Override
    public void convertDataBody(BaseInnerEvent event, JSONObject jsonResult) {
        // The cast assumes the event is a DelCommentEvent; any other event type throws
        // ClassCastException here before any key is written.
        DelCommentEvent delCommentEvent = (DelCommentEvent) event;
        putDelCommentParams(delCommentEvent, jsonResult);
    }

    /**
     * Only non-null event fields are copied, so a missing value leaves its key out of the body
     * instead of sending null; the event's delCommentId goes out under the key "commentId".
     */
    public void putDelCommentParams(DelCommentEvent event, JSONObject jsonResult) {
        try {
            if (event.getAccessToken() != null) {
                jsonResult.put("accessToken", event.getAccessToken());
            }
            if (event.getBookId() != null) {
                jsonResult.put("bookId", event.getBookId());
            }
            if (event.getDelCommentId() != null) {
                jsonResult.put("commentId", event.getDelCommentId());
            }
            if (event.getCommentOpenId() != null) {
                jsonResult.put("commentOpenId", event.getCommentOpenId());
            }
        } catch (JSONException e) {
            // A failed put is only logged, so the body keeps whatever keys were added before the
            // failure and the request still goes ahead.
            Logger.e("Request_DelCommentConverter", "convert failed");
        }
    }

    @NonNull
    public DelCommentResp newEmptyResp() {
        return new DelCommentResp();
    }

    @NonNull
    @Override
    public BaseCloudRESTfulResp generateEmptyResp() {
        return newEmptyResp();
    }

    public DelCommentResp parseResp(String responseBody) {
        DelCommentResp delCommentResp = null;
        try {
            // fastjson returns null rather than throwing for a null or empty reply, so that case
            // and a JSONException both reach the null check below.
            delCommentResp = JSON.parseObject(responseBody, DelCommentResp.class);
        } catch (JSONException e) {
            Logger.e("Request_DelCommentConverter", "delCommentResp convert error");
        }

        // Guarantees callers a non-null DelCommentResp, for example an empty one when the reply
        // text was malformed.
        if (delCommentResp == null) {
            delCommentResp = newEmptyResp();
        }

        return delCommentResp;
    }
}
