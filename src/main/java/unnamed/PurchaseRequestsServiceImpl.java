package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.event.GetBookProductsEvent;
import com.huawei.reader.http.response.GetBookProductsResp;
import com.huawei.reader.purchase.api.IPurchaseRequestsService;

import com.huawei.reader.utils.base.CollectionUtils;

/**
 * The purchase component's requests (PurchaseComponent): the product of a book package, asked of the
 * product server (getBookProducts by package id, query mode 2 as ReaderInterfaceCacheUtil asks a book's).
 */
public class PurchaseRequestsServiceImpl implements IPurchaseRequestsService {
    private static final String TAG = "Purchase_PurchaseRequestsServiceImpl";

    /**
     * The callback gets the package's first product, or null when the server has none or fails; a
     * cancelled request tells it nothing. The request asks by package id alone (GetBookProductsEvent
     * carries no content provider).
     */
    @NonNull
    @Override
    public Cancelable getProductByPackageId(String spId, @NonNull String packageId,
            @NonNull final ResultCallback11<Product> resultCallback) {
        CancelableHolder<ResultCallback11<Product>> holder = new CancelableHolder<>(resultCallback);
        GetBookProductsEvent event = new GetBookProductsEvent();
        event.setPackageId(packageId);
        event.setQueryMode(2);
        new BookProductsRequest(new InnerEventListener<GetBookProductsEvent, GetBookProductsResp>() {
            @Override
            public void onComplete(GetBookProductsEvent productsEvent, GetBookProductsResp resp) {
                ResultCallback11<Product> callback = holder.getObject();
                if (callback != null) {
                    callback.callback(CollectionUtils.getListElement(resp.getProducts(), 0));
                }
            }

            @Override
            public void onError(GetBookProductsEvent productsEvent, String errorCode, String errorMsg) {
                AppLog2.e(TAG, "getProductByPackageId ErrorCode: " + errorCode);
                ResultCallback11<Product> callback = holder.getObject();
                if (callback != null) {
                    callback.callback(null);
                }
            }
        }).getBookProducts(event);
        return holder;
    }
}
