/*
 * Builds the comment-count request for one book and parses its reply for the user-behavior
 * service. convertDataBody copies accessToken, bookId and queryStart from the event into the
 * request body. convert turns the reply into a QueryCommentCountResp that is never null. parseResp
 * catches parse errors itself, so a malformed body yields an empty response rather than an
 * exception.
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
import com.huawei.reader.http.event.QueryCommentCountEvent;
import com.huawei.reader.http.response.QueryCommentCountResp;

import java.io.IOException;

/**
 * 根据书籍id查询点评总数转换器
 */
public class QueryCommentCountConverter extends BaseUserBehaviorMsgConverter implements HwReaderReqConstant {
    /**
     * Log tag used for both parse errors and request-building errors.
     */
    private static final String TAG = "Request_QueryCommentCountConver";

    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/comment/queryCommentCount";
    }

    @NonNull
    public QueryCommentCountResp createEmptyResp() {
        return new QueryCommentCountResp();
    }

    @Override
    @NonNull
    public BaseCloudRESTfulResp generateEmptyResp() {
        return createEmptyResp();
    }

    @Override
    public void convertDataBody(BaseInnerEvent event, JSONObject body) {
        // The cast assumes the caller only passes QueryCommentCountEvent; any other type throws
        // ClassCastException.
        addRequestParams((QueryCommentCountEvent) event, body);
    }

    @Override
    public InnerResponse convert(String body) throws IOException {
        return parseResp(body);
    }

    public QueryCommentCountResp parseResp(String body) {
        QueryCommentCountResp queryCommentCountResp = null;
        try {
            queryCommentCountResp = JSON.parseObject(body, QueryCommentCountResp.class);
        } catch (JSONException e) {
            Logger.e(TAG, "queryCommentCountResp convert error");
        }
        // This covers both a null parse result and a caught JSONException, since in either case
        // the variable is still null here.
        if (queryCommentCountResp == null) {
            queryCommentCountResp = createEmptyResp();
        }
        return queryCommentCountResp;
    }

    public void addRequestParams(QueryCommentCountEvent event, JSONObject jsonObject) {
        try {
            // A null token or book id is left out of the body instead of being written as null;
            // queryStart below is written in every case.
            if (event.getAccessToken() != null) {
                jsonObject.put("accessToken", event.getAccessToken());
            }
            if (event.getBookId() != null) {
                jsonObject.put("bookId", event.getBookId());
            }
            // The value comes from getQueryStar and is sent under the key queryStart.
            jsonObject.put("queryStart", event.getQueryStar());
        } catch (JSONException e) {
            Logger.e(TAG, "convert failed");
        }
    }
}
