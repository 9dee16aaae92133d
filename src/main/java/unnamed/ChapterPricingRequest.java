/*
 * Supplies the chapter list for a price query with shopping mode 2 and no grade index, taking the
 * serials from the purchase holder. When the holder lists none, the current chapter serial alone
 * is priced.
 */
package unnamed;

import com.huawei.reader.http.response.GetBookPriceResp;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 对章节进行询价
 */
public class ChapterPricingRequest extends BookPricingTask {
    public ChapterPricingRequest(String key, PurchaseInfo bookHolder,
                                 CreateOrderCallback<GetBookPriceResp> callback) {
        super(key, bookHolder, callback);
    }

    @Override
    public List<Integer> getChapterSerials() {
        // A null list from the holder becomes a non-null one before the checks.
        List<Integer> chapterSerials = CollectionUtils.getNonNullList(bookHolder.getChapterSerials());
        if (CollectionUtils.isNotEmpty(chapterSerials)) {
            // A single serial 0, or a current serial 0 in the fallback, is still returned; the
            // only reaction is an error log.
            if (chapterSerials.size() == 1 && chapterSerials.get(0) == 0) {
                AppLog2.error5("Purchase_PricingByShoppingModeSelect",
                        "getChapterSerials mParams.getChapterSerials ERROR, pricing will fail");
            }
        } else {
            chapterSerials = new ArrayList<>(1);
            chapterSerials.add(bookHolder.getCurrentChapterSerial());
            if (bookHolder.getCurrentChapterSerial() == 0) {
                AppLog2.error5("Purchase_PricingByShoppingModeSelect",
                        "getChapterSerials mParams.getCurrentChapterSerial ERROR, pricing will fail");
            }
        }
        return chapterSerials;
    }

    @Override
    public Integer getShoppingMode() {
        return 2;
    }

    @Override
    public Integer getGradeIndex() {
        return null;
    }
}
