/*
 * Defines the request for a user's card and coupon list. fillParams turns a
 * GetUserCardCouponListEvent into request parameters, and convert turns the JSON reply into a
 * GetUserCardCouponListResp.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetUserCardCouponListEvent;
import com.huawei.reader.http.response.GetUserCardCouponListResp;

import java.io.IOException;

/**
 * 获取用户卡券列表请求
 */
public class UserCardCouponListRequest extends TokenAuthRequest<GetUserCardCouponListEvent, GetUserCardCouponListResp> {
    @Override
    public GetUserCardCouponListResp convert(String jsonStr) throws IOException {
        // If parsing yields null, the caller gets an empty response from newResponse instead of
        // null.
        GetUserCardCouponListResp resp = JsonUtil.fromJson(jsonStr, GetUserCardCouponListResp.class);
        if (resp == null) {
            return newResponse();
        }
        return resp;
    }

    @Override
    public void fillParams(GetUserCardCouponListEvent event, DataMap dataMap) {
        // Base parameters go in first. Each filter below is added only when it is set, so a null
        // field is left out of the request rather than sent empty.
        super.fillParams(event, dataMap);
        if (event.getType() != null) {
            dataMap.put("type", event.getType());
        }
        if (event.getSubType() != null) {
            dataMap.put("subType", event.getSubType());
        }
        if (event.getStatus() != null) {
            dataMap.put("status", event.getStatus());
        }
        if (event.getPage() != null) {
            dataMap.put("page", event.getPage());
        }
        if (event.getQueryType() != null) {
            dataMap.put("queryType", event.getQueryType());
        }
        if (event.getSortType() != null) {
            dataMap.put("sortType", event.getSortType());
        }
        if (event.getSortMode() != null) {
            dataMap.put("sortMode", event.getSortMode());
        }
    }

    @NonNull
    @Override
    public GetUserCardCouponListResp newResponse() {
        return new GetUserCardCouponListResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readuserassetsservice/v1/cardcoupon/getUserCardCouponList";
    }
}
