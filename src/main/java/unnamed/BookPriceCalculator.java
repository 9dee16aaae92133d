/*
 * Static helpers that read price, discount, currency and voucher fields from a GetBookPriceResp,
 * treating a null response or null field as a fixed default of 0, 1 or 100. getRoundPrice chains
 * two steps: roundUpToAccuracy acts only in cash mode and convertToVirtualCurrency only in
 * virtual-currency mode, and since both modes test the same currency-code check with opposite
 * results, at most one step changes the amount. getDefaultDiscount builds on hasPromotion,
 * getPromotionPrice, getTotal and getBatchDiscount.
 */
package unnamed;

import com.huawei.reader.utils.base.CollectionUtils;

import com.huawei.reader.http.bean.ShoppingGrade;
import com.huawei.reader.http.response.GetBookPriceResp;

import java.util.Collections;
import java.util.List;

/**
 * 章节内容购买，与GetBookPriceResp相关的一些运算逻辑
 *
 */
public class BookPriceCalculator {

    /**
     * 获取精度丢失调整处理后的金额，只有现金模式才有可能进行金额调整，否则返回原金额total
     *
     * @param bookPriceResp GetBookPriceResp 书价信息模型
     * @param total         long 原金额
     * @return long 精度调整后的金额
     */
    public static long roundUpToAccuracy(GetBookPriceResp bookPriceResp, long total) {
        long resultPrice = total;

        if (isCashMode(bookPriceResp)) {
            int priceAccuracy = getPriceAccuracy(bookPriceResp);
            // An accuracy of 1, the default for a missing value, leaves the total unchanged.
            if (priceAccuracy > 1) {
                // Rounds half up to a multiple of the accuracy: with accuracy 10, total 123 gives
                // (123 + 5) / 10 = 12, so 120.
                long quotient = (total + priceAccuracy / 2) / priceAccuracy;
                // A total that rounds to zero, such as 4 with accuracy 10, is raised to one unit,
                // giving 10; a total of 0 also becomes one unit.
                if (quotient == 0) {
                    quotient = 1;
                }
                resultPrice = priceAccuracy * quotient;
            }
        }

        return resultPrice;
    }

    /**
     * 将金额转化为虚拟货币单位后的金额，只有虚拟货币模式才能进行转化，否则返回原金额total
     *
     * @param bookPriceResp GetBookPriceResp 书价信息模型
     * @param total         long 原金额
     * @return long 转换虚拟货币单位后的金额
     */
    public static long convertToVirtualCurrency(GetBookPriceResp bookPriceResp, long total) {
        long resultPrice = total;

        if (isVCurrencyMode(bookPriceResp)) {
            // Both rates come from PurchaseUtil rather than from the response fields.
            int exchangeRate = PurchaseUtil.getExchangeRate();
            long fractionalCurrencyRate = PurchaseUtil.getFractionalCurrencyRate();

            long product = total * fractionalCurrencyRate;
            // With fractional rate 100 and exchange rate 1000, total 123 gives product 12300,
            // quotient (12300 + 500) / 1000 = 12 and result 12 * 1000 / 100 = 120; a zero quotient
            // is raised to 1 so the price never converts to zero.
            long quotient = (product + exchangeRate / 2) / exchangeRate;
            if (quotient == 0) {
                quotient = 1;
            }
            resultPrice = quotient * exchangeRate / fractionalCurrencyRate;
        }

        return resultPrice;
    }

    /**
     * 是否有代金券标识
     *
     * @param bookPriceResp 书价信息对象
     * @return 是否有代金券标识
     */
    public static boolean hasVoucherFlag(GetBookPriceResp bookPriceResp) {
        // Only a flag value of exactly 1 counts; a null response or flag reads as 0.
        return (bookPriceResp != null && bookPriceResp.getVoucherFlag() != null
                ? bookPriceResp.getVoucherFlag().intValue()
                : 0) == 1;
    }

    /**
     * 获取帐号上代金券余额
     *
     * @param bookPriceResp 书价信息对象
     * @return 帐号上代金券余额
     */
    public static long getAccountVoucherBalance(GetBookPriceResp bookPriceResp) {
        return bookPriceResp != null && bookPriceResp.getVoucherBalance() != null ? bookPriceResp
                .getVoucherBalance().longValue() : 0L;
    }

