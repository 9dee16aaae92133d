/*
 * Builds the parameters and parses the reply for the create-order cloud call. fillSubclassData
 * copies order, book, promotion, payment and coupon fields from the CreateOrderEvent into a
 * RequestParams built from the DataMap's data, and hands the recharge-and-order fields to
 * addRechargeParams. getInterfaceName supplies the endpoint path. convert turns the JSON reply
 * into a CreateOrderResp, and newResponse gives an empty one.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.CreateOrderEvent;
import com.huawei.reader.http.response.CreateOrderResp;

/**
 * 填单接口-Request
 *
 */
public class CreateOrderRequest2 extends AccessTokenCloudRequest<CreateOrderEvent, CreateOrderResp> {
    /**
     * Writes the combined recharge-and-order fields. The flag and the amount are put only when
     * non-null, but the currency code is always put. Called from fillSubclassData right after
     * rechargeAmount.
     */
    private void addRechargeParams(CreateOrderEvent event, RequestParams params) {
        if (event.getIsRechargeAndOrder() != null) {
            params.put("isRechargeAndOrder", event.getIsRechargeAndOrder());
        }

        if (event.getRechargeAndOrderAmount() != null) {
            params.put("rechargeAndOrderAmount", event.getRechargeAndOrderAmount());
        }

        params.put("rechargeAndOrderCurrencyCode", event.getRechargeAndOrderCurrencyCode());
    }

    /**
     * 将响应字符串转换为响应对象
     *
     * @return convert result
     */
    @Override
    public CreateOrderResp convert(String str) {
        // If JsonUtils.fromJson yields null, a warning is logged and an empty CreateOrderResp is
        // returned instead, so callers of convert never receive null.
        CreateOrderResp addOrderResp = JsonUtils.fromJson(str, CreateOrderResp.class);
        if (addOrderResp == null) {
            AppLog.warn3("Request_CreateOrderConverter", "addOrderResp is null");
            addOrderResp = new CreateOrderResp();
        }
        return addOrderResp;
    }

    @Override
    public void fillSubclassData(CreateOrderEvent event, DataMap data) {
        // Every put below goes through this RequestParams, which is created from the DataMap's
        // data.
        RequestParams params = new RequestParams(data.getData());
        params.put("productId", event.getProductId());
        params.put("productType", event.getProductType());
        params.put("showPrice", event.getShowPrice());
        params.put("currencyCode", event.getCurrencyCode());
        params.put("paySDKType", event.getPaySDKType());
        // Fields checked against null, like resourceCode here, are left out entirely when the
        // event has no value, rather than being sent empty.
        if (event.getResourceCode() != null) {
            params.put("resourceCode", event.getResourceCode());
        }
        params.put("resourceName", event.getResourceName());
        params.put("resourceType", event.getResourceType());
        if (event.getClassId() != null) {
            params.put("classId", event.getClassId());
        }
        if (event.getCustomFields() != null) {
            params.put("customFields", event.getCustomFields());
        }
        if (event.getExtReferenceId() != null) {
            params.put("extReferenceId", event.getExtReferenceId());
        }
        if (event.getBookId() != null) {
            params.put("bookId", event.getBookId());
        }
        if (event.getSpBookId() != null) {
            params.put("spBookId", event.getSpBookId());
        }
        if (event.getChapters() != null) {
            params.put("chapters", event.getChapters());
        }
        if (event.getActivityId() != null) {
            params.put("activityId", event.getActivityId());
        }
        if (event.getCampId() != null) {
            params.put("campId", event.getCampId());
        }
        if (event.getOrderSourceId() != null) {
            params.put("orderSourceId", event.getOrderSourceId());
        }
        if (event.getOrderSourceType() != null) {
            params.put("orderSourceType", event.getOrderSourceType());
        }
        // accessToken, category, spId, bookCategory and payMethod are put with no null check,
        // whatever the event holds.
        params.put("accessToken", event.getAccessToken());
        params.put("category", event.getCategory());
        params.put("spId", event.getSpId());
        params.put("chapters", event.getChapters());
        params.put("bookCategory", event.getBookCategory());
        params.put("payMethod", event.getPayMethod());
        if (event.getVoucherAmount() != null) {
            params.put("voucherAmount", event.getVoucherAmount());
        }
        // rechargeAmount is put unconditionally, unlike voucherAmount just above.
        params.put("rechargeAmount", event.getRechargeAmount());

        // 充值并下单参数
        addRechargeParams(event, params);

        // The coupon id list and the product package are optional and added only when present.
        if (event.getUserCardCouponIdList() != null) {
            params.put("userCardCouponIdList", event.getUserCardCouponIdList());
        }

        if (event.getProductPackage() != null) {
            params.put("productPackage", event.getProductPackage());
        }
    }

    /**
     * Gives a blank response object, declared non-null, for the request framework to use.
     */
    @NonNull
    @Override
    public CreateOrderResp newResponse() {
        return new CreateOrderResp();
    }

    @Override
    public String getInterfaceName() {
        // A path relative to the service host, not a full URL.
        return "/readorderservice/v1/order/createorder";
    }
}
