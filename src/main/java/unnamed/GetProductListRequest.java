/*
 * Builds the product-list request: fillParams copies the event's fields into the request map, and
 * convert turns the JSON reply into a response object. convert substitutes an empty response when
 * parsing yields null.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetProductListEvent;
import com.huawei.reader.http.response.GetProductListResp;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 获取商品内容列表.
 *
 */
public class GetProductListRequest extends ReaderCloudRequest<GetProductListEvent, GetProductListResp> {
    /**
     * 请求URL.
     *
     * @return URL
     */
    @Override
    public String getInterfaceName() {
        return "/readproductservice/v1/product/getProductList";
    }

    /**
     * 填充请求参数.
     *
     * @param event 事件实体类
     * @param reqParams 请求参数
     */
    @Override
    public void fillParams(GetProductListEvent event, DataMap reqParams) {
        // type is always sent. Every parameter below is added only when the event holds a
        // non-empty list or string, or a non-null coupon id, so absent values are left out of the
        // request rather than sent empty.
        reqParams.put("type", event.getType());

        if (CollectionUtils.isNotEmpty(event.getTypes())) {
            reqParams.put("types", event.getTypes());
        }

        String rightId = event.getRightId();
        if (StringUtils.isNotEmpty(rightId)) {
            reqParams.put("rightId", rightId);
        }

        String rightAlias = event.getRightAlias();
        if (StringUtils.isNotEmpty(rightAlias)) {
            reqParams.put("rightAlias", rightAlias);
        }

        Long couponId = event.getUserCardCouponId();
        if (couponId != null) {
            reqParams.put("userCardCouponId", couponId);
        }

        String productId = event.getProductId();
        if (StringUtils.isNotEmpty(productId)) {
            reqParams.put("productId", productId);
        }
    }

    /**
     * Json转对象.
     *
     * @param jsonString json字符串
     * @return 响应数据对象
     */
    @Override
    public GetProductListResp convert(String jsonString) {
        GetProductListResp getProductListResp = JsonUtil.fromJson(jsonString, GetProductListResp.class);
        // A null parse result is logged and replaced, so callers always get a non-null response
        // object.
        if (getProductListResp == null) {
            Logger.warn("Request_GetProductListConverter", "getProductListResp is null");
            getProductListResp = new GetProductListResp();
        }
        return getProductListResp;
    }

    /**
     * 创建响应对象.
     *
     * @return 响应数据对象
     */
    @NonNull
    @Override
    public GetProductListResp newResponse() {
        return new GetProductListResp();
    }
}
