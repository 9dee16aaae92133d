/*
 * Sorts book discount coupons by face value in ascending order, and breaks ties by expiry time
 * parsed with the "yyyy-MM-dd HH:mm:ss" pattern. A coupon that fails the discount-coupon check
 * sorts before the other one.
 */
package unnamed;

import com.huawei.reader.http.bean.UserCardCouponInfo;

import java.io.Serializable;
import java.util.Comparator;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 电子书折扣券的比较类
 */
public class BookDiscountCouponComparator implements Serializable, Comparator<UserCardCouponInfo> {
    private static final String TAG = "Purchase_BookDiscountCouponComparator";

    public static final long serialVersionUID = -7430985423417575909L;

    @Override
    public int compare(UserCardCouponInfo t1, UserCardCouponInfo t2) {
        // Two nulls compare as equal. A single null goes on to the type checks below.
        if (t1 == null && t2 == null) {
            return 0;
        }

        // t1 is checked first, so when both coupons fail the check the result is -1.
        if (!CardCouponUtil.isBookDiscountCoupon(t1)) {
            Logger.e(TAG, "compare, error type t1");
            return -1;
        }

        if (!CardCouponUtil.isBookDiscountCoupon(t2)) {
            Logger.e(TAG, "compare, error type t2");
            return 1;
        }

        if (t1.getValue() > t2.getValue()) {
            return 1;
        }

        if (t1.getValue() < t2.getValue()) {
            return -1;
        }

        // Equal values fall back to comparing the expiry date strings.
        return TimeUtils5.compareDate(t1.getExpireTime(), t2.getExpireTime(), "yyyy-MM-dd HH:mm:ss");
    }
}
