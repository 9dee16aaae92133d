/*
 * Works out the coupon options for a book purchase from a price response. Each user coupon is
 * filed as rebate, discount or deduct by its type and subtype, and rebate coupons are kept only
 * when PriceCalculator accepts them for this response. Each list is then sorted by its own
 * comparator and handed, with the response, to CouponBestPlan, whose computed plan goes into the
 * returned CouponSelectionModel.
 */
package unnamed;

import com.huawei.reader.http.bean.UserCardCouponInfo;
import com.huawei.reader.http.response.GetBookPriceResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 卡券工具类
 */
public class CardCouponUtil {
    /**
     * 计算优惠方案
     */
    public static CouponSelectionModel genCouponData(GetBookPriceResp resp) {
        if (resp == null) {
            AppLog2.error5("Purchase_CardCouponUtil", "resp is null");
            return null;
        }

        // A missing coupon list becomes an empty list, which ends in the empty-data null return
        // below.
        List<UserCardCouponInfo> userCardCouponInfoList = CollectionUtils.getNonNullList(resp.getUserCardCouponInfoList());
        List<UserCardCouponInfo> bookRebateCoupons = new ArrayList<>();
        List<UserCardCouponInfo> bookDiscountCoupons = new ArrayList<>();
        List<UserCardCouponInfo> bookDeductCoupons = new ArrayList<>();

        for (UserCardCouponInfo data : userCardCouponInfoList) {
            if (isBookRebateCoupon(data)) {
                if (PriceCalculator.canUseRebateCoupon(resp, data)) {
                    bookRebateCoupons.add(data);
                }
            } else if (isBookDiscountCoupon(data)) {
                bookDiscountCoupons.add(data);
            } else if (isBookDeductCoupon(data)) {
                bookDeductCoupons.add(data);
            } else {
                // Coupons of any other type are dropped after logging, so they never appear in the
                // model.
                AppLog2.error5("Purchase_CardCouponUtil", "unsupported type:" + data.getType() + ", subtype:" + data.getSubType());
            }
        }
        // 图书返券排序
        Collections.sort(bookRebateCoupons, new BookRebateCouponComparator());
        // 图书折扣券排序
        Collections.sort(bookDiscountCoupons, new BookDiscountCouponComparator());
        // 图书抵扣券排序
        Collections.sort(bookDeductCoupons, new BookDeductCouponComparator());

        // 计算各种券的使用组合方案
        CouponBestPlan couponBestPlan = new CouponBestPlan(bookRebateCoupons, bookDiscountCoupons, bookDeductCoupons, resp);
        couponBestPlan.calculateBestPlan();
        // Null when no coupon survived filtering, including when every rebate coupon was rejected
        // by PriceCalculator.
        if (bookRebateCoupons.size() == 0 && bookDiscountCoupons.size() == 0 && bookDeductCoupons.size() == 0) {
            AppLog2.error5("Purchase_CardCouponUtil", "data is empty");
            return null;
        }
        return new CouponSelectionModel(bookRebateCoupons, bookDiscountCoupons, bookDeductCoupons, resp, couponBestPlan);
    }

    /**
     * 判断是否是图书抵扣券
     */
    public static boolean isBookDeductCoupon(UserCardCouponInfo cardCouponUtil) {
        // All three checks require type 1 and differ only in subtype: 3 here, 1 for discount, 4
        // for rebate; a null coupon matches none.
        if (cardCouponUtil != null && cardCouponUtil.getType() == 1 && cardCouponUtil.getSubType() == 3)
            return true;
        return false;
    }

    /**
     * 判断是否是图书折扣券
     */
    public static boolean isBookDiscountCoupon(UserCardCouponInfo cardCouponUtil) {
        if (cardCouponUtil != null && cardCouponUtil.getType() == 1 && cardCouponUtil.getSubType() == 1) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是图书返券。
     */
    public static boolean isBookRebateCoupon(UserCardCouponInfo cardCouponUtil) {
        if (cardCouponUtil != null && cardCouponUtil.getType() == 1 && cardCouponUtil.getSubType() == 4) {
            return true;
        }
        return false;
    }
}
