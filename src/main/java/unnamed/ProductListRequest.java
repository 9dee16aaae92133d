package unnamed;

import com.huawei.reader.http.event.GetProductListEvent;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * Asks the server for a list of products (GetProductListRequest builds the call).
 */
public class ProductListRequest extends BaseRequest2 {

    public static final String TAG = "Request_GetProductListReq";

    public ProductListRequest(InnerEventListener innerEventListener) {
        super(innerEventListener);
    }

    public void getProductListReqAsync(GetProductListEvent event) {
        if (event == null) {
            Logger.w(TAG, "GetProductListEvent is null.");
            return;
        }
        send(event);
    }

    @Override
    public EventRespConverter createHttpTask() {
        return new GetProductListRequest();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
