/*
 * Computes book purchase amounts from a price response and the user's coupon selection, or from
 * batch price data for bulk purchases. Each amount builds on the one before it: first the
 * promotion price or the coupon-adjusted price, then the part the voucher balance covers, then the
 * part the virtual-currency balance covers. Whatever remains is the shortfall, which
 * resetRechargeInfo turns into a recharge offer. In these chains a selected rebate coupon takes
 * precedence over discount and deduct coupons. Percentage discounts go through
 * multiplyRoundForDiscount, and amounts are formatted with the locale's integer format.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.Promotion;
import com.huawei.reader.http.bean.RechargeInfo;
import com.huawei.reader.http.bean.ShoppingGrade;
import com.huawei.reader.http.bean.UserCardCouponInfo;
import com.huawei.reader.http.response.GetBookPriceResp;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.impl.bean.BatchBookPrice;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * price utils
 *
 */
public class PriceCalculator {
    private static final String TAG = "Purchase_PriceUtil";

    /**
     * 优惠券金额四舍五入算法
     *
     * @param value    优惠券金额
     * @param discount 折扣
     * @return 四舍五入后的值
     */
    public static long multiplyRoundForDiscount(long value, long discount, GetBookPriceResp resp) {
        // Discount is a percentage, and adding 50 before dividing by 100 rounds half up: 199 at 85
        // gives (16915 + 50) / 100 = 169. A nonzero price never becomes free: 1 at 30 gives 0,
        // which is raised to 1 before getRoundPrice.
        long result = (value * discount + 50) / 100;
        return BookPriceCalculator.getRoundPrice(resp, result == 0 ? 1 : result);
    }

    /**
     * 零钱 / 书币 抵扣
     *
     * @param total 总价格
     * @param price 价格信息
     * @return 书币抵扣金额
     */
    public static long getBalanceDeductions(int total, BatchBookPrice price) {
        // The virtual-currency balance is the cap, and the voucher balance is taken off the total
        // first; price must be non-null because it is dereferenced. For example, total 500,
        // voucher 120 and virtual currency 300 give 380 and then min(300, 380) = 300, clamped at
        // 0.
        Long voucherBalance = price.getvCurrencyBalance();
        if (voucherBalance == null) {
            voucherBalance = 0L;
        }
        Long vCurrencyBalance = price.getVoucherBalance();
        int result = total;
        if (vCurrencyBalance != null) {
            result -= vCurrencyBalance;
        }
        return Math.max(0, Math.min(voucherBalance, result));
    }

    /**
     * 零钱 / 书币 抵扣
     *
     * @param resp   书价响应
     * @param model  优惠券选择model
     * @return 书币抵扣金额
     */
    public static long getBalanceDeductions(GetBookPriceResp resp, CouponSelectionModel model) {
        // Limits the virtual-currency deduction to whatever getNeedPayPrice leaves after coupons
        // and vouchers.
        return Math.min(BookPriceCalculator.getVCurrencyBalance(resp), getNeedPayPrice(resp, model));
    }

    /**
     * 零钱抵扣
     *
     * @param total 待补款金额
     * @param price 价格信息
     * @return 零钱抵扣数量
     */
    public static int getNeedPayVoucher(int total, BatchBookPrice price) {
        // A missing price or voucher balance counts as zero. Total 500 with voucher 120 gives 120;
        // total 80 with voucher 120 gives 80.
        long balance = 0L;
        if (price != null) {
            Long voucherBalance = price.getVoucherBalance();
            if (voucherBalance != null) {
                balance = voucherBalance;
            }
        }
        return (int) Math.min(total, balance);
    }

    /**
     * 零钱抵扣
     *
     * @param model 优惠券选择model
     * @return 补款零钱个数
     */
    public static long getNeedPayVoucher(GetBookPriceResp resp, CouponSelectionModel model) {
        long total;
        // A rebate coupon replaces the discount-and-deduct path, so a selected deduct coupon is
        // not subtracted when a rebate is in use. A negative intermediate value is clamped to 0
        // before it is capped by the voucher balance.
        if (hasRebateCoupon(model)) {
            total = getRebatePrice(resp, model);
        } else {
            total = getDiscountPrice(resp, model) - getDeductCouponValue(model);
        }
        if (total < 0) {
            total = 0;
        }
        return Math.min(total, BookPriceCalculator.getVoucherBalance(resp));
    }

