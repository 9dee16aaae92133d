/*
 * Holds the price figures of one book purchase in a shared instance, copies them from a
 * GetBookPriceResp, and reads them back with null amounts turned into 0.
 */
package unnamed;

import com.huawei.reader.http.response.GetBookPriceResp;
import com.huawei.reader.utils.base.CollectionUtils;

public class BookPriceInfo2 {

    /**
     * Created eagerly, so getInstance always returns this same object and every caller sees the
     * prices set last.
     */
    public static final BookPriceInfo2 instance = new BookPriceInfo2();

    public int buyAmount;

    /**
     * 金额
     */
    public Integer promotionPrice;

    // 代金券面额
    public Long voucherAmount;

    // 书币金额
    public Long vCurrencyAmount;

    public static BookPriceInfo2 getInstance() {
        return instance;
    }

    public int getBuyAmount() {
        return buyAmount;
    }

    /**
     * An unset or null amount reads as 0 here and in the two getters below.
     */
    public int getPrice () {
        if (promotionPrice == null) {
            return  0;
        } else {
            return promotionPrice;
        }
    }

    public long getVoucherAmount() {
        if (voucherAmount == null) {
            return 0;
        } else {
            return voucherAmount;
        }
    }

    public long getvCurrencyAmount() {
        if (vCurrencyAmount == null) {
            return 0;
        } else {
            return vCurrencyAmount;
        }
    }


    public void setV004CancelData(GetBookPriceResp bookPriceResp) {
        // A null response leaves the previous values in place; buyAmount is the count of chapters
        // still to buy.
        if (bookPriceResp != null) {
            this.vCurrencyAmount = bookPriceResp.getvCurrencyAmount();
            this.voucherAmount = bookPriceResp.getVoucherAmount();
            this.promotionPrice = bookPriceResp.getPromotionPrice();
            this.buyAmount = CollectionUtils.getListSize(bookPriceResp.getNeedBuyChapterSerials());
        }
    }
}
