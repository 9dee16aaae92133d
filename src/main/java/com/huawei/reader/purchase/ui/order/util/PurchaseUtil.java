/*
 * Works out tiered bulk-purchase discounts from ShoppingGrade lists, where each grade pairs a
 * minimum purchase amount with a discount percent that counts as valid only from 1 to 99.
 * getCurrentGrade finds the tier a quantity has reached, and computeDiscountTotalPrice prices a
 * purchase at a given percent. getNextGradeDiscountReminder sorts the caller's list in place,
 * picks the nearest higher valid tier and builds localized reminder text through
 * getCurrentGradeDiscount. Every method is static and keeps no state between calls.
 */
package com.huawei.reader.purchase.ui.order.util;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.LanguageUtils;
import com.huawei.hvi.ability.util.ResUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.http.bean.ShoppingGrade;
import com.huawei.reader.purchase.impl.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 阶梯购工具类
 *
 */
public class PurchaseUtil {
    private static final String TAG = "Purchase_PurchaseUtil";

    /**
     * 阶梯购折扣范围最小值
     */
    private static final int MIN_DISCOUNT = 1;

    /**
     * 阶梯购折扣范围最大值
     */
    private static final int MAX_DISCOUNT = 99;

    /**
     * 对比两个阶梯，筛选购买数量较低的阶层
     *
     * @param currentReminderGrade ShoppingGrade
     * @param grade                ShoppingGrade
     * @return ShoppingGrade
     */
    public static ShoppingGrade pickLowerAmountGrade(ShoppingGrade currentReminderGrade, ShoppingGrade grade) {
        // grade.getAmount() is read only when currentReminderGrade is non-null. On equal amounts
        // the existing currentReminderGrade is kept, so the first of several equal tiers wins.
        if (currentReminderGrade == null || grade.getAmount() < currentReminderGrade.getAmount()) {
            return grade;
        }
        return currentReminderGrade;
    }

    /**
     * 根据价格计算公式得出总价
     *
     * @param originPrice 原价
     * @param amount      购买数量
     * @param discount    折扣
     * @return 总价
     */
    public static int computeDiscountTotalPrice(int originPrice, int amount, int discount) {
        BigDecimal discountRate = null;

        // The discount is a percent, for example 85 gives 0.85. It goes through String.valueOf so
        // the BigDecimal holds 0.85 exactly rather than the binary expansion of the double.
        double discountDouble = discount / 100.0;
        discountRate = new BigDecimal(String.valueOf(discountDouble));
        BigDecimal fPrice = new BigDecimal(originPrice);
        BigDecimal computePrice = discountRate.multiply(fPrice).multiply(new BigDecimal(amount));
        // HALF_UP rounding to whole units. Example: originPrice 100, amount 3, discount 85 gives
        // 0.85 × 100 × 3 = 255.00, which becomes 255.
        computePrice = computePrice.setScale(0, RoundingMode.HALF_UP);

        int totalPrice = computePrice.intValue();
        // A non-zero original price never yields a free total. Example: originPrice 1, amount 1,
        // discount 10 gives 0.1, which rounds to 0 and is then forced to 1. A zero amount with a
        // non-zero price also yields 1.
        if (totalPrice == 0 && originPrice != 0) {
            totalPrice = 1;
        }
        return totalPrice;
    }

    /**
     * 判断当前选择的套餐是否能应用阶梯购折扣
     *
     * @param shoppingGrade ShoppingGrade
     * @return currentGradeIsInFurtherDiscountMode
     */
    public static boolean currentGradeIsInFurtherDiscountMode(ShoppingGrade shoppingGrade) {
        // Values outside 1–99, including 0 and 100, return false, so such grades never get
        // discount text.
        return shoppingGrade != null
            && shoppingGrade.getDiscount() >= MIN_DISCOUNT
            && shoppingGrade.getDiscount() <= MAX_DISCOUNT;
    }

