/*
 * Turns a discount coupon's value into display and talkback text. The static helpers accept values
 * 1..99; getCurrentText, getTitleText and getVisuallyImpairedText read the value from the coupon
 * info and return an empty string when the info or its value is null.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.huawei.reader.http.bean.UserCardCouponInfo;
import com.huawei.reader.listen.R;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * 折扣券
 *
 */
public class DiscountCouponItem extends AbsCoupon {
    /** 序列号 */
    public static final long serialVersionUID = -2978078044621170233L;

    public DiscountCouponItem(UserCardCouponInfo couponInfo) {
        super(couponInfo);
    }

    /**
     * Accepts only 1..99 and returns an empty string outside it. In percent mode the text is the
     * share still paid: realValue 20 gives (100 - 20) / 100 = 0.8, shown as "80%" in an English
     * locale. R-coin mode shows the share still paid in tenths (PurchaseUtil.formatDiscountToString).
     */
    public static String getDiscountText(int realValue) {
        String result = "";
        if (realValue < 1 || realValue > 99) {
            AppLog2.d("Purchase_DiscountCoupon", "getDiscountText2ForVisuallyImpaired discount is not in the range.");
            return result;
        }

        if (CurrencyUtils.isShowRCoin()) {
            result = PurchaseUtil.formatDiscountToString(100 - realValue);
        } else {
            // Zero fraction digits on both bounds round to a whole percent: value 33 gives 0.67,
            // shown as "67%".
            NumberFormat nf = NumberFormat.getPercentInstance(Locale.getDefault());
            nf.setMaximumFractionDigits(0);
            nf.setMinimumFractionDigits(0);
            result = nf.format((100 - realValue) / 100d);
        }
        return result;
    }

    public static String getDiscountTextWithSign(int realValue) {
        if (realValue < 1 || realValue > 99) {
            AppLog2.d("Purchase_DiscountCoupon", "getDiscountText2 discount is not in the range.");
            return "";
        }

        // Percent mode adds a minus prefix, so value 20 shows as "-80%"; R-coin mode adds no sign.
        String sign = "-";
        if (CurrencyUtils.isShowRCoin()) {
            sign = "";
        }

        return sign + getDiscountText(realValue);
    }

    @Override
    public CharSequence getCurrentText(boolean isForVisuallyImpaired) {
        if (mCouponInfo == null) {
            return "";
        }

        Long amount = mCouponInfo.getValue();
        if (amount == null) {
            return "";
        }

        // Visually impaired callers get the unsigned text; all other callers get the signed form.
        return isForVisuallyImpaired ? getDiscountText(amount.intValue()) : getDiscountTextWithSign(amount.intValue());
    }

    @Override
    public int getIconVisibility() {
        // The icon is shown for every discount coupon.
        return View.VISIBLE;
    }

    @Override
    public CharSequence getTitleText() {
        if (mCouponInfo == null || mCouponInfo.getValue() == null) {
            return "";
        }
        return getDiscountTextWithSign(mCouponInfo.getValue().intValue());
    }

    @Override
    public String getVisuallyImpairedText() {
        if (mCouponInfo == null || mCouponInfo.getValue() == null) {
            return "";
        }
        Context context = AppContext2.getContext();
        // The expiry time is converted by TimeUtils5 with the given pattern. It is then filled
        // into the talkback string resource after the unsigned discount text.
        String date = TimeUtils5.formatUtcTimeWithYMD(mCouponInfo.getExpireTime(), "yyyy-MM-dd HH:mm:ss");
        return ResUtils.getString(context, R.string.overseas_purchase_talkback_coupon_discount, getDiscountText(mCouponInfo.getValue().intValue()), date);
    }
}
