/*
 * Builds the display strings for a coupon deduction in a book price view. The coupon's value comes
 * from the coupon info held by the parent class, and the currency settings come from a price
 * response. Each text method formats that value in one of two ways: with integer formatting or a
 * leading minus in virtual-currency mode, or with the currency display helper otherwise. The field
 * defaults stay in place only when no price response is given.
 */
package unnamed;

import com.huawei.reader.http.bean.UserCardCouponInfo;
import com.huawei.reader.http.response.GetBookPriceResp;
import com.huawei.reader.listen.R;

import java.text.NumberFormat;
import java.util.Locale;
import com.huawei.hvi.ability.util.AppContext;

public class CouponPriceItem extends AbsCoupon {
    public static final long serialVersionUID = -3450012992717123271L;
    /**
     * Currency settings passed to every CurrencyUtils display call; the constructor replaces all
     * three when a price response is supplied.
     */
    public String currencyCode = "CNY";
    public Integer fractionalCurrencyRate = 100;
    public Integer priceAccuracy = 1;

    public CouponPriceItem(UserCardCouponInfo userCardCouponInfo, GetBookPriceResp getBookPriceResp) {
        super(userCardCouponInfo);
        // With a null response the defaults stay in place; with a response all three fields take
        // whatever its getters return.
        if (getBookPriceResp != null) {
            this.currencyCode = getBookPriceResp.getCurrencyCode();
            this.fractionalCurrencyRate = getBookPriceResp.getFractionalCurrencyRate();
            this.priceAccuracy = getBookPriceResp.getPriceAccuracy();
        }
    }

    @Override
    public CharSequence getCurrentText(boolean showPositive) {
        if (this.mCouponInfo == null) {
            return "";
        }
        long value = 0;
        if (this.mCouponInfo.getValue() != null) {
            value = this.mCouponInfo.getValue().longValue();
        }
        if (showPositive) {
            return CurrencyUtils.getDisplayDirectPriceByName(value, this.currencyCode, this.fractionalCurrencyRate, this.priceAccuracy);
        }
        if (CurrencyUtils.isInVirtualCurrencyMode(this.currencyCode)) {
            return PriceForBookUtils.formatVirtualPrice(PriceCalculator.getLocalPrice(value * (-1), true), false);
        }
        return "-" + CurrencyUtils.getDisplayDirectPriceByName(value, this.currencyCode, this.fractionalCurrencyRate, this.priceAccuracy);
    }

    @Override
    public int getIconVisibility() {
        // 0 and 8 are Android's View.VISIBLE and View.GONE, so the icon shows only in
        // virtual-currency mode.
        return CurrencyUtils.isInVirtualCurrencyMode(this.currencyCode) ? 0 : 8;
    }

    @Override
    public CharSequence getTitleText() {
        // Unlike getCurrentText, a null value yields an empty title rather than being treated as
        // 0.
        if (this.mCouponInfo == null || this.mCouponInfo.getValue() == null) {
            return "";
        }
        long longValue = this.mCouponInfo.getValue().longValue();
        if (CurrencyUtils.isInVirtualCurrencyMode(this.currencyCode)) {
            // Virtual-currency amounts are shown as plain locale-grouped integers, with no
            // currency conversion.
            return NumberFormat.getIntegerInstance(Locale.getDefault()).format(longValue);
        }
        return CurrencyUtils.getDisplayDirectPriceByName(longValue, this.currencyCode, this.fractionalCurrencyRate, this.priceAccuracy);
    }

    @Override
    public String getVisuallyImpairedText() {
        // Builds the accessibility string from the formatted amount and the expiry time, formatted
        // by TimeUtils5 with the given pattern.
        if (this.mCouponInfo == null || this.mCouponInfo.getValue() == null) {
            return "";
        }
        String expireTime = TimeUtils5.formatUtcTimeWithYMD(this.mCouponInfo.getExpireTime(), "yyyy-MM-dd HH:mm:ss");
        return ResourceUtils.getString(AppContext.getContext(), R.string.overseas_purchase_talkback_coupon_deduction, CurrencyUtils.getDisplayDirectPriceByName(this.mCouponInfo.getValue().longValue(), this.currencyCode, this.fractionalCurrencyRate, this.priceAccuracy), expireTime);
    }
}
