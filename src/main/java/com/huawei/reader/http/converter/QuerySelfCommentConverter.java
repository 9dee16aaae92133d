/*
 * Builds the request for one user's comments on a book and parses the reply for the user-behavior
 * service. convertDataBody copies the optional accessToken, bookId, category and cursor, plus the
 * limit, into the body. convert maps the reply onto QuerySelfCommentResp. parseResp catches parse
 * errors and substitutes an empty response, so its result is never null.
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
import com.huawei.reader.http.event.QuerySelfCommentEvent;
import com.huawei.reader.http.response.QuerySelfCommentResp;

import java.io.IOException;

/**
 * 查询用户书籍评论列表转换器
 */
public class QuerySelfCommentConverter extends BaseUserBehaviorMsgConverter implements HwReaderReqConstant {
    /**
     * Log tag; its text does not match this class name, so search logs for this exact string.
     */
    private static final String TAG = "Request_QueryCommentConverter";

    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/comment/queryUserBookComments";
    }

    @NonNull
    public QuerySelfCommentResp createEmptyResp() {
        return new QuerySelfCommentResp();
    }

    @Override
    @NonNull
    public BaseCloudRESTfulResp generateEmptyResp() {
        return createEmptyResp();
    }

    @Override
    public void convertDataBody(BaseInnerEvent event, JSONObject body) {
        // The cast assumes only QuerySelfCommentEvent is routed here.
        addRequestParams((QuerySelfCommentEvent) event, body);
    }

    @Override
    public InnerResponse convert(String body) throws IOException {
        return parseResp(body);
    }

    public QuerySelfCommentResp parseResp(String body) {
        QuerySelfCommentResp querySelfCommentResp = null;
        try {
            querySelfCommentResp = JSON.parseObject(body, QuerySelfCommentResp.class);
        } catch (JSONException e) {
            Logger.e(TAG, "querySelfCommentResp convert error");
        }
        // The variable is null here after either a caught JSONException or a parse that returned
        // null, and both cases end in an empty response.
        if (querySelfCommentResp == null) {
            querySelfCommentResp = createEmptyResp();
        }
        return querySelfCommentResp;
    }

    public void addRequestParams(QuerySelfCommentEvent event, JSONObject jsonObject) {
        try {
            // Each optional field is added only when non-null, so an absent value leaves its key
            // out of the body.
            if (event.getAccessToken() != null) {
                jsonObject.put("accessToken", event.getAccessToken());
            }
            if (event.getBookId() != null) {
                jsonObject.put("bookId", event.getBookId());
            }
            if (event.getCategory() != null) {
                // The category object itself is not sent; only the result of its getValue() goes
                // into the body.
                jsonObject.put("category", event.getCategory().getValue());
            }
            if (event.getCursor() != null) {
                // A cursor, when present, is sent as given; the limit below is written in every
                // case.
                jsonObject.put("cursor", event.getCursor());
            }
            jsonObject.put("limit", event.getLimit());
        } catch (JSONException e) {
            Logger.e(TAG, "convert failed");
        }
    }
}