    /**
     * 阶梯购折扣文案
     *
     * @param grade shoppingGrade
     * @return discount
     */
    public static String formatDiscountToString(int grade) {
        if (grade < MIN_DISCOUNT || grade > MAX_DISCOUNT) {
            Logger.d(TAG, "formatDiscountToString discount is not in the range.");
            return null;
        }
        String discount = PurchaseUtil.getCurrentGradeDiscount(grade);

        // Strips ".0" from the formatted text. Example: in a non-English locale a discount of 80
        // renders as "8.0" and becomes "8".
        return StringUtils.formatByUSLocale(ResUtils.getString(R.string.purchase_discount), discount).replace(".0", "");
    }

    /**
     * 获取当前选择的套餐的阶梯层级对象
     *
     * @param gradeInfos   阶梯购折扣配置信息
     * @param bookAmount 购买数量
     * @return gradeShoppingGrade
     */
    public static ShoppingGrade getCurrentGrade(List<ShoppingGrade> gradeInfos, int bookAmount) {
        if (CollectionUtils.isEmpty(gradeInfos)) {
            Logger.w(TAG, "getCurrentGrade gradeList is empty");
            return null;
        }

        // 获取有效归属阶层
        ShoppingGrade gradeShoppingGrade = null;
        // Keeps the grade with the largest amount that bookAmount still reaches. Null entries are
        // skipped, and on equal amounts the first one seen is kept. Example: amounts 5, 10 and 20
        // with bookAmount 12 give 10. A bookAmount below every amount returns null.
        for (ShoppingGrade grade : gradeInfos) {
            if (grade != null) {
                if (bookAmount >= grade.getAmount()) {
                    if (gradeShoppingGrade == null) {
                        gradeShoppingGrade = grade;
                    } else if (grade.getAmount() > gradeShoppingGrade.getAmount()) {
                        gradeShoppingGrade = grade;
                    }
                }
            }
        }
        return gradeShoppingGrade;
    }

    /**
     * 从阶梯购折扣列表获取最近一个阶梯卖点提醒
     *
     * @param gradeInfos   阶梯购折扣配置信息
     * @param bookAmount 购买数量
     * @param isListPage   是否为列表页
     * @return 购买阶梯数量提醒
     */
    public static String getNextGradeDiscountReminder(List<ShoppingGrade> gradeInfos, int bookAmount,
        boolean isListPage) {
        if (CollectionUtils.isEmpty(gradeInfos)) {
            Logger.w(TAG, "getNextGradeDiscountReminder gradeList is empty");
            return null;
        }

        // Sorts the caller's list in place, by ascending amount and then ascending discount.
        // Because pickLowerAmountGrade keeps the first of equal amounts, the lowest discount value
        // among the nearest tiers is the one reported.
        PurchaseUtil.sortGradeListByAmount(gradeInfos, true, true);
        ShoppingGrade currentReminderGrade = null;
        for (ShoppingGrade grade : gradeInfos) {
            boolean isInFurtherDiscountMode = isDiscountApplicable(grade, bookAmount);
            if (isInFurtherDiscountMode) {
                currentReminderGrade = pickLowerAmountGrade(currentReminderGrade, grade);
            }
        }
        // An empty list returns null, but a list with no higher valid tier returns "". Callers can
        // tell these two cases apart.
        if (currentReminderGrade == null) {
            Logger.w(TAG, "getNextGradeDiscountReminder currentReminderGrade is null");
            return "";
        }

        String priceReminder = "";
        if (!PurchaseUtil.currentGradeIsInFurtherDiscountMode(currentReminderGrade)) {
            return priceReminder;
        }

        String computeGradeDiscount = PurchaseUtil.getCurrentGradeDiscount(currentReminderGrade.getDiscount());
        if (StringUtils.isNotBlank(computeGradeDiscount)) {
            // An isAll value of 1 selects the text that takes only the discount. Any other value
            // uses the plural text, which also shows the tier amount.
            if (currentReminderGrade.getIsAll() == 1) {
                String allComputePrice = ResUtils
                    .getString(isListPage ? R.string.purchase_list_page_grade_all_reminder
                        : R.string.purchase_grade_all_reminder);
                priceReminder = StringUtils.formatByUSLocale(allComputePrice, computeGradeDiscount)
                    .replace(".0", "");
            } else {
                int currentReminderGradeAmount = currentReminderGrade.getAmount();
                // The amount both selects the plural form and fills the first format argument,
                // followed by the discount text.
                priceReminder = isListPage ? ResUtils.getQuantityString(R.plurals.purchase_list_page_grade_reminder,
                    currentReminderGradeAmount, currentReminderGradeAmount, computeGradeDiscount)
                    .replace(".0", "")
                    : ResUtils.getQuantityString(R.plurals.purchase_grade_reminder, currentReminderGradeAmount,
                        currentReminderGradeAmount, computeGradeDiscount)
                        .replace(".0", "");
            }
        }

        return priceReminder;
    }

