/*
 * Serves one endpoint by turning a GetBookProductsEvent into request body keys and turning the
 * JSON reply into a GetBookProductsResp. The overrides only delegate: convert goes to
 * parseBookProductsResp, convertDataBody casts and goes to putBookProductsParams, and
 * generateEmptyResp reuses createEmptyBookProductsResp. Parsing returns a non-null response,
 * because a null result and a fastjson JSONException both fall back to a new empty response.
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
import com.huawei.reader.http.base.converter.BaseProductMsgConverter;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.event.GetBookProductsEvent;
import com.huawei.reader.http.response.GetBookProductsResp;

import java.io.IOException;

public class GetBookProductsConverter extends BaseProductMsgConverter implements HwReaderReqConstant {

    /**
     * Returns a new instance on each call, so the fallback responses never share state.
     */
    @NonNull
    public GetBookProductsResp createEmptyBookProductsResp() {
        return new GetBookProductsResp();
    }

    @Override
    public InnerResponse convert(String respString) throws IOException {
        return parseBookProductsResp(respString);
    }

    @Override
    public void convertDataBody(BaseInnerEvent innerEvent, JSONObject reqJsonObj) {
        // The cast assumes a GetBookProductsEvent; any other BaseInnerEvent fails here with
        // ClassCastException.
        putBookProductsParams((GetBookProductsEvent) innerEvent, reqJsonObj);
    }

    @NonNull
    @Override
    public BaseCloudRESTfulResp generateEmptyResp() {
        return createEmptyBookProductsResp();
    }

    public GetBookProductsResp parseBookProductsResp(String respString) {
        GetBookProductsResp getBookProductsResp = null;
        try {
            getBookProductsResp = JSON.parseObject(respString, GetBookProductsResp.class);
            // A null parse result is logged as a warning and replaced, while malformed JSON is
            // logged as an error in the catch below and replaced the same way.
            if (getBookProductsResp == null) {
                Logger.w("Request_GetBookProductsConverter", "getProductsResp is null");
                getBookProductsResp = createEmptyBookProductsResp();
            }
        } catch (JSONException jsonException) {
            Logger.e("Request_GetBookProductsConverter", "convert failed");
            getBookProductsResp = createEmptyBookProductsResp();
        }
        return getBookProductsResp;
    }

    public void putBookProductsParams(GetBookProductsEvent bookProductsEvent, JSONObject reqBookProductsObj) {
        try {
            // Optional keys are added only when present: spProductIds needs a collection
            // CollectionUtils reports as non-empty, and bookId and packageId need non-null values,
            // while queryMode is always written as the event returns it. A JSONException stops the
            // filling and leaves any keys already put in place.
            if (CollectionUtils.isNotEmpty(bookProductsEvent.getSpProductIds())) {
                reqBookProductsObj.put("spProductIds", bookProductsEvent.getSpProductIds());
            }
            if (bookProductsEvent.getBookId() != null) {
                reqBookProductsObj.put("bookId", bookProductsEvent.getBookId());
            }
            reqBookProductsObj.put("queryMode", bookProductsEvent.getQueryMode());
            if (bookProductsEvent.getPackageId() != null) {
                reqBookProductsObj.put("packageId", bookProductsEvent.getPackageId());
            }
        } catch (JSONException exception) {
            Logger.e("Request_GetBookProductsConverter", "convertDataBody failed");
        }
    }

    @Override
    public String getInterfaceName() {
        return "/readproductservice/v1/product/getBookProducts";
    }
}
