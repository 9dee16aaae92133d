/*
 * Sends a new comment with its star rating to the user-behaviour service and maps the JSON reply
 * to AddCommentResp. convertDataBody casts the event and delegates to fillBody, and convert
 * delegates to parseResp. Both generateEmptyResp and the parse fallback build their object through
 * createResp, so an empty reply or a failed parse still yields a response object instead of null.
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
import com.huawei.reader.http.event.AddCommentEvent;
import com.huawei.reader.http.response.AddCommentResp;

import java.io.IOException;

/**
 * 添加评论请求
 */
public class AddCommentConverter extends BaseUserBehaviorMsgConverter implements HwReaderReqConstant {
    @Override
    public void convertDataBody(BaseInnerEvent baseEvent, JSONObject body) {
        fillBody((AddCommentEvent) baseEvent, body);
    }

    /**
     * Optional fields are added only when non-null, so unset values are left out of the body
     * rather than sent as null. starRating is the one field written unconditionally, between the
     * guarded fields around it.
     */
    public void fillBody(AddCommentEvent event, JSONObject body) {
        try {
            if (event.getAccessToken() != null) {
                body.put("accessToken", event.getAccessToken());
            }
            if (event.getBookId() != null) {
                body.put("bookId", event.getBookId());
            }
            if (event.getComment() != null) {
                body.put("comment", event.getComment());
            }
            if (event.getNickName() != null) {
                body.put("nickName", event.getNickName());
            }

            if (event.getAvatar() != null) {
                body.put("avatar", event.getAvatar());
            }
            if (event.getDeviceNickName() != null) {
                body.put("deviceNickName", event.getDeviceNickName());
            }
            body.put("starRating", event.getStarRating());
            if (event.getCreateTime() != null) {
                body.put("createTime", event.getCreateTime());
            }
            if (event.getExtensions() != null) {
                body.put("extensions", event.getExtensions());
            }
        } catch (JSONException e) {
            // A JSONException stops filling at the failing key; the keys added before it stay in
            // the body, and the error is only logged.
            Logger.e("Request_AddCommentConverter", "convert failed");
        }
    }

    @Override
    public InnerResponse convert(String content) throws IOException {
        return parseResp(content);
    }

    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/comment/addComment";
    }

    @NonNull
    public AddCommentResp createResp() {
        return new AddCommentResp();
    }

    @Override
    @NonNull
    public BaseCloudRESTfulResp generateEmptyResp() {
        return createResp();
    }

    /**
     * A JSONException from the parser is logged and swallowed; that case and a null parse result
     * both fall back to createResp.
     */
    public AddCommentResp parseResp(String content) {
        AddCommentResp resp = null;
        try {
            resp = JSON.parseObject(content, AddCommentResp.class);
        } catch (JSONException e) {
            Logger.e("Request_AddCommentConverter", "addCommentResp convert error");
        }

        return resp == null ? createResp() : resp;
    }
}
