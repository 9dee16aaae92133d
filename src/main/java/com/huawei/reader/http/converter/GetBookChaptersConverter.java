/*
 * Requests a page of a book's chapters by offset and optional count, and parses the reply into a
 * GetBookChaptersResp. convertDataBody casts the event and writes the paging fields.
 * addFormWithRequest reads the fastGetResult flag to switch the request to short timeouts without
 * retries. parseResp always returns a non-null response, empty on failure.
 */
package com.huawei.reader.http.converter;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hvi.ability.component.http.accessor.InnerResponse;
import unnamed.HttpRequest2;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.constant.HwReaderReqConstant;
import com.huawei.reader.http.base.converter.BaseContentMsgConverter;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.response.GetBookChaptersResp;

import java.io.IOException;

/**
 * HTTP message converter: Get a list of book chapters
 */
public class GetBookChaptersConverter extends BaseContentMsgConverter implements HwReaderReqConstant {
    /**
     * Must be set before addFormWithRequest runs to affect a request, and it persists on this
     * converter instance for later requests.
     */
    public boolean fastGetResult;

    @Override
    public String getInterfaceName() {
        return "/readcontentserverservice/v1/content/getBookChapters";
    }

    @Override
    public void addFormWithRequest(HttpRequest2 request) {
        // The base setup runs first, so the fast-mode settings below override the config it
        // leaves.
        super.addFormWithRequest(request);
        if (fastGetResult) {
            // Fast mode sets connect and read timeouts to 3000 and retries to 0, so a failure
            // surfaces after one attempt.
            request.getConfig().setConnectTimeout(3000);
            request.getConfig().setReadTimeout(3000);
            request.getConfig().setRetryTimes(0);
        }
    }

    @Override
    public InnerResponse convert(String respData) throws IOException {
        return parseResp(respData);
    }

    @Override
    public void convertDataBody(BaseInnerEvent event, JSONObject jsonResult) {
        // The cast assumes a GetBookChaptersEvent; other event types throw ClassCastException.
        GetBookChaptersEvent chaptersEvent = (GetBookChaptersEvent) event;
        putChaptersParams(chaptersEvent, jsonResult);
    }

    public void putChaptersParams(GetBookChaptersEvent event, JSONObject jsonResult) {
        try {
            // bookId, spId, offset and sort are always written, even when null.
            jsonResult.put("bookId", event.getBookId());
            jsonResult.put("spId", event.getSpId());
            jsonResult.put("offset", event.getOffset());
            jsonResult.put("sort", event.getSort());
            int count = event.getCount();
            // count is sent only when positive. A count of 20 goes out as 20, while 0 or -1 leaves
            // the key out of the body altogether.
            if (count > 0) {
                jsonResult.put("count", count);
            }
        } catch (JSONException e) {
            // Logged only; the body may lack the keys after the failing put.
            Logger.e("Content_BDetail_GetBookChaptersConverter", "convert failed");
        }
    }

    public void setFastGetResult(boolean fastGetResult) {
        this.fastGetResult = fastGetResult;
    }

    @NonNull
    public GetBookChaptersResp newEmptyResp() {
        return new GetBookChaptersResp();
    }

    @NonNull
    @Override
    public BaseCloudRESTfulResp generateEmptyResp() {
        return newEmptyResp();
    }

    public GetBookChaptersResp parseResp(String responseBody) {
        GetBookChaptersResp chaptersResp = null;

        try {
            // fastjson yields null for a null or empty reply, and the check below covers that case
            // as well as a JSONException.
            chaptersResp = JSON.parseObject(responseBody, GetBookChaptersResp.class);
        } catch (JSONException e) {
            Logger.e("Content_BDetail_GetBookChaptersConverter", "convert error!");
        }

        if (chaptersResp == null) {
            // The empty fallback keeps callers from receiving null; the warning marks that the
            // result did not come from a parsed reply.
            chaptersResp = newEmptyResp();
            Logger.w("Content_BDetail_GetBookChaptersConverter", "resp not from http");
        }

        return chaptersResp;
    }
}
