/*
 * Builds the request and parses the reply for the book products query. fillRequestData writes the
 * base fields and then the event's filters into the DataMap, and getInterfaceName supplies the
 * endpoint path. convert parses the JSON body into a GetBookProductsResp and falls back to an
 * empty one from newResponse, so callers never get null.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetBookProductsEvent;
import com.huawei.reader.http.response.GetBookProductsResp;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 获取书籍商品接口的请求转换器
 *
 */
public class BookProductsConverter extends ReaderCloudRequest<GetBookProductsEvent, GetBookProductsResp> {
    @Override
    public void fillRequestData(GetBookProductsEvent event, DataMap dataMap) {
        // The base fields go in first, and the keys below are added to the same map afterwards.
        super.fillRequestData(event, dataMap);

        // spProductIds is sent only when the list is non-empty, and bookId and packageId only when
        // they are non-null. queryMode is always put, whatever its value.
        if (CollectionUtils.isNotEmpty(event.getSpProductIds())) {
            dataMap.put("spProductIds", event.getSpProductIds());
        }
        if (event.getBookId() != null) {
            dataMap.put("bookId", event.getBookId());
        }
        dataMap.put("queryMode", event.getQueryMode());
        if (event.getPackageId() != null) {
            dataMap.put("packageId", event.getPackageId());
        }
    }

    @NonNull
    @Override
    public GetBookProductsResp newResponse() {
        return new GetBookProductsResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readproductservice/v1/product/getBookProducts";
    }

    @Override
    public GetBookProductsResp convert(String jsonBody) {
        GetBookProductsResp getProductsResp = JsonUtil2.fromJson(jsonBody, GetBookProductsResp.class);
        // A null parse result is logged and replaced with a fresh empty response.
        if (getProductsResp == null) {
            AppLog2.w("Request_GetBookProductsConverter", "getProductsResp is null");
            getProductsResp = newResponse();
        }
        return getProductsResp;
    }
}
