/*
 * Builds the wish-list request for the user-behaviour service: the body gets the base auth fields
 * plus optional content ids, and the reply JSON becomes a GetWishListResp.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetWishListEvent;
import com.huawei.reader.http.response.GetWishListResp;

import java.io.IOException;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * Get Wish List Request
 *
 */
public class GetWishListRequest extends UserBehaviorBaseRequest<GetWishListEvent, GetWishListResp> {

    @Override
    public GetWishListResp convert(String result) throws IOException {
        GetWishListResp wishList = JsonUtil.fromJson(result, GetWishListResp.class);
        // A null parse result becomes an empty response, so convert itself never returns null.
        return wishList == null ? newResponse() : wishList;
    }

    @Override
    public void addAuthHeader(GetWishListEvent event, DataMap request) {
        // The base fields go in first; contentIdList is added only when it has entries, so a null
        // or empty list leaves the key out.
        super.addAuthHeader(event, request);

        List<String> contentIdList = event.getContentIdList();
        if (CollectionUtils.isNotEmpty(contentIdList)) {
            request.put("contentIdList", contentIdList);
        }
    }

    @NonNull
    @Override
    public GetWishListResp newResponse() {
        return new GetWishListResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/wish/getWishList";
    }
}
