/*
 * Turns read progress into whole percentages. getScaleOfFraction picks a rounding scale that keeps
 * the first significant fraction digit plus a given number more, and both rate calculators round
 * their ratios to that scale before scaling to percent. calcTotalRateToInt also folds the
 * time-based ratio in as a small term below the count ratio's last digit and forces 99 or 100 at
 * the end points.
 */
package unnamed;

import java.math.BigDecimal;

/**
 *  Rate计算工具
 *
 */
public class RateUtils {
    public static int getScaleOfFraction(double doubleValue, int scale) {
        // Building the BigDecimal from the double's text and taking its plain string avoids
        // exponent notation such as 3.4E-4, so 0.00034 yields fraction digits 00034.
        char[] arr = StringUtils4.substringAfter(new BigDecimal(String.valueOf(doubleValue)).toPlainString(), ".")
                .toCharArray();
        int index = -1;
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] != '0') {
                index = i;
                break;
            }
        }
        // Index of the first non-zero fraction digit plus scale: 0.0034 gives 2 + 2 = 4, 0.5 gives
        // 2, and 1.0 gives 0.
        return index == -1 ? 0 : index + scale;
    }

    /**
     * 根据传入的 currentReadCount 和 totalCount， 计算出完读率进度
     */
    public static int calcCurrentRateToInt(int currentReadCount, int totalCount) {
        if (currentReadCount < 0 || totalCount <= 0) {
            return 0;
        }
        double rateDouble = (double) currentReadCount / totalCount;
        int scale = getScaleOfFraction(rateDouble, 2);
        double roundDouble = new BigDecimal(rateDouble).
                setScale(scale, BigDecimal.ROUND_HALF_UP).
                doubleValue();

        // For 1 of 300 the ratio 0.00333 rounds at scale 4 to 0.0033, which this branch reports as
        // 1; for 2 of 3, 0.67 becomes 67.
        if (roundDouble > 0 && roundDouble < 0.01) {
            // 大于0.0%，小于1%，算作1%
            return 1;
        }
        return FloatUtils.parseInt(new BigDecimal(roundDouble * 100).setScale(0, BigDecimal.ROUND_HALF_UP).toString(), 0);
    }

    public static String calcCurrentRateToString(int currentReadCount, int totalCount) {
        return calcCurrentRateToInt(currentReadCount, totalCount) + "%";
    }

    /**
     * 根据字数完读率和时长完读率计算出书综合完读率
     * 计算公式：
     *     字数完读率 + 时长完读率 / 10^(字数完读率的小数位数，至少为2)
     */
    public static int calcTotalRateToInt(int currentReadCount, int currentTotalReadCount,
                                         int currentReadSum, int currentTotalReadSum) {
        if (isInvalidParams(currentReadCount, currentTotalReadCount, currentReadSum, currentTotalReadSum)) {
            AppLog2.warn3("ReaderCommon_RateCalculateUtils", "param is invalid, "
                    + currentReadCount + ", " + currentTotalReadCount
                    + ", " + currentReadSum + ", " + currentTotalReadSum);
            return 0;
        }
        AppLog2.info3("ReaderCommon_RateCalculateUtils", "calcTotalRateToInt "
                + currentReadCount + ", " + currentTotalReadCount
                + ", " + currentReadSum + ", " + currentTotalReadSum);
        // 字数完读率
        double rate = 0.0;
        int scale = 0;
        if (currentTotalReadCount > 0) {
            rate = (double) currentReadCount / currentTotalReadCount;
            scale = getScaleOfFraction(rate, 2);
        }
        final double countRate = new BigDecimal(rate).
                setScale(scale, BigDecimal.ROUND_HALF_UP).
                doubleValue();

        // The time ratio is weighted by 10 to the number of fraction digits in countRate, at least
        // 2, so it lands below the count ratio's last digit.
        scale = StringUtils4.substringAfter(String.valueOf(countRate), ".").length();
        if (scale < 2) {
            scale = 2;
        }
        rate = 0.0;
        if (currentTotalReadSum > 0) {
            rate = (double) currentReadSum / currentTotalReadSum;
        }
        int sumScale = getScaleOfFraction(rate, 2);
        // 时长完读率
        final double sumRate = new BigDecimal(rate).
                setScale(sumScale, BigDecimal.ROUND_HALF_UP).
                doubleValue();
        double total = 1;
        // Both ratios are at most 1 since isInvalidParams rejects a value above its total, so 100
        // needs both to be full.
        if (FloatUtils.biggerOrEqual(countRate, 1.0) && FloatUtils.biggerOrEqual(sumRate, 1.0)) {
            ///进度 100% 且时长完读率 100%
            total = 100;
        } else if ((FloatUtils.isEqual(countRate, 1.0) && !FloatUtils.biggerOrEqual(sumRate, 1.0)) || FloatUtils.isEqual(countRate, 0.99)) {
            //进度100% 且 时长完读率小于100% or 进度为99%
            total = 99;
        } else {
            // Count 1 of 2 and time 3 of 4 give 0.5 + 0.75 / 100 = 0.5075, which rounds to 51.
            total = countRate + sumRate * (1.0 / Math.pow(10, scale));
            if (total > 0 && total < 0.01) {
                // 大于0.0%，小于1%，算作1%
                total = 1;
            } else {
                total = new BigDecimal(total * 100).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
            }
        }

        int totalInt = (int) total;
        AppLog2.info3("ReaderCommon_RateCalculateUtils", "total = " + totalInt);
        return totalInt;
    }

    public static String calcTotalRateToString(int currentReadCount, int currentTotalReadCount,
                                               int currentReadSum, int currentTotalReadSum) {
        return (int) calcTotalRateToInt(currentReadCount, currentTotalReadCount, currentReadSum, currentTotalReadSum) + "%";
    }


    /**
     * 判断传入的参数是否不合法
     */
    public static boolean isInvalidParams(int currentReadCount, int currentTotalReadCount,
                                          int currentReadSum, int currentTotalReadSum) {
        // Zero totals pass this check; the caller then treats the matching ratio as 0.
        return currentReadCount < 0
                || currentTotalReadCount < 0
                || currentReadSum < 0
                || currentTotalReadSum < 0
                || currentReadSum > currentTotalReadSum
                || currentReadCount > currentTotalReadCount;
    }
}