    /**
     * 返回需要补款的价格
     *
     * @param total 待补款价格
     * @param price 价格信息
     * @return 需要补款的价格
     */
    public static long getNeedPayPrice(int total, BatchBookPrice price) {
        long result = total;
        if (price != null) {
            Long vCurrencyBalance = price.getVoucherBalance();
            if (vCurrencyBalance != null) {
                result -= vCurrencyBalance;
            }
            if (result < 0) {
                result = 0;
            }
        }
        return result;
    }

    /**
     * 返回需要补款的价格
     *
     * @param resp   书价响应
     * @param model  优惠券选择model
     * @return 需要补款的价格
     */
    public static long getNeedPayPrice(GetBookPriceResp resp, CouponSelectionModel model) {
        long needPayPrice;
        if (hasRebateCoupon(model)) {
            needPayPrice = getRebatePrice(resp, model);
        } else {
            needPayPrice = getDiscountPrice(resp, model) - getDeductCouponValue(model);
        }
        // The voucher balance is removed after coupons: a coupon price of 300 with voucher 120
        // leaves 180 for virtual currency or recharge.
        needPayPrice -= BookPriceCalculator.getVoucherBalance(resp);
        if (needPayPrice < 0) {
            needPayPrice = 0;
        }
        return needPayPrice;
    }

    /**
     * 是否需要补款
     *
     * @param resp  书价响应
     * @param model 优惠券选择model
     * @return 是否需要补款
     */
    public static boolean needPayAnother(GetBookPriceResp resp, CouponSelectionModel model) {
        return getNeedPayAnother(resp, model) > 0;
    }

    /**
     * 返回需要补款金额
     *
     * @param total 待补款价格
     * @param price 优惠信息
     * @return 需要补款金额
     */
    public static long getNeedPayAnother(int total, BatchBookPrice price) {
        // With no price data the whole total is outstanding. Otherwise both balances are
        // subtracted and the result is clamped, e.g. 500 - 120 - 300 = 80.
        if (price == null) {
            return total;
        }
        long result = total;
        if (price.getVoucherBalance() != null) {
            result -= price.getVoucherBalance();
        }
        if (price.getvCurrencyBalance() != null) {
            result -= price.getvCurrencyBalance();
        }
        if (result < 0) {
            result = 0;
        }
        return result;
    }

    /**
     * 返回需要补款金额
     * @param resp   书价响应
     * @param model  优惠券选择model
     * @return 需要补款金额
     */
    public static long getNeedPayAnother(GetBookPriceResp resp, CouponSelectionModel model) {
        // Last step of the chain: 180 left after vouchers minus 150 virtual currency means 30 must
        // be recharged, while 180 - 200 clamps to 0.
        long deduction = getNeedPayPrice(resp, model);
        deduction -= BookPriceCalculator.getVCurrencyBalance(resp);
        if (deduction < 0) {
            deduction = 0;
        }
        return deduction;
    }

    /**
     * 返回需要标清原价的原价金额
     *
     * @param type  书籍类型
     * @param total 原价金额
     * @param grade 分级折扣
     * @param resp  书价信息
     * @return 返回需要标清原价的原价金额
     */
    public static int getOriginalPrice(final int type, int total, ShoppingGrade grade, @NonNull GetBookPriceResp resp) {
        int oriPrice;
        if (resp == null) {
            AppLog2.error5(TAG, "getOriginalPrice GetBookPriceResp is null!");
            return 0;
        }
        oriPrice = resp.getTotal();
        if (type == BookInfo.PayType.PAYTYPE_HUNDRED_WORD.getType()) {
            return oriPrice;
        }
        if (grade == null) {
            // When no grade is given, grades are sorted by amount and one is picked by the number
            // of chapters still to buy, so getNeedBuyChapterSerials() must be non-null. If no
            // grade results, the response total is returned.
            List<ShoppingGrade> shoppingGrades = CollectionUtils.getNonNullList(resp.getShoppingGrades());
            PurchaseUtil.sortGradeListByAmount(shoppingGrades, true, true);
            // 如果分级折扣为null，通过需购章节数量筛选出当前分级
            grade = PurchaseUtil.getCurrentGrade(shoppingGrades, resp.getNeedBuyChapterSerials().size());
        }
        // 当前章节有分级折扣时，原价需基于当前折扣计算
        if (grade != null) {
            Promotion promotion = resp.getPromotion();
            // The promotion price falls back to total, and is replaced by the promotion's price,
            // or by its discount price for promotion type 3; total is passed as the parse fallback
            // in both cases.
            int promotionPrice = total;
            if (promotion != null) {
                promotionPrice = FloatUtils.parseInt(promotion.getPrice(), total);
                if (promotion.getPromotionType() == 3) {
                    promotionPrice = FloatUtils.parseInt(promotion.getDiscountPrice(), total);
                }
            }
            // In further-discount mode the grade amount multiplies the promotion price, otherwise
            // the plain total; total 10, promotion 8 and amount 20 give 160 or 200.
            if (PurchaseUtil.currentGradeIsInFurtherDiscountMode(grade)) {
                oriPrice = promotionPrice * grade.getAmount();
            } else {
                oriPrice = total * grade.getAmount();
            }
        }
        return oriPrice;
    }

