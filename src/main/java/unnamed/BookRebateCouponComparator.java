/*
 * Sorts user card coupons so that book-rebate coupons with a larger value come first. Ties are
 * broken by comparing expiry times with the "yyyy-MM-dd HH:mm:ss" pattern through TimeUtils5. An
 * entry that fails the rebate-coupon check is logged and ordered ahead of the other one.
 */
package unnamed;

import com.huawei.reader.http.bean.UserCardCouponInfo;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 书籍返利券比较器类
 *
 */
public class BookRebateCouponComparator implements Serializable, Comparator<UserCardCouponInfo> {
    public static final long serialVersionUID = 6043893473490195695L;

    // 比较逻辑为：1、value值大的在前 2、当value值相等，按过期时间比较
    @Override
    public int compare(UserCardCouponInfo cardCouponInfo1, UserCardCouponInfo cardCouponInfo2) {
        // Two nulls compare equal. A single null goes on to the type checks below.
        if (cardCouponInfo1 == null && cardCouponInfo2 == null) {
            return 0;
        }

        // A first argument that is not a rebate coupon returns -1, which places it first, and the
        // second argument is then never checked.
        if (!CardCouponUtil.isBookRebateCoupon(cardCouponInfo1)) {
            AppLog2.error5("Purchase_BookRebateCouponComparator", "compare, error type t1");
            return -1;
        }

        if (!CardCouponUtil.isBookRebateCoupon(cardCouponInfo2)) {
            AppLog2.error5("Purchase_BookRebateCouponComparator", "compare, error type t2");
            return 1;
        }

        // Values sort in descending order: values 10 and 5 give -1, so the coupon worth 10 comes
        // first.
        if (cardCouponInfo1.getValue() > cardCouponInfo2.getValue()) {
            return -1;
        } else if (cardCouponInfo1.getValue() < cardCouponInfo2.getValue()) {
            return 1;
        } else {
            // With equal values, the expiry-time comparison decides the order, and its direction
            // is set by TimeUtils5.
            return TimeUtils5.compareDate(cardCouponInfo1.getExpireTime(), cardCouponInfo2.getExpireTime(),
                    "yyyy-MM-dd HH:mm:ss");
        }
    }
}