    /**
     * 返回当前阶层折扣
     *
     * @param discount discount
     * @return discountPrice
     */
    public static String getCurrentGradeDiscount(int discount) {
        if (discount < MIN_DISCOUNT || discount > MAX_DISCOUNT) {
            Logger.d(TAG, "getCurrentGradeDiscount discount is not in the range.");
            return null;
        }
        String discountPrice;
        // English shows the percentage off: discount 80 gives (100 − 80) / 100 = 0.2, formatted as
        // "20%". Other languages show discount / 10, so 85 gives "8.5" and 80 gives "8.0", which
        // callers shorten with replace(".0", "").
        if (LanguageUtils.isEn()) {
            DecimalFormat df = new DecimalFormat("#%");
            double englishDiscount = (100 - discount) / 100.0;
            discountPrice = df.format(englishDiscount);
        } else {
            discountPrice = String.valueOf(discount / 10f);
        }
        return discountPrice;
    }

    /**
     * 根据阶梯数量对阶梯进行排序处理
     *
     * @param gradeInfos ShoppingGrade
     * @param amountAsc 是否按数量升序
     * @param discountAsc 数量相同时是否按折扣升序
     */
    public static void sortGradeListByAmount(List<ShoppingGrade> gradeInfos, boolean amountAsc, boolean discountAsc) {
        if (CollectionUtils.isEmpty(gradeInfos)) {
            Logger.w(TAG, "sortGradeListByAmount gradeList is empty");
            return;
        }

        // Collections.sort is stable, so grades that compare equal keep their original relative
        // order.
        Collections.sort(gradeInfos, new GradeListByAmountComparator(amountAsc, discountAsc));
    }

    /**
     * 判断阶梯是否高于当前购买数量且可应用阶梯购折扣
     *
     * @param shoppingGrade ShoppingGrade
     * @param bookAmount 购买数量
     * @return 是否可作为下一阶梯提醒
     */
    public static boolean isDiscountApplicable(ShoppingGrade shoppingGrade, int bookAmount) {
        // The tier must lie strictly above the current quantity. A grade whose amount equals
        // bookAmount is already reached and is not offered as the next reminder.
        return shoppingGrade != null && bookAmount < shoppingGrade.getAmount()
            && PurchaseUtil.currentGradeIsInFurtherDiscountMode(shoppingGrade);
    }

    public static class GradeListByAmountComparator implements Serializable, Comparator<ShoppingGrade> {
        public static final long serialVersionUID = 8335521955119118877L;

        /**
         * true:按数量升序排列， false：按数量降序排列
         */
        public boolean amountAsc;

        /**
         * true:数量相同时按折扣升序排列， false：按折扣降序排列
         */
        public boolean discountAsc;

        /**
         * Private, so only PurchaseUtil can create the comparator, through sortGradeListByAmount.
         */
        private GradeListByAmountComparator(boolean amountAsc, boolean discountAsc) {
            this.amountAsc = amountAsc;
            this.discountAsc = discountAsc;
        }

        @Override
        public int compare(ShoppingGrade first, ShoppingGrade second) {
            int sortResult = 0;
            if (amountAsc) {
                // A positive result places first after second. Example: in ascending mode, amounts
                // 10 and 5 give 5, so the 5-unit grade sorts first.
                sortResult = first.getAmount() - second.getAmount();
            } else {
                sortResult = second.getAmount() - first.getAmount();
            }

            // The discount is used only to break ties between equal amounts, in the direction set
            // by discountAsc.
            if (sortResult == 0) {
                if (discountAsc) {
                    sortResult = first.getDiscount() - second.getDiscount();
                } else {
                    sortResult = second.getDiscount() - first.getDiscount();
                }
            }
            return sortResult;
        }

    }
}
