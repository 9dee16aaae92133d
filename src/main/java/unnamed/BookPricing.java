/*
 * Prices a purchase by choosing one pricing request from the product type and the chapter list,
 * starting it and returning its cancelable. When the purchase info or its product is missing, it
 * reports a fixed error code to the listener and returns a holder around that listener instead.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.response.GetBookPriceResp;
import com.huawei.reader.utils.base.CollectionUtils;

public class BookPricing {
    /**
     * The code reaches the listener as a decimal string, so 60050401 arrives as "60050401"; a null
     * listener is skipped.
     */
    public static void callFail(CreateOrderCallback<GetBookPriceResp> listener, int errorCode) {
        if (listener != null) {
            listener.onFail(String.valueOf(errorCode));
        }
    }

    @NonNull
    public static Cancelable2 pricing(PurchaseInfo purchaseInfo, CreateOrderCallback<GetBookPriceResp> listener) {
        CancelableHolder<CreateOrderCallback<GetBookPriceResp>> cancelable = new CancelableHolder<>(listener);

        if (purchaseInfo != null) {
            Product product = purchaseInfo.getProduct();
            if (product != null) {
                BookPricingTask request;

                // A whole-book product uses BookPriceRequest2; otherwise an empty chapter-serial
                // list selects GradedPricingStrategy, and a non-empty one selects
                // ChapterPricingRequest.
                if (product.getType() == Product.ProductType.WHOLE_BOOK.getType()) {
                    request = new BookPriceRequest2(product.getProductId(), purchaseInfo, listener);
                } else {
                    if (CollectionUtils.isEmpty(purchaseInfo.getChapterSerials())) {
                        request = new GradedPricingStrategy(product.getProductId(), purchaseInfo, listener);
                    } else {
                        request = new ChapterPricingRequest(product.getProductId(), purchaseInfo, listener);
                    }
                }
                return request.requestPrice();
            }
        }
        // Reached only when purchaseInfo or its product is null.
        callFail(listener, 60050401);
        return cancelable;
    }
}
