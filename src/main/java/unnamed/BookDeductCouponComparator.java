/*
 * Orders book-deduction coupons: higher value first, then by expiry time through
 * TimeUtils5.compareDate with the pattern yyyy-MM-dd HH:mm:ss. A coupon that is not a
 * book-deduction coupon is logged and placed ahead of the other coupon.
 */
package unnamed;

import com.huawei.reader.http.bean.UserCardCouponInfo;

import java.io.Serializable;
import java.util.Comparator;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 书籍抵扣券的信息的比较器
 * 1.券的值降序
 * 2.券的过期时间比较
 */
public class BookDeductCouponComparator implements Serializable, Comparator<UserCardCouponInfo> {
    public static final long serialVersionUID = -2170500760313145522L;

    @Override
    public int compare(UserCardCouponInfo info1, UserCardCouponInfo info2) {
        if (null == info1 && null == info2) {
            return 0;
        }

        if (!CardCouponUtil.isBookDeductCoupon(info1)) {
            Logger.e("Purchase_BookDeductCouponComparator", "compare, error type t1");
            return -1;
        }

        if (!CardCouponUtil.isBookDeductCoupon(info2)) {
            Logger.e("Purchase_BookDeductCouponComparator", "compare, error type t2");
            return 1;
        }

        // Descending by value: values 500 and 300 return -1, putting the 500 coupon first.
        if (info1.getValue() > info2.getValue()) {
            return -1;
        }
        if (info1.getValue() < info2.getValue()) {
            return 1;
        }

        return TimeUtils5.compareDate(info1.getExpireTime(), info2.getExpireTime(), "yyyy-MM-dd HH:mm:ss");
    }
}
