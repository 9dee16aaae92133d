/*
 * Requests details for a list of book ids, with optional sp ids and column count, and parses the
 * reply into a GetBookDetailResp. Every parse also copies the response's bypass flag into the
 * ByPassFlagManager singleton. That shared state is updated even when the response is the empty
 * fallback.
 */
package com.huawei.reader.http.converter;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hvi.ability.component.http.accessor.InnerResponse;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.constant.HwReaderReqConstant;
import com.huawei.reader.http.base.converter.BaseContentMsgConverter;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.config.ByPassFlagManager;
import com.huawei.reader.http.event.GetBookDetailEvent;
import com.huawei.reader.http.response.GetBookDetailResp;

import java.io.IOException;

/**
 * Http消息转换器：获取书籍详情
 */
public class GetBookDetailConverter extends BaseContentMsgConverter implements HwReaderReqConstant {
    @Override
    public String getInterfaceName() {
        return "/readcontentserverservice/v1/content/getBookDetail";
    }

    @Override
    public InnerResponse convert(String respData) throws IOException {
        return parseResp(respData);
    }

    @Override
    public void convertDataBody(BaseInnerEvent event, JSONObject jsonResult) {
        // The cast assumes a GetBookDetailEvent; other event types throw ClassCastException.
        putBookDetailParams((GetBookDetailEvent) event, jsonResult);
    }

    public void putBookDetailParams(GetBookDetailEvent event, JSONObject jsonResult) {
        try {
            // The list of ids is turned into a JSON array with JSON.toJSON and sent under the
            // singular key "bookId" on every call.
            jsonResult.put("bookId", JSON.toJSON(event.getBookIds()));
            // spId is sent only for a non-empty list; a null or empty list leaves the key out.
            if (CollectionUtils.isNotEmpty(event.getSpIds())) {
                jsonResult.put("spId", JSON.toJSON(event.getSpIds()));
            }
            // columnCount is sent only when positive, so 0 or a negative value omits it.
            if (event.getColumnCount() > 0) {
                jsonResult.put("columnCount", event.getColumnCount());
            }
        } catch (JSONException e) {
            Logger.e("Content_BDetail_GetBookDetailConverter", "convert failed");
        }
    }

    @NonNull
    public GetBookDetailResp newEmptyResp() {
        return new GetBookDetailResp();
    }

    @NonNull
    @Override
    public BaseCloudRESTfulResp generateEmptyResp() {
        return newEmptyResp();
    }

    public GetBookDetailResp parseResp(String responseBody) {
        GetBookDetailResp detailResp = null;

        try {
            // A null or empty reply gives null rather than an exception, and the check below
            // handles it.
            detailResp = JSON.parseObject(responseBody, GetBookDetailResp.class);
        } catch (JSONException e) {
            Logger.e("Content_BDetail_GetBookDetailConverter", "convert error!");
        }

        if (detailResp == null) {
            // Ensures detailResp is non-null before the flag update below dereferences it.
            detailResp = newEmptyResp();
            Logger.w("Content_BDetail_GetBookDetailConverter", "resp not from http");
        }

        // Runs after the fallback, so a failed parse still overwrites the global flag with
        // whatever a fresh GetBookDetailResp reports.
        ByPassFlagManager.getInstance().setPassFlag(detailResp.getBypassFlag());

        return detailResp;
    }
}