    /**
     * 获取该本书的批量购买折扣，0-100，无批量购买时，默认为100
     *
     * @param bookPriceResp GetBookPriceResp 书价信息模型
     * @return int 该本书的批量购买折扣
     */
    public static int getBatchDiscount(GetBookPriceResp bookPriceResp) {
        int defaultDiscount = 100;
        if (bookPriceResp != null && bookPriceResp.getNeedBuyChapterSerials() != null && bookPriceResp.getShoppingGrades() != null) {
            int needBuyChapterAmount = bookPriceResp.getNeedBuyChapterSerials().size();
            List<ShoppingGrade> shoppingGrades = CollectionUtils.getNonNullList(bookPriceResp.getShoppingGrades());
            if (!CollectionUtils.isEmpty(shoppingGrades)) {
                Collections.sort(shoppingGrades, new PurchaseUtil.GradeComparator(true, true)); // 按gradeAmount升序
                ShoppingGrade traceShoppingGrade = null;
                // Because the list is in ascending amount, the loop keeps the last grade the
                // chapter count reaches and stops at the first it does not: grades at 10 (discount
                // 90) and 50 (discount 80) give 90 for 30 chapters and leave 100 for 5.
                for (ShoppingGrade shoppingGrade : shoppingGrades) {
                    if (needBuyChapterAmount >= shoppingGrade.getAmount()) {
                        traceShoppingGrade = shoppingGrade;
                    } else {
                        break;
                    }
                }
                if (traceShoppingGrade != null) {
                    // 获取批量购买折扣
                    defaultDiscount = traceShoppingGrade.getDiscount();
                }
            }
        }
        return defaultDiscount;
    }

    /**
     * 当前购买整个订单情况下所能享受到的折扣率，0~100，无折扣或无法判断时，折扣为100
     *
     * @param bookPriceResp GetBookPriceResp 书价信息模型
     * @return int 所能享受到的折扣
     */
    public static int getDefaultDiscount(GetBookPriceResp bookPriceResp) {
        int defaultDiscount = 100;

        if (hasPromotion(bookPriceResp)) {
            long promotionPrice = getPromotionPrice(bookPriceResp);
            long total = getTotal(bookPriceResp);

            int discount = getBatchDiscount(bookPriceResp);
            // Divides the batch discount out of the promotion ratio: promotion 720, total 1000 and
            // batch discount 90 give 720 * 10000 / 90 / 1000 = 80. A zero discount, zero promotion
            // price or promotion not below the total keeps 100.
            if (discount > 0 && total > promotionPrice && promotionPrice > 0) {
                defaultDiscount = (int) (promotionPrice * 100L * 100L / discount / total);
            }
        }

        return defaultDiscount;
    }

    /**
     * 获取小数货币比例，默认为100
     *
     * @param bookPriceResp GetBookPriceResp 书价信息模型
     * @return int 小数货币比例
     */
    public static int getFractionalCurrencyRate(GetBookPriceResp bookPriceResp) {
        return bookPriceResp != null && bookPriceResp.getFractionalCurrencyRate() != null
                ? bookPriceResp.getFractionalCurrencyRate().intValue()
                : 100;
    }

    public static int getNeedBuyChapterAmount(GetBookPriceResp bookPriceResp) {
        return bookPriceResp != null ? CollectionUtils.getNonNullList(bookPriceResp.getNeedBuyChapterSerials()).size() : 0;
    }

    public static int getPriceAccuracy(GetBookPriceResp bookPriceResp) {
        return bookPriceResp != null && bookPriceResp.getPriceAccuracy() != null ? bookPriceResp.getPriceAccuracy()
                .intValue() : 1;
    }

    public static long getPromotionPrice(GetBookPriceResp bookPriceResp) {
        return bookPriceResp != null && bookPriceResp.getPromotionPrice() != null ? bookPriceResp
                .getPromotionPrice().intValue() : 0L;
    }

    public static long getRoundPrice(GetBookPriceResp bookPriceResp, long total) {
        // Accuracy rounding runs before currency conversion.
        return convertToVirtualCurrency(bookPriceResp, roundUpToAccuracy(bookPriceResp, total));
    }

    public static long getTotal(GetBookPriceResp bookPriceResp) {
        return bookPriceResp != null && bookPriceResp.getTotal() != null ? bookPriceResp.getTotal().intValue() : 0L;
    }

    /**
     * 获取虚拟币余额
     *
     * @param bookPriceResp 书价信息对象
     * @return 虚拟币余额
     */
    public static long getVCurrencyBalance(GetBookPriceResp bookPriceResp) {
        return bookPriceResp != null && bookPriceResp.getvCurrencyBalance() != null ? bookPriceResp
                .getvCurrencyBalance().longValue() : 0L;
    }

    public static long getVoucherBalance(GetBookPriceResp bookPriceResp) {
        // Unlike getAccountVoucherBalance, the balance is reported only when the voucher flag is
        // set.
        return bookPriceResp != null && hasVoucherFlag(bookPriceResp) && bookPriceResp.getVoucherBalance() != null
                ? bookPriceResp.getVoucherBalance().longValue()
                : 0L;
    }

    public static boolean hasPromotion(GetBookPriceResp bookPriceResp) {
        return bookPriceResp != null && bookPriceResp.getPromotion() != null;
    }

    public static boolean isCashMode(GetBookPriceResp bookPriceResp) {
        return bookPriceResp != null && !CurrencyUtils.isInVirtualCurrencyMode(bookPriceResp.getCurrencyCode());
    }

    public static boolean isVCurrencyMode(GetBookPriceResp bookPriceResp) {
        return bookPriceResp != null && CurrencyUtils.isInVirtualCurrencyMode(bookPriceResp.getCurrencyCode());
    }
}
