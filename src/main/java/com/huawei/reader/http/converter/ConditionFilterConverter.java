/*
 * Requests the available search filter conditions from the content service and parses the reply
 * into ConditionFilterResp. convertDataBody casts the event and delegates to fillBody. convert
 * passes the reply text to parseResp, which falls back to createResp, the same source of empty
 * objects that generateEmptyResp uses.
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
import com.huawei.reader.http.event.ConditionFilterEvent;
import com.huawei.reader.http.response.ConditionFilterResp;

import java.io.IOException;

/**
 * 获取筛选条件
 */
public class ConditionFilterConverter extends BaseContentMsgConverter {
    @Override
    public void convertDataBody(BaseInnerEvent baseEvent, JSONObject body) {
        fillBody((ConditionFilterEvent) baseEvent, body);
    }

    /**
     * The selected theme filter group is sent only when it is set, while offset and count are
     * written unconditionally.
     */
    public void fillBody(ConditionFilterEvent event, JSONObject body) {
        try {
            if (event.getSelectedThemeFilterGroup() != null) {
                body.put("selectedThemeFilterGroup", event.getSelectedThemeFilterGroup());
            }
            body.put("offset", event.getOffset());
            body.put("count", event.getCount());
        } catch (JSONException e) {
            // A JSONException is logged as a warning and ends filling; keys written before it
            // remain in the body.
            Logger.w("Request_ConditionFilterConverter", "convertDataBody error");
        }
    }

    @Override
    public InnerResponse convert(String content) throws IOException {
        return parseResp(content);
    }

    @Override
    public String getInterfaceName() {
        return "/readcontentserverservice/v1/search/conditionFilter";
    }


    @NonNull
    public ConditionFilterResp createResp() {
        return new ConditionFilterResp();
    }

    @Override
    @NonNull
    public BaseCloudRESTfulResp generateEmptyResp() {
        return createResp();
    }

    /**
     * Parser JSONExceptions are logged and swallowed, so a malformed reply and a null result both
     * yield an empty ConditionFilterResp.
     */
    public ConditionFilterResp parseResp(String content) throws IOException {
        ConditionFilterResp resp = null;
        try {
            resp = JSON.parseObject(content, ConditionFilterResp.class);
        } catch (JSONException e) {
            Logger.e("Request_ConditionFilterConverter", "resp convert error");
        }
        return resp == null ? createResp() : resp;
    }
}
