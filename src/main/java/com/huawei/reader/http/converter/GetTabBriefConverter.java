/*
 * Handles the getTabList content call and returns a GetTabBriefResp. No event fields are written,
 * because putEventParams leaves the body unchanged. Most of the work is in parseResp, which folds
 * a parse failure and a null result into one fallback check. Callers therefore always receive a
 * response object.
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
import com.huawei.reader.http.event.GetTabBriefEvent;
import com.huawei.reader.http.response.GetTabBriefResp;

import java.io.IOException;

/**
 * 获取Tab列表转换器
 */
public class GetTabBriefConverter extends BaseContentMsgConverter implements HwReaderReqConstant {
    @Override
    public String getInterfaceName() {
        return "/readcontentserverservice/v1/content/getTabList";
    }

    @NonNull
    @Override
    public BaseCloudRESTfulResp generateEmptyResp() {
        return createEmptyResp();
    }

    @Override
    public void convertDataBody(BaseInnerEvent event, JSONObject jsonBody) {
        // The cast requires a GetTabBriefEvent, even though no fields are read from it.
        putEventParams((GetTabBriefEvent) event, jsonBody);
    }

    @Override
    public InnerResponse convert(String result) throws IOException {
        return parseResp(result);
    }

    @NonNull
    public GetTabBriefResp createEmptyResp() {
        return new GetTabBriefResp();
    }

    /**
     * Malformed text, logged as an error, and a null parse result, with a warning, are replaced
     * by an empty response.
     */
    public GetTabBriefResp parseResp(String result) {
        // Starting at null lets a caught JSONException fall through to the shared null check
        // below.
        GetTabBriefResp getTabBriefResp = null;
        try {
            getTabBriefResp = JSON.parseObject(result, GetTabBriefResp.class);
        } catch (JSONException e) {
            // There is no return here, so control reaches the null check. A malformed reply
            // therefore logs this error and then the warning before an empty response is returned.
            Logger.e("GetTabBriefConverter", "parse resp error");
        }

        // This check covers both a null parse result and a failed parse.
        if (getTabBriefResp == null) {
            Logger.w("GetTabBriefConverter", "getTabBriefResp is null");
            getTabBriefResp = createEmptyResp();
        }

        return getTabBriefResp;
    }

    public void putEventParams(GetTabBriefEvent event, JSONObject jsonObject) {
    }
}
