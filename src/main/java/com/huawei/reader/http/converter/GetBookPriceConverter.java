/*
 * Asks the product service to price a book or chapters and parses the reply into a
 * GetBookPriceResp. convertDataBody casts the event and writes every pricing field
 * unconditionally. parseResp replaces only a null result with an empty response.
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
import com.huawei.reader.http.base.converter.BaseProductMsgConverter;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.event.GetBookPriceEvent;
import com.huawei.reader.http.response.GetBookPriceResp;

import java.io.IOException;

/**
 * HTTP消息转换器：查询书籍定价
 */
public class GetBookPriceConverter extends BaseProductMsgConverter implements HwReaderReqConstant {
    @Override
    public String getInterfaceName() {
        return "/readproductservice/v1/product/pricing";
    }

    @Override
    public InnerResponse convert(String respData) throws IOException {
        return parseResp(respData);
    }

    @Override
    public void convertDataBody(BaseInnerEvent event, JSONObject jsonResult) {
        // The cast assumes a GetBookPriceEvent; other event types throw ClassCastException.
        GetBookPriceEvent bookPriceEvent = (GetBookPriceEvent) event;
        putBookPriceParams(bookPriceEvent, jsonResult);
    }

    public void putBookPriceParams(GetBookPriceEvent event, JSONObject jsonResult) {
        try {
            // All nine keys are put on every call with no null filtering, unlike the converters
            // that skip absent fields.
            jsonResult.put("accessToken", event.getAccessToken());
            jsonResult.put("productId", event.getProductId());
            jsonResult.put("spId", event.getSpId());
            jsonResult.put("spBookId", event.getSpBookId());
            jsonResult.put("bookId", event.getBookId());
            jsonResult.put("bookCategory", event.getBookCategory());
            jsonResult.put("gradeIndex", event.getGradeIndex());
            jsonResult.put("chapterSerials", event.getChapterSerials());
            jsonResult.put("shoppingMode", event.getShoppingMode());
        } catch (JSONException e) {
            // A failed put is only logged, and the partially filled body is still used.
            Logger.e("Request_GetBookPriceConverter", "convert failed");
        }
    }

    @NonNull
    public GetBookPriceResp newEmptyResp() {
        return new GetBookPriceResp();
    }

    @NonNull
    @Override
    public BaseCloudRESTfulResp generateEmptyResp() {
        return newEmptyResp();
    }

    public GetBookPriceResp parseResp(String responseBody) throws IOException {
        // No JSONException is caught here, so malformed reply text propagates out of convert. Only
        // a null parse result, as for an empty reply, falls back to an empty response.
        GetBookPriceResp bookPriceResp = JSON.parseObject(responseBody, GetBookPriceResp.class);
        if (bookPriceResp == null) {
            bookPriceResp = newEmptyResp();
        }

        return bookPriceResp;
    }
}