    /**
     * 返回需要标清原价的原价金额
     *
     * @param resp  书价信息
     * @param model 优惠券选择model
     * @param type  书籍类型
     * @return 返回需要标清原价的原价金额
     */
    public static long getOriginalPrice(GetBookPriceResp resp, CouponSelectionModel model, int type) {
        long total = BookPriceCalculator.getTotal(resp);
        // A selected coupon, a batch discount outside 1 to 99, or no promotion all return the
        // undiscounted total, so only a promotion on top of a real batch discount gets a derived
        // original price.
        if (hasDiscountCoupon(model) || hasRebateCoupon(model)) {
            AppLog2.info3(TAG, "getOriginalPrice use discount or rebate coupon");
            return total;
        }
        int discount = BookPriceCalculator.getBatchDiscount(resp);

        if (discount >= 100 || discount <= 0) {
            // discount <= 0，此属于系统性质异常
            AppLog2.info3(TAG, "getOriginalPrice no discount or discount ERROR");
            return total;
        }
        if (!BookPriceCalculator.hasPromotion(resp)) {
            AppLog2.info3(TAG, "getOriginalPrice no promotion");
            return total;
        }
        Promotion promotion = resp.getPromotion();
        // Per-chapter books with promotion type 2 or 3 and a discount price use that price times
        // the chapters to buy. A chapter count of 0 falls through to the general formula.
        if (type == BookInfo.PayType.PAYTYPE_PER_CHAPTER.getType()
                && (promotion.getPromotionType() == 3 || promotion.getPromotionType() == 2) && promotion.getDiscountPrice() != null) {
            long disPrice = promotion.getDiscountPrice().intValue();
            int needBuyChapterSum = BookPriceCalculator.getNeedBuyChapterAmount(resp);
            if (needBuyChapterSum != 0) {
                return disPrice * needBuyChapterSum;
            }
        }
        // Reverses the batch discount: promotion price 160 at discount 80 gives 16000 / 80 = 200
        // before getRoundPrice. The discount is in 1..99 here, so the divisor is nonzero.
        return BookPriceCalculator.getRoundPrice(resp, BookPriceCalculator.getPromotionPrice(resp) * 100 / discount);
    }

    /**
     * 返回显示的价格数字
     *
     * @param resp  书价信息
     * @param model 优惠券选择model
     * @return 显示的价格
     */
    public static long getDisplayPrice(GetBookPriceResp resp, CouponSelectionModel model) {
        long total;

        // With a discount or rebate coupon, the display restarts from the original total at the
        // batch discount (200 at 80 gives 160), which is the same base that getDiscountPrice and
        // getRebatePrice apply coupons to.
        total = BookPriceCalculator.getPromotionPrice(resp);
        long originalPrice = BookPriceCalculator.getTotal(resp);
        int discount = BookPriceCalculator.getBatchDiscount(resp);
        if (hasDiscountCoupon(model) || hasRebateCoupon(model)) {
            AppLog2.info3(TAG, "getDisplayPrice use discount or rebate coupon");
            return multiplyRoundForDiscount(originalPrice, discount, resp);
        }
        return total;
    }

    public static boolean hasRebateCoupon(CouponSelectionModel model) {
        return model != null && model.getRebateList().getSelectedCouponValue() != null;
    }

    public static boolean hasDiscountCoupon(CouponSelectionModel model) {
        return model != null && model.getDiscountList().getSelectedCouponValue() != null;
    }

