/*
 * Supplies a BookPricingTask with fixed pricing inputs, shopping mode 4 with null chapter serials
 * and grade index, and passes product, purchase info and callback unchanged to the superclass.
 */
package unnamed;

import com.huawei.reader.http.response.GetBookPriceResp;

import java.util.List;

/**
 * 请求电子书价格
 */
public class BookPriceRequest2 extends BookPricingTask {
    public BookPriceRequest2(String productId, PurchaseInfo purchaseParams, CreateOrderCallback<GetBookPriceResp> createOrderCallback) {
        super(productId, purchaseParams, createOrderCallback);
    }

    @Override
    public List<Integer> getChapterSerials() {
        return null;
    }

    @Override
    public Integer getShoppingMode(){
        return 4;
    }

    @Override
    public Integer getGradeIndex() {
        return null;
    }
}
