/*
 * Handles the getSearchPageFilterGroup search call. convertDataBody casts to
 * GetSearchPageFilterGroupEvent, but putEventParams adds no fields, so this class contributes
 * nothing event-specific to the body. Replies flow from convert into parseResp, which swaps both a
 * null parse result and malformed text for an empty GetSearchPageFilterGroupResp. As a result,
 * convert never returns null.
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
import com.huawei.reader.http.event.GetSearchPageFilterGroupEvent;
import com.huawei.reader.http.response.GetSearchPageFilterGroupResp;

import java.io.IOException;

public class GetSearchPageFilterGroupConverter extends BaseContentMsgConverter {
    @NonNull
    @Override
    public BaseCloudRESTfulResp generateEmptyResp() {
        return createEmptyResp();
    }

    @Override
    public InnerResponse convert(String result) throws IOException {
        return parseResp(result);
    }

    @NonNull
    public GetSearchPageFilterGroupResp createEmptyResp() {
        return new GetSearchPageFilterGroupResp();
    }

    /**
     * A null parse result becomes an empty response. When parsing throws JSONException, this
     * also returns an empty response.
     */
    public GetSearchPageFilterGroupResp parseResp(String result) throws IOException {
        // Each branch below assigns resp before the single return.
        GetSearchPageFilterGroupResp resp = null;

        try {
            resp = JSON.parseObject(result, GetSearchPageFilterGroupResp.class);
            if (resp == null) {
                resp = createEmptyResp();
            }
        } catch (JSONException e) {
            Logger.e("Request_GetSearchPageFilterGroupConverter", "GetSearchPageFilterGroupResp convert error");
            // The fallback is assigned inside the catch, so malformed text returns an empty
            // response, not null.
            resp = createEmptyResp();
        }

        return resp;
    }

    @Override
    public String getInterfaceName() {
        return "/readcontentserverservice/v1/search/getSearchPageFilterGroup";
    }

    @Override
    public void convertDataBody(BaseInnerEvent event, JSONObject jsonBody) {
        // The cast still runs even though nothing is added, so a wrong event type fails here with
        // ClassCastException.
        putEventParams((GetSearchPageFilterGroupEvent) event, jsonBody);
    }

    /**
     * The body is left exactly as received.
     */
    public void putEventParams(GetSearchPageFilterGroupEvent event, JSONObject jsonBody) {
    }
}
