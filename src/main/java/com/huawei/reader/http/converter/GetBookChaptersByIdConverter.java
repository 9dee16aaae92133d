/*
 * Requests a window of chapters around a given chapter id and parses the reply into a
 * GetBookChaptersByIdResp. convertDataBody writes the book, chapter and count fields from the
 * event. Before the request is sent, addFormWithRequest checks the fastGetResult flag and, when it
 * is set, shortens the timeouts and turns off retries. Parsing never returns null.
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
import com.huawei.reader.http.event.GetBookChaptersByIdEvent;
import com.huawei.reader.http.response.GetBookChaptersByIdResp;

import java.io.IOException;

/**
 * HTTP消息转换器：按章节ID获取书籍章节列表
 */
public class GetBookChaptersByIdConverter extends BaseContentMsgConverter implements HwReaderReqConstant {
    /**
     * Read only in addFormWithRequest, so it must be set, directly or via setFastGetResult, before
     * the request form is built. It stays set for later requests made with the same converter.
     */
    public boolean fastGetResult;

    @Override
    public String getInterfaceName() {
        return "/readcontentserverservice/v1/content/getBookChaptersById";
    }

    @Override
    public void addFormWithRequest(HttpRequest2 request) {
        // The base form is added first, so the fast-mode values below replace whatever timeouts
        // the request config held.
        super.addFormWithRequest(request);
        if (fastGetResult) {
            // In fast mode both connect and read timeouts become 3000 and retries become 0, so a
            // slow reply fails at once instead of being retried.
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
        // The cast assumes a GetBookChaptersByIdEvent; other event types throw ClassCastException.
        GetBookChaptersByIdEvent chaptersEvent = (GetBookChaptersByIdEvent) event;
        putChaptersByIdParams(chaptersEvent, jsonResult);
    }

    public void putChaptersByIdParams(GetBookChaptersByIdEvent event, JSONObject jsonResult) {
        try {
            // All six keys are written on every call, nulls included. countNext and countPrevious
            // go out exactly as the event holds them, with no range check here.
            jsonResult.put("bookId", event.getBookId());
            jsonResult.put("spId", event.getSpId());
            jsonResult.put("chapterId", event.getChapterId());
            jsonResult.put("countNext", event.getCountNext());
            jsonResult.put("countPrevious", event.getCountPrevious());
            jsonResult.put("sort", event.getSort());
        } catch (JSONException e) {
            // Logged only, so a partially filled body is still sent.
            Logger.e("Content_BDetail_GetBookChaptersByIdConverter", "convert failed");
        }
    }

    public void setFastGetResult(boolean fastGetResult) {
        this.fastGetResult = fastGetResult;
    }

    @NonNull
    public GetBookChaptersByIdResp newEmptyResp() {
        return new GetBookChaptersByIdResp();
    }

    @NonNull
    @Override
    public BaseCloudRESTfulResp generateEmptyResp() {
        return newEmptyResp();
    }

    public GetBookChaptersByIdResp parseResp(String responseBody) {
        GetBookChaptersByIdResp chapterByIdResp = null;

        try {
            // A null or empty reply gives null rather than an exception, and the check below
            // handles it.
            chapterByIdResp = JSON.parseObject(responseBody, GetBookChaptersByIdResp.class);
        } catch (JSONException e) {
            Logger.e("Content_BDetail_GetBookChaptersByIdConverter", "convert error!");
        }

        if (chapterByIdResp == null) {
            // Falls back to an empty response and warns, so callers get a non-null result even
            // when nothing usable came back.
            chapterByIdResp = newEmptyResp();
            Logger.w("Content_BDetail_GetBookChaptersByIdConverter", "resp not from http");
        }

        return chapterByIdResp;
    }
}
