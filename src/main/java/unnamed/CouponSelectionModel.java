/*
 * Holds the coupon choices for buying a book, split into rebate, deduct and discount panels. The
 * constructor fills each panel from its coupon list and the best-plan part of CouponBestPlan. It
 * then lays out rebate and deduct as a top/bottom pair or as normal lists, and builds
 * expandableCouponList in display order. Later calls move each panel's selection between current,
 * cached and best plan. collectSelectedCouponIds gathers the chosen ids for the purchase.
 */
package unnamed;

import android.content.Context;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.http.bean.UserCardCouponInfo;
import com.huawei.reader.http.response.GetBookPriceResp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 书籍优惠券选择数据
 */
public class CouponSelectionModel implements Serializable {


    public static final long serialVersionUID = 3989935847814815946L;



    public final CouponPanel discountList = new CouponPanel(2);

    public final CouponPanel deductList = new CouponPanel(1);

    public final CouponPanel rebateList = new CouponPanel(0);

    /**
     * Display order of the panels. get(index) and size() read this list, and it stays empty when
     * the constructor gets a null CouponBestPlan.
     */
    public final List<CouponPanel> expandableCouponList = new ArrayList<>();

    public long costSaving = 0;//组合购买后总优惠金额

    public String currencyCode = "CNY";

    /**
     * Passed to CurrencyUtils.getAccuracyPrice when formatting the saving. It keeps the default 1
     * unless a book price response supplies another value.
     */
    public Integer priceAccuracy = 1;

    public CouponSelectionModel(List<UserCardCouponInfo> rebateCardCodePagList,
                                List<UserCardCouponInfo> discountCardCodePagList,
                                List<UserCardCouponInfo> deductCardCodePagList, GetBookPriceResp bookPriceResp, CouponBestPlan couponBestPlan) {
        // With no best plan, nothing is initialised: the panels keep their defaults, costSaving
        // stays 0 and size() returns 0.
        if (couponBestPlan != null) {

            // A null price response keeps the CNY and 1 defaults, but it is still passed on to
            // each initData call.
            if (bookPriceResp != null){
                currencyCode = bookPriceResp.getCurrencyCode();
                priceAccuracy = bookPriceResp.getPriceAccuracy();
            }

            //#3、初始化设置优惠券数据
            rebateList.initData(rebateCardCodePagList, bookPriceResp, couponBestPlan.getRebateBestPlan());

            deductList.initData(deductCardCodePagList, bookPriceResp, couponBestPlan.getDeductBestPlan());


//          #1、设置可用列表
            if (rebateList.hasCoupon() && deductList.hasCoupon()) {
                //#1.1、有返利券有回填券，回填券有推荐时回填券在上，否则返利券在上
                if (deductList.hasRecommended()) {
                    // The bottom list receives the size of the list placed above it, so its layout
                    // can follow the top list's entries.
                    deductList.initCardListTypeAndStatus(CouponPanel.CouponListType.LIST_TOP);
                    rebateList.initCardListTypeAndStatus(CouponPanel.CouponListType.LIST_BOTTOM, deductList.getCouponList().size());
                } else {
                    rebateList.initCardListTypeAndStatus(CouponPanel.CouponListType.LIST_TOP);
                    deductList.initCardListTypeAndStatus(CouponPanel.CouponListType.LIST_BOTTOM, rebateList.getCouponList().size());
                }
            } else {
                //#1.2、未同时有返利券和回填券，按普通列表展示
                rebateList.initCardListTypeAndStatus(CouponPanel.CouponListType.NORMAL);
                deductList.initCardListTypeAndStatus(CouponPanel.CouponListType.NORMAL);
            }
            // The discount panel is filled after the rebate/deduct layout and is always shown as a
            // normal list.
            discountList.initData(discountCardCodePagList, bookPriceResp, couponBestPlan.getDiscountBestPlan());
            discountList.initCardListTypeAndStatus(CouponPanel.CouponListType.NORMAL);

             costSaving = couponBestPlan.getCostSaving();
            expandableCouponList.clear();
            // The order follows deductList.hasRecommended() even when only one of the two lists
            // has coupons. In that case both were laid out as NORMAL above.
            if (deductList.hasRecommended()) {
                expandableCouponList.add(deductList);
                expandableCouponList.add(rebateList);
            } else {
                expandableCouponList.add(rebateList);
                expandableCouponList.add(deductList);
            }
            expandableCouponList.add(discountList);


        }
    }

