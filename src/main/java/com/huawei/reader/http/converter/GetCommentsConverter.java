/*
 * Handles the getBookComments request by filling the body first through the base class's body
 * conversion and then with comment query keys, and by parsing the reply into a GetCommentsResp.
 * convert delegates to parseCommentsResp, convertDataBody casts and delegates to
 * putCommentsParams, and generateEmptyResp reuses createEmptyCommentsResp. Parsing returns a
 * non-null response whether the JSON is malformed or parses to null.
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
import com.huawei.reader.http.event.GetCommentsEvent;
import com.huawei.reader.http.response.GetCommentsResp;

import java.io.IOException;

public class GetCommentsConverter extends BaseUserBehaviorMsgConverter implements HwReaderReqConstant {
    @NonNull
    public GetCommentsResp createEmptyCommentsResp() {
        return new GetCommentsResp();
    }

    @Override
    public InnerResponse convert(String respString) throws IOException {
        return parseCommentsResp(respString);
    }

    @Override
    public void convertDataBody(BaseInnerEvent innerEvent, JSONObject reqJsonObj) {
        // Casts to GetCommentsEvent; another event type throws ClassCastException.
        putCommentsParams((GetCommentsEvent) innerEvent, reqJsonObj);
    }

    @NonNull
    @Override
    public BaseCloudRESTfulResp generateEmptyResp() {
        return createEmptyCommentsResp();
    }

    public GetCommentsResp parseCommentsResp(String respString) {
        GetCommentsResp getCommentsResp = null;
        try {
            getCommentsResp = JSON.parseObject(respString, GetCommentsResp.class);
        } catch (JSONException jsonException) {
            // The exception is logged and swallowed, leaving the result null so the check below
            // installs the empty response.
            Logger.e("Request_GetCommentsConverter", "getCommentsResp convert error");
        }
        if (getCommentsResp == null) {
            getCommentsResp = createEmptyCommentsResp();
        }
        return getCommentsResp;
    }

    public void putCommentsParams(GetCommentsEvent getCommentsEvent, JSONObject reqGetCommentsObj) {
        // Runs the base class's body conversion on the same object before the keys below, so any
        // same-named key the base wrote is replaced by the value put here.
        super.convertDataBody(getCommentsEvent, reqGetCommentsObj);
        try {
            if (getCommentsEvent.getBookId() != null) {
                reqGetCommentsObj.put("bookId", getCommentsEvent.getBookId());
            }
            // queryStar and limit are always written; bookId, cursor, category and the target
            // comment id are added only when non-null.
            reqGetCommentsObj.put("queryStar", getCommentsEvent.getQueryStar());
            if (getCommentsEvent.getCursor() != null) {
                reqGetCommentsObj.put("cursor", getCommentsEvent.getCursor());
            }
            reqGetCommentsObj.put("limit", getCommentsEvent.getLimit());
            if (getCommentsEvent.getCategory() != null) {
                // The category is sent as its getValue() result rather than as the object itself.
                reqGetCommentsObj.put("category", getCommentsEvent.getCategory().getValue());
            }
            if (getCommentsEvent.getTargetCommentId() != null) {
                // The target comment id travels under the key "commentId".
                reqGetCommentsObj.put("commentId", getCommentsEvent.getTargetCommentId());
            }
        } catch (JSONException e) {
            Logger.e("Request_GetCommentsConverter", "convert failed");
        }
    }

    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/comment/getBookComments";
    }
}
