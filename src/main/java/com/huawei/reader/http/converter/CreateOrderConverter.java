/*
 * Builds the body of the create-order request for the order service and parses the reply into
 * CreateOrderResp. convertDataBody casts the event to CreateOrderEvent and passes it to fillBody.
 * fillBody copies the product, pricing, resource, book, activity and payment fields into the body.
 * convert delegates to parseResp, and generateEmptyResp returns an empty response from createResp.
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
import com.huawei.reader.http.base.converter.BaseOrderMsgConverter;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.event.CreateOrderEvent;
import com.huawei.reader.http.response.CreateOrderResp;

import java.io.IOException;

/**
 * 创建订单请求处理类
 */
public class CreateOrderConverter extends BaseOrderMsgConverter implements HwReaderReqConstant {

    @Override
    public void convertDataBody(BaseInnerEvent baseEvent, JSONObject body) {
        fillBody((CreateOrderEvent) baseEvent, body);
    }

    public void fillBody(CreateOrderEvent event, JSONObject body) {
        try {
            // Product id and type, shown price, currency and pay SDK type are written with no null
            // check.
            body.put("productId", event.getProductId());
            body.put("productType", event.getProductType());
            body.put("showPrice", event.getShowPrice());
            body.put("currencyCode", event.getCurrencyCode());
            body.put("paySDKType", event.getPaySDKType());

            // From here on, optional fields are written only when non-null, so unset values are
            // left out of the body.
            if (event.getResourceCode() != null) {
                body.put("resourceCode", event.getResourceCode());
            }
            body.put("resourceName", event.getResourceName());
            body.put("resourceType", event.getResourceType());

            if (event.getClassId() != null) {
                body.put("classId", event.getClassId());
            }
            if (event.getCustomFields() != null) {
                body.put("customFields", event.getCustomFields());
            }

            if (event.getExtReferenceId() != null) {
                body.put("extReferenceId", event.getExtReferenceId());
            }
            if (event.getBookId() != null) {
                body.put("bookId", event.getBookId());
            }
            if (event.getSpBookId() != null) {
                body.put("spBookId", event.getSpBookId());
            }
            //设置章节信息
            if (event.getChapters() != null) {
                body.put("chapters", event.getChapters());
            }
            if (event.getCustomFields() != null) {
                body.put("customFields", event.getCustomFields());
            }

            if (event.getActivityId() != null) {
                body.put("activityId", event.getActivityId());
            }
            if (event.getCampId() != null) {
                body.put("campId", event.getCampId());
            }
            if (event.getOrderSourceId() != null) {
                body.put("orderSourceId", event.getOrderSourceId());
            }
            if (event.getOrderSourceType() != null) {
                body.put("orderSourceType", event.getOrderSourceType());
            }

            // accessToken and the fields that follow are written without null checks.
            body.put("accessToken", event.getAccessToken());

            body.put("category", event.getCategory());
            body.put("spId", event.getSpId());
            // chapters and currencyCode are put again here with no guard. Because put replaces an
            // existing key, the body ends with these getter values whether or not the earlier puts
            // ran.
            body.put("chapters", event.getChapters());
            body.put("bookCategory", event.getBookCategory());
            body.put("payMethod", event.getPayMethod());
            body.put("voucherAmount", event.getVoucherAmount());
            body.put("rechargeAmount", event.getRechargeAmount());
            body.put("currencyCode", event.getCurrencyCode());

        } catch (JSONException e) {
            // A JSONException is logged and ends filling; keys put before the failure remain in
            // the body.
            Logger.e("Request_CreateOrderConverter", "convert failed");
        }
    }

    @Override
    public InnerResponse convert(String content) throws IOException {
        return parseResp(content);
    }

    @Override
    public String getInterfaceName() {
        return "/readorderservice/v1/order/createorder";
    }

    @NonNull
    public CreateOrderResp createResp() {
        return new CreateOrderResp();
    }

    /**
     * Parser exceptions are not caught here; only a null result is logged as a warning and
     * replaced with a new CreateOrderResp.
     */
    public CreateOrderResp parseResp(String content) {
        CreateOrderResp resp = JSON.parseObject(content, CreateOrderResp.class);

        if (resp == null) {
            Logger.w("Request_CreateOrderConverter", "addOrderResp is null");
            resp = new CreateOrderResp();
        }

        return resp;
    }

    @Override
    @NonNull
    public BaseCloudRESTfulResp generateEmptyResp() {
        return createResp();
    }
}
