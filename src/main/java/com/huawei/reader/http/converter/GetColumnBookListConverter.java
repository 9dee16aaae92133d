/*
 * Handles the getColumnBookList request by writing a column id plus offset and count into the body
 * and parsing the reply into a GetColumnBookListResp. convert and convertDataBody only delegate to
 * the parse and put helpers, the latter after casting the event, and generateEmptyResp hands out a
 * new empty response.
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
import com.huawei.reader.http.event.GetColumnBookListEvent;
import com.huawei.reader.http.response.GetColumnBookListResp;

import java.io.IOException;

public class GetColumnBookListConverter extends BaseContentMsgConverter {

    @NonNull
    public GetColumnBookListResp createEmptyColumnBookListResp() {
        return new GetColumnBookListResp();
    }

    @Override
    public InnerResponse convert(String respString) throws IOException {
        return parseColumnBookListResp(respString);
    }

    @Override
    public void convertDataBody(BaseInnerEvent innerEvent, JSONObject reqJsonObj) {
        // Casts to GetColumnBookListEvent; another event type throws ClassCastException.
        putColumnBookListParams((GetColumnBookListEvent) innerEvent, reqJsonObj);
    }

    @NonNull
    @Override
    public BaseCloudRESTfulResp generateEmptyResp() {
        return createEmptyColumnBookListResp();
    }

    public GetColumnBookListResp parseColumnBookListResp(String respString) throws IOException {
        // Malformed JSON is not caught, so the unchecked JSONException reaches the caller of
        // convert.
        GetColumnBookListResp getColumnBookListResp = JSON.parseObject(respString, GetColumnBookListResp.class);
        if (getColumnBookListResp == null) {
            // A null parse result is logged as a warning before being replaced, so an empty
            // response produced on this path shows up in the log.
            Logger.w("Request_GetColumnBookListConverter", "getColumnBookListResp is null");
            getColumnBookListResp = new GetColumnBookListResp();
        }
        return getColumnBookListResp;
    }

    public void putColumnBookListParams(GetColumnBookListEvent getColumnBookListEvent, JSONObject reqColumnBookListObj) {
        try {
            // Keys are written as the event returns them, with no null or range check; on a
            // JSONException the keys already put remain.
            reqColumnBookListObj.put("columnId", getColumnBookListEvent.getColumnId());
            reqColumnBookListObj.put("offset", getColumnBookListEvent.getOffset());
            reqColumnBookListObj.put("count", getColumnBookListEvent.getCount());
        } catch (JSONException exception) {
            Logger.e("Request_GetColumnBookListConverter", "convert failed");
        }
    }

    @Override
    public String getInterfaceName() {
        return "/readcontentserverservice/v1/content/getColumnBookList";
    }
}
