/*
 * Serves the getBooksUpdateChapter path by writing the event's book ids into the request body and
 * parsing the reply into a GetBooksUpdateChapterResp. convert and convertDataBody only delegate to
 * the parse and put helpers, and generateEmptyResp supplies a fresh empty response through
 * createEmptyBooksUpdateChapterResp.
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
import com.huawei.reader.http.base.converter.BaseContentMsgConverter;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.event.GetBooksUpdateChapterEvent;
import com.huawei.reader.http.response.GetBooksUpdateChapterResp;

import java.io.IOException;

public class GetBooksUpdateChapterConverter extends BaseContentMsgConverter implements HwReaderReqConstant {
    @NonNull
    public GetBooksUpdateChapterResp createEmptyBooksUpdateChapterResp() {
        return new GetBooksUpdateChapterResp();
    }

    @Override
    public InnerResponse convert(String respString) throws IOException {
        return parseBooksUpdateChapterResp(respString);
    }

    @Override
    public void convertDataBody(BaseInnerEvent innerEvent, JSONObject reqJsonObj) {
        // Casts to GetBooksUpdateChapterEvent; another event type throws ClassCastException here.
        putBooksUpdateChapterParams((GetBooksUpdateChapterEvent) innerEvent, reqJsonObj);
    }

    @NonNull
    @Override
    public BaseCloudRESTfulResp generateEmptyResp() {
        return createEmptyBooksUpdateChapterResp();
    }

    public GetBooksUpdateChapterResp parseBooksUpdateChapterResp(String respString) throws IOException {
        // Malformed JSON is not caught here, so fastjson's JSONException, an unchecked exception,
        // reaches the caller of convert; only a null parse result is swapped for an empty
        // response.
        GetBooksUpdateChapterResp getBooksUpdateChapterResp = JSON.parseObject(respString, GetBooksUpdateChapterResp.class);
        if (getBooksUpdateChapterResp == null) {
            getBooksUpdateChapterResp = new GetBooksUpdateChapterResp();
        }
        return getBooksUpdateChapterResp;
    }

    public void putBooksUpdateChapterParams(GetBooksUpdateChapterEvent getBooksUpdateChapterEvent, JSONObject reqJsonObj) {
        try {
            // bookIds is put with no check first, so it is written even when the event's list is
            // null or empty; a JSONException is logged together with the exception itself.
            reqJsonObj.put("bookIds", getBooksUpdateChapterEvent.getBookIds());
        } catch (JSONException exception) {
            Logger.e("GetBooksUpdateChapterConverter", "convert failed:", exception);
        }
    }

    @Override
    public String getInterfaceName() {
        return "/readcontentserverservice/v1/content/getBooksUpdateChapter";
    }
}