    /**
     * 根据零钱来折算RCoin , convert
     *
     * @param price            零钱价格
     * @param isNeedConvertRCoin 是否显示RCoin
     * @return 格式化后的价格文本
     */
    public static String getLocalPrice(long price, boolean isNeedConvertRCoin) {
        AppLog2.info3(TAG, "getLocalPrice method execution.");
        String totalString;
        // In RCoin mode the formatted number is wrapped in a plural string whose form depends on
        // the quantity, with a currency resource when conversion is requested and a promotions
        // resource otherwise.
        if (CurrencyUtils.isShowRCoin()) {
            // currency mode, convert to Currency
            int pluralId = isNeedConvertRCoin ? R.plurals.user_my_voucher_currencies_decimal
                    : R.plurals.purchase_product_promotions;
            totalString = ResUtils.getQuantityString(AppContext2.getContext(), pluralId, (int) price,
                    NumberFormat.getIntegerInstance(Locale.getDefault()).format(price));
        } else {
            totalString = NumberFormat.getIntegerInstance(Locale.getDefault()).format(price);
        }
        return totalString;
    }

    /**
     * 根据零钱数量折算显示的货币价格
     *
     * @param price 零钱数量
     * @return 返回折算后的金额
     */
    public static String getLocalPriceShowAll(long price) {
        AppLog2.info3(TAG, "getLocalPriceShowAll method execution.");
        // currency mode, convert to Currency
        int pluralId = R.plurals.user_my_voucher_currencies_decimal;
        // The plural quantity is capped at Integer.MAX_VALUE so that a large long still selects a
        // form, while the formatted text keeps the full value, e.g. 3000000000.
        int quantity = price > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) price;
        return ResUtils.getQuantityString(AppContext2.getContext(), pluralId, quantity,
                NumberFormat.getIntegerInstance(Locale.getDefault()).format(price));
    }

    /**
     * resetRechargeInfo
     *
     * @param resp  书价信息
     * @param model 优惠券选择model
     * @return 充值信息
     */
    public static RechargeInfo resetRechargeInfo(GetBookPriceResp resp, CouponSelectionModel model) {
        if (resp == null) {
            AppLog2.error5(TAG, "resetRechargeInfo, resp is null");
            return null;
        }
        RechargeInfo rechargeInfo = resp.getRechargeInfo();
        // Returns null and leaves the response untouched when nothing is owed or there is no
        // recharge info; otherwise it modifies the response's own object in place.
        long price = getNeedPayAnother(resp, model);
        if (price <= 0 || rechargeInfo == null) {
            return null;
        }
        // The shortfall is converted to a price, and the recharge amount is recomputed from that
        // price instead of being taken from the shortfall, so the info and its product carry the
        // same price and amount pair, both narrowed to int.
        long displayPrice = CurrencyUtils.getPriceByVCurrency(price, PurchaseUtil.getExchangeRate(),
                PurchaseUtil.getFractionalCurrencyRate());
        long virtualCurrency = CurrencyUtils.getVCurrencyByPrice(displayPrice, PurchaseUtil.getExchangeRate(),
                PurchaseUtil.getFractionalCurrencyRate());
        int displayPrice1 = (int) displayPrice;
        rechargeInfo.setPrice(displayPrice1);
        rechargeInfo.setRechargeAmount((int) virtualCurrency);
        Product product = rechargeInfo.getRechargeProduct();
        if (product != null) {
            product.setPrice(displayPrice1);
            product.setRechargeAmount(virtualCurrency);
        }
        return rechargeInfo;
    }

    /**
     * 判断paypage当前展示场景的充值信息是否合法
     * 设计到的对应字段都不能为空
     * @param rechargeInfo 充值信息
     * @return 判断充值信息是否合法
     */
    public static boolean isValidRechargeInfo(@Nullable RechargeInfo rechargeInfo) {
        return rechargeInfo != null && rechargeInfo.getPrice() != null && rechargeInfo.getRechargeAmount() != null
                && rechargeInfo.getCurrencyCode() != null && rechargeInfo.getFractionalCurrencyRate() != null
                && rechargeInfo.getRechargeProduct() != null;
    }

    /**
     * 折扣券兑换金额
     *
     * @param resp   书价响应
     * @param model  优惠券选择model
     * @return 折扣券兑换金额
     */
    public static long getDiscountPrice(GetBookPriceResp resp, CouponSelectionModel model) {
        // Applies two rounded percentages in sequence, starting from the original total: 200 at
        // batch 80 gives 160, then 160 at coupon 90 gives 144. With no discount coupon the
        // promotion price is returned.
        long total = BookPriceCalculator.getPromotionPrice(resp);
        if (model != null) {
            Long discount = model.getDiscountList().getSelectedCouponValue();
            if (discount != null) {
                int batchDiscount = BookPriceCalculator.getBatchDiscount(resp);
                long originalPrice = BookPriceCalculator.getTotal(resp);
                long discountPriceFloor = multiplyRoundForDiscount(originalPrice, batchDiscount, resp);
                total = multiplyRoundForDiscount(discountPriceFloor, discount, resp);
            }
        }
        return total;
    }

    /**
     * 返券兑换金额
     *
     * @param resp  书价响应
     * @param model 优惠券选择model
     * @return 折扣券兑换金额
     */
    public static long getRebatePrice(GetBookPriceResp resp, CouponSelectionModel model) {
        // The rebate applies only when the batch-discounted total reaches the coupon's minimum
        // spend: 160 with minimum 100 and value 20 gives 140. Otherwise the promotion price
        // stands. A value above the price gives a negative result, which getNeedPayVoucher and
        // getNeedPayPrice clamp to 0.
        long total = BookPriceCalculator.getPromotionPrice(resp);
        if (model != null) {
            VoucherItem rebateCoupon = model.getRebateList().getSelectedCoupon();
            if (rebateCoupon != null) {
                Long reductionPrice = rebateCoupon.getValue();
                Long consumeLimit = rebateCoupon.getMinConsumeAmount();
                if (reductionPrice != null && consumeLimit != null) {
                    int batchDiscount = BookPriceCalculator.getBatchDiscount(resp);
                    long originalPrice = BookPriceCalculator.getTotal(resp);
                    long priceAfterDiscount = multiplyRoundForDiscount(originalPrice, batchDiscount, resp);
                    if (priceAfterDiscount >= consumeLimit) {
                        total = priceAfterDiscount - reductionPrice;
                    }
                }
            }
        }
        return total;
    }

    /**
     * 是否能选择返券
     *
     * @param resp   price resp
     * @param coupon coupon
     * @return result
     */
    public static boolean canUseRebateCoupon(GetBookPriceResp resp, UserCardCouponInfo coupon) {
        // Uses the same batch-discounted total and threshold test as getRebatePrice.
        if (!CardCouponUtil.isBookRebateCoupon(coupon)) {
            return false;
        }
        long total = BookPriceCalculator.getTotal(resp);
        long discount = BookPriceCalculator.getBatchDiscount(resp);
        long priceAfterDiscount = multiplyRoundForDiscount(total, discount, resp);
        return coupon != null && coupon.getMinConsumeAmount() != null && priceAfterDiscount >= coupon.getMinConsumeAmount();
    }

    /**
     * 折扣券抵扣金额
     *
     * @param resp  书价响应
     * @param model 优惠券选择model
     * @return 折扣券抵扣金额
     */
    public static long getDiscountAmountRCoin(GetBookPriceResp resp, CouponSelectionModel model) {
        long result = 0;
        if (model != null) {
            Long discount = model.getDiscountList().getSelectedCouponValue();
            if (discount != null) {
                int batchDiscount = BookPriceCalculator.getBatchDiscount(resp);
                long originalPrice = BookPriceCalculator.getTotal(resp);
                long discountPriceFloor = multiplyRoundForDiscount(originalPrice, batchDiscount, resp);
                long discountPrice = multiplyRoundForDiscount(discountPriceFloor, discount, resp);
                // The saving is the gap between getDiscountPrice's two rounded steps, e.g. 160 -
                // 144 = 16, clamped at 0.
                result = discountPriceFloor - discountPrice;
            }
        }
        return result < 0 ? 0 : result;
    }

    /**
     * 使用优惠券的总量
     *
     * @param model 优惠券选择model
     * @return 使用券的总量
     */
    public static long getDeductCouponValue(CouponSelectionModel model) {
        long fixedCouponSum = 0;
        if (model != null) {
            Long reductionCoupon = model.getDeductList().getSelectedCouponValue();
            if (reductionCoupon != null) {
                fixedCouponSum = reductionCoupon;
            }
        }
        return fixedCouponSum;
    }

    /**
     * 金额转化
     *
     * @param appliedVoucher appliedVoucher
     * @param skuVoucherPrice skuVoucherPrice
     * @return result
     */
    public static long voucherAmountHandle(int appliedVoucher,Long skuVoucherPrice) {
        // A missing SKU price yields 0; otherwise the applied amount is capped, e.g. 300 against
        // 250 gives 250.
        if (skuVoucherPrice == null) {
            return 0;
        } else {
            return Math.min(appliedVoucher, skuVoucherPrice);
        }
    }


}
