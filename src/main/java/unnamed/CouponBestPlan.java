package unnamed;

import com.huawei.reader.http.bean.UserCardCouponInfo;
import com.huawei.reader.http.response.GetBookPriceResp;

import java.util.List;

/**
 * The coupon combination that saves the most on a priced purchase (CardCouponUtil), computed as
 * PriceCalculator prices a selection: a rebate coupon alone (the batch-discounted total less its
 * value), or a discount coupon and/or a deduct coupon (the total at the coupon's discount, less the
 * deduct coupon's value). Each plan is the index of the coupon to preselect in its list, -1 for none.
 */
public class CouponBestPlan {
    private final List<UserCardCouponInfo> rebateCoupons;
    private final List<UserCardCouponInfo> discountCoupons;
    private final List<UserCardCouponInfo> deductCoupons;
    private final GetBookPriceResp resp;

    private int rebateBestPlan = -1;
    private int discountBestPlan = -1;
    private int deductBestPlan = -1;
    private long costSaving;

    public CouponBestPlan(List<UserCardCouponInfo> rebateCoupons, List<UserCardCouponInfo> discountCoupons,
            List<UserCardCouponInfo> deductCoupons, GetBookPriceResp resp) {
        this.rebateCoupons = rebateCoupons;
        this.discountCoupons = discountCoupons;
        this.deductCoupons = deductCoupons;
        this.resp = resp;
    }

    public void calculateBestPlan() {
        long promotionPrice = BookPriceCalculator.getPromotionPrice(resp);
        long batchPrice = PriceCalculator.multiplyRoundForDiscount(BookPriceCalculator.getTotal(resp),
                BookPriceCalculator.getBatchDiscount(resp), resp);
        for (int r = 0; r < rebateCoupons.size(); r++) {
            UserCardCouponInfo rebate = rebateCoupons.get(r);
            if (rebate.getValue() != null && rebate.getMinConsumeAmount() != null
                    && batchPrice >= rebate.getMinConsumeAmount()) {
                consider(promotionPrice - Math.max(0, batchPrice - rebate.getValue()), r, -1, -1);
            }
        }
        for (int d = -1; d < discountCoupons.size(); d++) {
            Long discount = d < 0 ? null : discountCoupons.get(d).getValue();
            if (d >= 0 && discount == null) {
                continue;
            }
            long price = discount == null ? promotionPrice
                    : PriceCalculator.multiplyRoundForDiscount(batchPrice, discount, resp);
            for (int e = -1; e < deductCoupons.size(); e++) {
                Long deduct = e < 0 ? Long.valueOf(0) : deductCoupons.get(e).getValue();
                if (deduct != null) {
                    consider(promotionPrice - Math.max(0, price - deduct), -1, d, e);
                }
            }
        }
    }

    /** A plan replaces the best so far only when it saves strictly more. */
    private void consider(long saving, int rebate, int discount, int deduct) {
        if (saving > costSaving) {
            costSaving = saving;
            rebateBestPlan = rebate;
            discountBestPlan = discount;
            deductBestPlan = deduct;
        }
    }

    public int getRebateBestPlan() {
        return rebateBestPlan;
    }

    public int getDiscountBestPlan() {
        return discountBestPlan;
    }

    public int getDeductBestPlan() {
        return deductBestPlan;
    }

    public long getCostSaving() {
        return costSaving;
    }
}
