package unnamed;

import com.huawei.reader.http.response.GetBookPriceResp;

/**
 * Prices a shopping grade that takes all the remaining chapters (shopping mode 3, a grade with
 * isAll 1: BookPricingModel).
 */
public class BundlePricingStrategy extends GradedPricingStrategy {
    public BundlePricingStrategy(String productId, PurchaseInfo purchaseInfo,
            CreateOrderCallback<GetBookPriceResp> callback, Integer gradeIndex) {
        super(productId, purchaseInfo, callback, gradeIndex);
    }

    @Override
    public Integer getShoppingMode() {
        return 3;
    }
}