    /**
     * 收集所有选中的券id
     *
     * @return 所有选中的券id
     */
    private List<Long> collectSelectedCouponIds() {
        // The order is discount, deduct, rebate. A panel that returns null has no selection and
        // adds nothing, so the result can be empty.
        List<Long> seletedCouponIds = new ArrayList<>();
        Long discount = discountList.getSelectedCouponId();
        if (discount != null) {
            seletedCouponIds.add(discount);
        }
        Long deduct = deductList.getSelectedCouponId();
        if (deduct != null) {
            seletedCouponIds.add(deduct);
        }
        Long rebate = rebateList.getSelectedCouponId();
        if (rebate != null) {
            seletedCouponIds.add(rebate);
        }
        return seletedCouponIds;
    }




    /**
     * Position 0 keeps only the rebate selection and resets the deduct and discount panels to -1.
     * Any other position resets only the rebate panel.
     */
    public void clearMutexCoupon(int position) {
        if (position == 0) {
            deductList.setSelected(-1);
            discountList.setSelected(-1);
        } else {
            rebateList.setSelected(-1);
        }
    }

    /**
     * 根据指定索引获取指定优惠券
     *
     * @param index 索引
     * @return 指定优惠券
     */
    public CouponPanel get(int index) {
        // The index follows expandableCouponList order. How an out-of-range index is handled is
        // left to CollectionUtils.getListElement.
        return CollectionUtils.getListElement(expandableCouponList,index);
    }

    public CouponPanel getDeductList() {
        return deductList;
    }

    public CouponPanel getDiscountList() {
        return discountList;
    }

    public CouponPanel getRebateList() {
        return rebateList;
    }

    /**
     * In virtual-currency mode the saving is formatted directly. Otherwise it is converted with
     * the exchange rate and fractional rate. For a China currency code the result gets a fixed
     * suffix character. For other codes it is wrapped in a string resource with a symbol. That
     * symbol comes from CurrencyUtils.getCurrencyCode(), not from this model's currencyCode field.
     */
    public String getRecommendPrice(Context context) {
        long actualCostSaving = costSaving;

        String priceText;
        boolean inVirtualCurrencyMode = CurrencyUtils.isInVirtualCurrencyMode(currencyCode);
        if (inVirtualCurrencyMode) {
            priceText = PriceCalculator.getLocalPrice(actualCostSaving, true);
        } else {
            int fractionalCurrencyRate = PurchaseUtil.getFractionalCurrencyRate();
            long price = CurrencyUtils.getPriceByVCurrency(actualCostSaving, PurchaseUtil.getExchangeRate(), fractionalCurrencyRate);
            if (CurrencyUtils.isChinaZh(currencyCode)) {
                priceText = CurrencyUtils.getAccuracyPrice(price, fractionalCurrencyRate, priceAccuracy) + "\u5143";
            } else {
                String symbol = CurrencyUtils.getDirectCurrencySymbol(CurrencyUtils.getCurrencyCode());
                priceText = ResUtils.getString(context, R.string.reader_common_price, symbol,
                        CurrencyUtils.getAccuracyPrice(price, Integer.valueOf(fractionalCurrencyRate), priceAccuracy));
            }
        }

        return priceText;
    }

    /**
     * 当前是否是最优方案
     *
     * @return 是否是最优方案
     */
    public boolean isBestPlan() {
        // True only when all three panels report their best plan.
        return  rebateList.isBestPlan()
                && deductList.isBestPlan()
                && discountList.isBestPlan();
    }

    /**
     * 回滚选择状态至优惠券初始选择
     */
    public void rollbackSelect() {
        // Restores what setSelectToCache stored, so setSelectToCache must run before the user
        // edits for a rollback to have a target.
        rebateList.setSelected(rebateList.getSelectedCache());
        deductList.setSelected(deductList.getSelectedCache());
        discountList.setSelected(discountList.getSelectedCache());
    }

    /**
     * 选择最优优惠券
     */
    public void setBestPlanToSelected() {
        // Applies each panel's own best plan. This does not update the cache, so rollbackSelect
        // still returns to the earlier cached choice.
        rebateList.setSelected(rebateList.getBestPlan());
        deductList.setSelected(deductList.getBestPlan());
        discountList.setSelected(discountList.getBestPlan());
    }

    /**
     * 缓存已选优惠券
     */
    public void setSelectToCache() {
        rebateList.setSelectedCache(rebateList.getSelected());
        deductList.setSelectedCache(deductList.getSelected());
        discountList.setSelectedCache(discountList.getSelected());
    }

    public static List<Long> genSelectedCouponList(CouponSelectionModel couponSelectionModel) {
        // A null model yields a new empty list, so callers can always iterate the result.
        return couponSelectionModel != null ? couponSelectionModel.collectSelectedCouponIds() : new ArrayList<>();
    }

    public int size() {
        return expandableCouponList.size();
    }
}
