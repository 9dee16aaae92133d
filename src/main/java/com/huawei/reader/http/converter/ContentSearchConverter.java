/*
 * Sends a keyword search to the content service, with an optional filter group plus book type and
 * paging values, and parses the reply into ContentSearchResp. convertDataBody casts the event to
 * ContentSearchEvent and hands it to fillBody, and convert passes the reply text to parseResp.
 * generateEmptyResp and the parse fallback both build their object through createResp.
 */
package com.huawei.reader.http.converter;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hvi.ability.component.http.accessor.InnerResponse;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.converter.BaseContentMsgConverter;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.event.ContentSearchEvent;
import com.huawei.reader.http.response.ContentSearchResp;

import java.io.IOException;

/**
 * 内容搜索
 */
public class ContentSearchConverter extends BaseContentMsgConverter {
    @Override
    public void convertDataBody(BaseInnerEvent baseEvent, JSONObject body) {
        fillBody((ContentSearchEvent) baseEvent, body);
    }

    public void fillBody(ContentSearchEvent event, JSONObject body) {
        try {
            // keyword is written without a null check and filterGroup only when non-null;
            // bookType, offset and count are written unconditionally.
            body.put("keyword", event.getKeyword());
            if (event.getFilterGroup() != null) {
                body.put("filterGroup", event.getFilterGroup());
            }
            body.put("bookType", event.getBookType());
            body.put("offset", event.getOffset());
            body.put("count", event.getCount());
        } catch (JSONException e) {
            Logger.w("Request_ContentSearchConverter", "convertDataBody error");
        }
    }

    @Override
    public InnerResponse convert(String content) throws IOException {
        return parseResp(content);
    }

    @Override
    public String getInterfaceName() {
        return "/readcontentserverservice/v1/search/contentSearch";
    }

    @NonNull
    public ContentSearchResp createResp() {
        return new ContentSearchResp();
    }

    public ContentSearchResp parseResp(String content) throws IOException {
        ContentSearchResp resp = null;
        try {
            resp = JSON.parseObject(content, ContentSearchResp.class);
            // When parsing returns null, the result is replaced by a new empty response from
            // createResp.
            resp = (resp == null ? createResp() : resp);
        } catch (JSONException e) {
            // A JSONException is logged here and is not rethrown.
            Logger.e("Request_ContentSearchConverter", "ContentSearchResp convert error");
        }
        return resp;
    }

    @Override
    @NonNull
    public BaseCloudRESTfulResp generateEmptyResp() {
        return createResp();
    }
}
