/*
 * Fetches wish list contents. getWishList logs and drops a null event and otherwise hands the
 * event to the base send, with the callback given at construction.
 */
package unnamed;

import com.huawei.reader.http.event.GetWishListEvent;
import com.huawei.reader.http.response.GetWishListResp;

/**
 * 获取收藏夹内容
 */

public class WishListRequest extends BaseRequest2<GetWishListEvent, GetWishListResp> {
    public static final String TAG ="Request_GetWishListReq";
    public WishListRequest(InnerEventListener<GetWishListEvent, GetWishListResp> callback) {
        super(callback);
    }

    /**
     * 发送获取收藏夹内容
     */
    public void getWishList(GetWishListEvent event) {
        // A null event never reaches send, so that call produces no response for the callback.
        if (event == null) {
            AppLog2.warn3(TAG, "getWishList event is null");
            return;
        }
        send(event);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public EventRespConverter<GetWishListEvent, GetWishListResp, HttpRequest2, String> createHttpTask() {
        // A new task object is returned on every call.
        return new GetWishListRequest();
    }


}
