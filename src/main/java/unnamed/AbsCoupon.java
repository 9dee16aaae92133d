package unnamed;

import com.huawei.reader.http.bean.UserCardCouponInfo;
import com.huawei.reader.listen.R;

import java.io.Serializable;

/**
 * Because this class is Serializable, mCouponInfo must also be serializable, or writing the object
 * fails at runtime.
 */
public abstract class AbsCoupon implements VoucherItem, Serializable {
    public static final long serialVersionUID = -7525929669406442207L;

    public UserCardCouponInfo mCouponInfo;

    public AbsCoupon(UserCardCouponInfo mCouponInfo) {
        this.mCouponInfo = mCouponInfo;
    }

    @Override
    public Long getMinConsumeAmount() {
        if (mCouponInfo != null) {
            return mCouponInfo.getMinConsumeAmount();
        }
        // Without coupon info, Long.MAX_VALUE makes the minimum spend impossible for any amount to
        // reach.
        return Long.MAX_VALUE;
    }

    @Override
    public String getExpireTime() {
        if (mCouponInfo != null) {
            // The expire time goes into a localized string as "yyyy-MM-dd HH:mm:ss".
            return ResUtils.getString(AppContext2.getContext(), R.string.overseas_purchase_coupon_expired_time,
                TimeUtils5.formatUtcTimeWithYMD(mCouponInfo.getExpireTime(), "yyyy-MM-dd HH:mm:ss"));
        }
        AppLog2.error5("Purchase_AbsCoupon", "getExpireTime mCouponInfo is null");
        return "";
    }

    @Override
    public Long getId() {
        if (mCouponInfo != null) {
            return mCouponInfo.getId();
        }
        // The id falls back to null, whereas the value falls back to 0L and the expire time to "".
        return null;
    }

    @Override
    public Long getValue() {
        if (mCouponInfo != null) {
            return mCouponInfo.getValue();
        }
        return 0L;
    }
}
