/*
 * Formats read counts as short strings with a unit. formatReadTimes requires at least six ids and
 * a non-negative count, then picks a Chinese scale (ten thousand, hundred million) or an English
 * one (thousand, million, billion) by LanguageUtils.isZh. Each branch divides the count as a
 * float, formats it with one or two decimals, strips zero decimals with removeDecimalZero and
 * passes the text to a plural string picked from the id list, with the truncated quotient as
 * quantity.
 */
package com.huawei.reader.utils.ui;

import android.text.TextUtils;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.LanguageUtils;
import com.huawei.hvi.ability.util.MathUtils;
import com.huawei.hvi.ability.util.ResUtils;
import com.huawei.reader.utils.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public final class TextShowUtils {
    public static final String TAG = "ReaderUtils_TextShowUtils";

    /**
     * 带一位小数点的模式
     */
    public static final String PATTERN = ".0";

    /**
     * 带两位小数点的模式
     */
    public static final String PATTERNS = ".00";

    /**
     * 不带小数的模式
     */
    public static final String PATTERN_NO_DECIMAL_FRACTION = "0";

    /**
     * 格式化保留1位小数的数字字符串的模式
     */
    public static final String STRING_FORMAT = "%.1f";

    /**
     * 1000
     */
    public static final float THOUSAND = 1000f;

    /**
     * 1万
     */
    public static final float TEN_THOUSAND = 10000f;

    /**
     * 100万
     */
    public static final float MILLION = 1000000f;

    /**
     * 1亿
     */
    public static final float HUNDRED_MILLION = 100000000f;

    /**
     * 10亿
     */
    public static final float BILLION = 1000000000f;

    /**
     * 字符串资源id列表的最小长度
     */
    public static final int TIMES_FORMAT_ARRAY_LENGTH = 6;

    /**
     * 不带单位的次数
     */
    public static final int TIMES_FORMAT_FIRST_INDEX = 0;

    /**
     * 以千为单位
     */
    public static final int TIMES_FORMAT_THOUSAND_INDEX = 1;

    /**
     * 以万为单位
     */
    public static final int TIMES_FORMAT_TEN_THOUSNAD_INDEX = 2;

    /**
     * 以百万为单位
     */
    public static final int TIMES_FORMAT_MILLION_INDEX = 3;

    /**
     * 以亿为单位
     */
    public static final int TIMES_FORMAT_HUNDRED_MILLION_INDEX = 4;

    /**
     * 以十亿为单位
     */
    public static final int TIMES_FORMAT_BILLION_INDEX = 5;

    /**
     * 将阅读次数格式化为带单位的字符串，保留一位小数
     *
     * @param readTimes 阅读的次数
     * @param stringIds 各单位对应的字符串资源id
     * @return 格式化后的字符串
     */
    public static String formatReadTimes(long readTimes, List<Integer> stringIds) {
        // Uses one decimal, e.g. 12,345 in Chinese gives "1.2" with the ten-thousand unit.
        return formatReadTimes(readTimes, stringIds, false);
    }

    /**
     * 阅读次数小于10000时直接返回数字，否则调用formatReadTimes格式化
     *
     * @param readTimes 阅读的次数
     * @param setIds            阅读次数集的id
     * @param isMoreThanTenThousandsSize 是否保留两位小数
     * @return 格式化后的字符串
     */
    public static String formatReadTimes4Cover(long readTimes, List<Integer> setIds, boolean isMoreThanTenThousandsSize) {
        // Counts below 10,000, negatives included, come back as bare digits with no unit resource,
        // e.g. 9,999 gives "9999".
        if (readTimes < TEN_THOUSAND) {
                return String.valueOf(readTimes);
            } else {
                return formatReadTimes(readTimes, setIds, isMoreThanTenThousandsSize);
        }
    }

    /**
     * 阅读次数为0时返回空串，小于10000时返回固定文案，否则调用formatReadTimes格式化
     *
     * @param readTimes 阅读的次数
     * @param setIds    阅读次数集的id
     * @return 格式化后的字符串
     */
    public static String formatReadTimes4Cover(long readTimes, List<Integer> setIds) {
        // Zero gives an empty string; any other count below 10,000, negatives included, gives the
        // fixed less-than-ten-thousand text.
        if (readTimes == 0) {
            return "";
        }
        if (readTimes < TEN_THOUSAND) {
            return ResUtils.getString(R.string.read_count_less_ten_thousand);
        }
        return formatReadTimes(readTimes, setIds);
    }

    /**
     * 将阅读次数格式化为带单位的字符串
     *
     * @param readTimes 阅读的次数
     * @param stringIds 各单位对应的字符串资源id
     * @param needTowDecimals 是否保留两位小数
     * @return 格式化后的字符串，参数不合法时返回空串
     */
    public static String formatReadTimes(long readTimes, List<Integer> stringIds, boolean needTowDecimals) {
        // The list needs one id for each unit index 0 to 5, in the order of the index constants.
        if (CollectionUtils.isEmpty(stringIds) || stringIds.size() < TIMES_FORMAT_ARRAY_LENGTH) {
            return "";
        }

        if (readTimes < 0) {
            return "";
        }

        // The Chinese branch uses indices 0, 2 and 4; the other uses 0, 1, 3 and 5.
        if (LanguageUtils.isZh()) {
            return formatReadTimesZh(readTimes, stringIds, needTowDecimals);
        } else {
            return formatReadTimesEn(readTimes, stringIds, needTowDecimals);
        }
    }

    /**
     * 模式类型：（万，亿）
     *
     * @param readTimes
     * @param stringIds
     * @param needTowDecimals
     * @return
     */
    public static String formatReadTimesZh(long readTimes, List<Integer> stringIds, boolean needTowDecimals) {
        float readingTimeFloat;
        DecimalFormat decimalFormat;
        String pattern = needTowDecimals ? PATTERNS : PATTERN;
        String readTimesStr = "";

        if (readTimes < TEN_THOUSAND) {//大于等于0且小于10000
            readTimesStr = ResUtils.getQuantityString(stringIds.get(TIMES_FORMAT_FIRST_INDEX), (int) readTimes, readTimes);
        } else if (readTimes < HUNDRED_MILLION) { //大于等于10000且小于1亿
            decimalFormat = new DecimalFormat(pattern);
            // Dividing the long by a float constant keeps the fraction: 123,456 becomes 12.3456,
            // shown as "12.3", or "12.35" with two decimals; 120,000 becomes "12.0", cut to "12",
            // with quantity 12.
            readingTimeFloat = readTimes / TEN_THOUSAND;
            readTimesStr = decimalFormat.format(readingTimeFloat);
            readTimesStr = ResUtils.getQuantityString(stringIds.get(TIMES_FORMAT_TEN_THOUSNAD_INDEX), (int) readingTimeFloat,
                    removeDecimalZero(readTimesStr));
        } else { //大于等于1亿
            decimalFormat = new DecimalFormat(pattern);
            readingTimeFloat = readTimes / HUNDRED_MILLION;
            readTimesStr = decimalFormat.format(readingTimeFloat);
            readTimesStr = ResUtils.getQuantityString(stringIds.get(TIMES_FORMAT_HUNDRED_MILLION_INDEX), (int) readingTimeFloat,
                    removeDecimalZero(readTimesStr));
        }
        return readTimesStr;
    }

    /**
     * 模式类型：（千，百万，亿，十亿）
     *
     * @param readTimes
     * @param stringIds
     * @param needTowDecimals
     * @return
     */
    public static String formatReadTimesEn(long readTimes, List<Integer> stringIds, boolean needTowDecimals) {
        float readingTimeFloat;
        String readTimesStr;

        if (readTimes < THOUSAND) {
            readTimesStr = ResUtils.getQuantityString(stringIds.get(TIMES_FORMAT_FIRST_INDEX), (int) readTimes, readTimes);
        } else if (readTimes < MILLION) {
            // Example: 1,234 becomes 1.234, shown as "1.2" (or "1.23" with two decimals) with
            // quantity 1; 2,000 becomes "2", since a whole value after one-decimal rounding uses
            // the integer pattern.
            readingTimeFloat = readTimes / THOUSAND;
            readTimesStr = getFormatNumber(readingTimeFloat, needTowDecimals);
            float integerPart = MathUtils.parseInt(readTimesStr, 0);

            // Rounding can carry into the next unit: 999,960 gives 999.96, formatted "1000", so
            // the count is shown in millions as "1" with quantity 0, the truncated 0.99996; that
            // path drops the two-decimal flag.
            if (MathUtils.isEqual(integerPart, THOUSAND)) {
                readTimesStr = formatTimesBillionEn(readTimes, stringIds);
            } else {
                readTimesStr = ResUtils.getQuantityString(stringIds.get(TIMES_FORMAT_THOUSAND_INDEX),
                        (int) readingTimeFloat, removeDecimalZero(readTimesStr));
            }
        } else if (readTimes < BILLION) {
            readTimesStr = formatTimesBillionEn(readTimes, stringIds);
        } else {
            readTimesStr = formatTimesBillionMoreEn(readTimes, stringIds);
        }

        return readTimesStr;
    }

    /**
     * Same carry rule one unit up: 999,960,000 gives 999.96 million, formatted "1000", so it
     * switches to billions and shows "1"; otherwise index 3 is used, e.g. 2,500,000 gives "2.5".
     */
    public static String formatTimesBillionEn(long readTimes, List<Integer> stringIds) {
        float readingTimeFloat = readTimes / MILLION;
        String readTimesStr = getFormatNumber(readingTimeFloat);
        float integerPart = MathUtils.parseInt(readTimesStr, 0);
        if (MathUtils.isEqual(integerPart, THOUSAND)) {
            return formatTimesBillionMoreEn(readTimes, stringIds);
        } else {
            return ResUtils.getQuantityString(stringIds.get(TIMES_FORMAT_MILLION_INDEX), (int) readingTimeFloat,
                    removeDecimalZero(readTimesStr));
        }
    }

    /**
     * Billions is the top unit, so larger counts keep growing in it, e.g. 12,000,000,000 gives
     * "12".
     */
    public static String formatTimesBillionMoreEn(long readTimes, List<Integer> stringIds) {
        float readingTimeFloat = readTimes / BILLION;
        String readTimesStr = getFormatNumber(readingTimeFloat);
        return ResUtils.getQuantityString(stringIds.get(TIMES_FORMAT_BILLION_INDEX), (int) readingTimeFloat,
                removeDecimalZero(readTimesStr));
    }

    /**
     * 获取需要格式化的数字字符串<br>
     * <p>
     * 该方法先按保留1位小数的模式格式化, 如果解析出来的浮点数没有小数部分, 则按整数格式化, 否则按带小数的模式格式化
     *
     * @param readTimes 原始浮点数
     * @return 格式化后的数字字符串
     */
    public static String getFormatNumber(float readTimes) {
        return getFormatNumber(readTimes, false);
    }

    /**
     * The pattern is chosen from the value rounded to one decimal, but the unrounded value is
     * formatted: 3.04 rounds to 3.0, so even with two decimals it shows "3"; 3.06 rounds to 3.1
     * and shows "3.1" or "3.06". Locale.ROOT gives a dot separator that Float.parseFloat can read
     * back.
     */
    public static String getFormatNumber(float readTimes, boolean needTowDecimals) {
        // 保留1位小数的数字字符串
        String readTimesStr = String.format(Locale.ROOT, STRING_FORMAT, readTimes);
        // 保留1位小数之后, 经过格式化后的浮点数
        float realTimes = stringToFloat(readTimesStr, readTimes);
        // 保留1位小数之后是否带小数
        boolean hasDecimalFraction = hasDecimalFraction(realTimes);
        // 确定格式化时的模式
        String pattern = hasDecimalFraction ? (needTowDecimals ? PATTERNS : PATTERN) : PATTERN_NO_DECIMAL_FRACTION;
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        return decimalFormat.format(readTimes);
    }

    /**
     * Any nonzero remainder counts, negatives too: 12.0 gives false, 12.5 and -2.5 give true.
     */
    public static boolean hasDecimalFraction(float readTimes) {
        float decimal = readTimes % 1;
        return Float.compare(decimal, 0f) != 0;
    }

    /**
     * 去掉字符串中的.00或末尾的.0
     *
     * @param readTimesStr pattern for both processing and return
     * @return produced pattern
     */
    public static String removeDecimalZero(String readTimesStr) {
        // A ".00" anywhere is removed, e.g. "12.00" to "12"; otherwise only a trailing ".0" is
        // cut, so "12.0" becomes "12" while "12.50" and "1.05" stay. Null or empty input gives an
        // empty string.
        String producePattern;
        if (!TextUtils.isEmpty(readTimesStr) && readTimesStr.contains(PATTERNS)) {
            producePattern = readTimesStr.replace(PATTERNS, "");
        } else if (!TextUtils.isEmpty(readTimesStr)) {
            producePattern = readTimesStr.endsWith(PATTERN)
                    ? readTimesStr.substring(0, readTimesStr.length() - PATTERN.length()) : readTimesStr;
        } else {
            producePattern = "";
        }
        return producePattern;
    }

    /**
     * 字符串转浮点型
     *
     * @param data         text for change to float
     * @param defaultValue default value to return
     * @return produced float
     */
    public static float stringToFloat(String data, float defaultValue) {
        // Unparseable text is logged and the default is returned, e.g. ("abc", 2.5f) gives 2.5.
        float floatData = defaultValue;
        try {
            floatData = Float.parseFloat(data);
        } catch (NumberFormatException e) {
            Logger.e(TAG, "stringToFloat, exception", e);
        }
        return floatData;
    }
}
