package unnamed;

import com.huawei.reader.http.response.GetBookPriceResp;

import java.util.Collections;
import java.util.List;

/**
 * Prices a shopping grade (shopping mode 1): the grade's number of chapters from the reader's
 * current chapter on. Without a grade index given, the one of the purchase's chosen grade is sent.
 */
public class GradedPricingStrategy extends BookPricingTask {
    private final Integer gradeIndex;

    public GradedPricingStrategy(String productId, PurchaseInfo purchaseInfo,
            CreateOrderCallback<GetBookPriceResp> callback) {
        this(productId, purchaseInfo, callback,
                purchaseInfo.getShoppingGrade() == null ? null : purchaseInfo.getShoppingGrade().getGradeIndex());
    }

    public GradedPricingStrategy(String productId, PurchaseInfo purchaseInfo,
            CreateOrderCallback<GetBookPriceResp> callback, Integer gradeIndex) {
        super(productId, purchaseInfo, callback);
        this.gradeIndex = gradeIndex;
    }

    @Override
    public Integer getShoppingMode() {
        return 1;
    }

    @Override
    public Integer getGradeIndex() {
        return gradeIndex;
    }

    @Override
    public List<Integer> getChapterSerials() {
        return Collections.singletonList(bookHolder.getCurrentChapterSerial());
    }
}
