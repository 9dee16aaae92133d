/*
 * Formats read counts for display, either as plain strings or as Spannables whose number part gets
 * its own text appearance. When LocaleUtils.isZh() is true the unit steps are 10,000 and
 * 100,000,000 with plural ids 0, 2 and 4; otherwise they are 1,000, 1,000,000 and 1,000,000,000
 * with ids 1, 3 and 5. When rounding pushes a value up to the next unit, such as 999,999 rounding
 * to 1000 thousand, the method for the larger unit takes over. formatReadTimes and
 * formatReadTimesSpan are the entry points and return empty output for negative counts or fewer
 * than six ids.
 */
package unnamed;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;

import androidx.annotation.StyleRes;

import com.huawei.reader.hrcommon.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.AppContext;

/**
 * TextShowUtils
 *
 */
public final class ReadCountFormatter {
    private static final String TAG = "ReaderUtils_TextShowUtils";

    /**
     * BILLION_TYPE is the index of the plural id for counts from 1,000,000,000 in the non-Chinese
     * path, and BILLION_TYPE - 1 the index used from 100,000,000 in the Chinese path.
     */
    private static final int BILLION_TYPE = 5;
    /**
     * Six ids keep every index read below, 0 to 5, inside the list once an entry point has passed
     * its guard.
     */
    private static final int MIN_QUANTITY_IDS_SIZE = 6;

    private static final long JAC_SIZE = 1000L;
    private static final long WAN_SIZE = 10000L;
    private static final long EN_WAN_SIZE = 1000L;
    private static final long YI_SIZE = 100000000L;
    private static final long EN_YI_SIZE = 1000000L;
    private static final long SHI_SIZE = 1000000000L;
    private static final long EN_SHI_SIZE = 1000000000L;
    private static final float WAN_FLOAT_VALUE = 10000.0F;

    /**
     * formatDecimal passes its own input as the default, so a parse failure falls back to the
     * unrounded value.
     */
    public static double parseDoubleOrDefault(String value, double defaultValue) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            LogUtils.e(TAG, "stringToFloat, exception", e);
            return defaultValue;
        }
    }

    /**
     * 多语言
     *
     * 中文：1万以内直接显示数字，1万到1亿之间显示为x.xx/x.x万，1亿以上显示为x.xx/x.x亿
     * 英文：1千以内直接显示数字，1千到1百万之间显示为数值千，1百万到10亿之间显示为数值百万，10亿以上显示为数值十亿
     *
     * @param count count
     * @param quantityIds quantityIds
     * @param isAddSpace isAddSpace
     * @param numberStyle numberStyle
     * @param scaleStyle scaleStyle
     * @return Spannable
     */
    public static Spannable formatReadTimesSpan(long count, List<Integer> quantityIds, boolean isAddSpace,
        @StyleRes int numberStyle, @StyleRes int scaleStyle) {
        // Null or short id lists and negative counts give an empty span, so the later lookups up
        // to index 5 stay within the list.
        if (CollectionUtils.isEmpty(quantityIds) || quantityIds.size() < MIN_QUANTITY_IDS_SIZE || count < 0) {
            return new SpannableString("");
        }
        if (LocaleUtils.isZh()) {
            return formatZhSpan(count, quantityIds, isAddSpace, numberStyle, scaleStyle);
        }
        return formatEnSpan(count, quantityIds, isAddSpace, numberStyle, scaleStyle);
    }

    /**
     * 多语言
     * 展示为万、十万、n万、n亿以上等场景。
     * 支持设置单独位数展示和单独文字展示字体不同字号大小。
     * @param count 阅读次数
     * @param quantityIds quantityIds
     * @param scaleStyleId scaleStyleId
     * @param numberStyleId numberStyleId
     * @return Spannable
     */
    public static Spannable formatZhSpan(long count, List<Integer> quantityIds, boolean isAddSpace,
        @StyleRes int numberStyleId, @StyleRes int scaleStyleId) {
        // isAddSpace selects two decimals instead of one; DecimalFormat rounds half-even by
        // default.
        String format = ".0";
        if (isAddSpace) {
            format = ".00";
        }

        // 如果读数位于1万以内，直接显示数字
        if (count < WAN_SIZE) {
            // Below 10,000 the count is passed to plural id 0 both as quantity and as format
            // argument, and the whole text gets the number style.
            String quantityStr = ResUtils.getQuantityString(quantityIds.get(0), (int) count, count);
            Spannable spannable = new SpannableString(quantityStr);
            spannable.setSpan(new TextAppearanceSpan(AppContext.getContext(), numberStyleId), 0, quantityStr.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            return spannable;
        }

        // 如果位于1万到1亿之间，显示为数值万，同时保留x.xx/x.x万字样
        if (count < YI_SIZE) {
            DecimalFormat decimalFormat = new DecimalFormat(format);
            // The bound above compares longs, unlike formatZh, so 99,999,999 lands here: 9999.9999
            // as a float formats as "10000.0", matches WAN_FLOAT_VALUE, and
            // formatHundredMillionSpan shows "1" with plural id 4.
            float readCount = count / WAN_FLOAT_VALUE;
            String numberStr = decimalFormat.format(readCount);
            if (FloatUtils.isEqual(FloatUtils.parseFloat(numberStr, 0f), WAN_FLOAT_VALUE)) {
                // 四舍五入后达到1万万，按亿显示
                return formatHundredMillionSpan(count, quantityIds, numberStyleId, scaleStyleId, format);
            } else {
                // With one decimal, 123,000 gives 12.3 and shows "12.3", while 120,000 gives
                // "12.0", trimmed to "12"; the plural quantity is the truncated value, 12.
                String countStr = trimTrailingZeros(numberStr);
                String quantity = ResUtils.getQuantityString(quantityIds.get(2), (int) readCount, countStr);
                return highlightNumberSpan(countStr, quantity, numberStyleId, scaleStyleId);
            }
        }
        return formatHundredMillionSpan(count, quantityIds, numberStyleId, scaleStyleId, format);
    }

    /**
     * 将读数用x.x/x.xx亿格式并高亮显示
     *
     * @param count 阅读数
     * @param quantityIds quantityIds
     * @param numberStyleId numberStyleId
     * @param scaleStyleId scaleStyleId
     * @param format format
     * @return Spannable
     */
    public static Spannable formatHundredMillionSpan(long count, List<Integer> quantityIds,
        @StyleRes int numberStyleId, @StyleRes int scaleStyleId, String format) {
        // Exact BigDecimal division to four places, rounded half-up, avoids float error before
        // formatting: 123,456,789 gives 1.2346, shown as "1.2", or "1.23" with two decimals.
        double count2Billion = BigDecimal.valueOf(count)
            .divide(BigDecimal.valueOf(YI_SIZE), 4, BigDecimal.ROUND_HALF_UP)
            .doubleValue();
        DecimalFormat decimalFormat = new DecimalFormat(format);
        String numberStr = decimalFormat.format(count2Billion);
        numberStr = trimTrailingZeros(numberStr);
        // The plural quantity is the count truncated to whole units of 100,000,000, computed in
        // float; 1 in the example above.
        String scaleStr = ResUtils.getQuantityString(quantityIds.get(BILLION_TYPE - 1),
            (int) (count / (float) YI_SIZE), numberStr);
        return highlightNumberSpan(numberStr, scaleStr, numberStyleId, scaleStyleId);
    }

    /**
     * 在text里高亮显示指定的子串
     *
     * @param data 子串
     * @param info 字符串
     * @param numberStyleId numberStyleId
     * @param scaleStyleId scaleStyleId
     * @return Spannable
     */
    public static Spannable highlightNumberSpan(String data, String info, @StyleRes int numberStyleId,
        @StyleRes int scaleStyleId) {
        if (StringUtils.isEmpty(data) || StringUtils.isEmpty(info)) {
            LogUtils.w(TAG, "getSpannable: dataStr or info is null!");
            return new SpannableString("");
        }
        // The number must appear verbatim inside the resource text; if the plural string writes it
        // differently, the text comes back unstyled.
        int index = info.indexOf(data);
        int dataLen = data.length();
        int infoLen = info.length();
        if (index < 0 || index + dataLen > infoLen) {
            LogUtils.w(TAG, "getSpannable: index is out of range");
            return new SpannableString(info);
        }
        Spannable spannable = new SpannableString(info);
        // The whole text takes the scale style first, then the number's range also takes the
        // number style.
        spannable.setSpan(new TextAppearanceSpan(AppContext.getContext(), scaleStyleId), 0, infoLen,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new TextAppearanceSpan(AppContext.getContext(), numberStyleId), index, index + dataLen,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannable;
    }

    /**
     * 读数为英文场景，返回阅读次数
     *
     * @param count 阅读次数
     * @param quantityIds quantityIds
     * @param isAddSpace isAddSpace
     * @param numberStyleId numberStyleId
     * @param scaleStyleId scaleStyleId
     * @return Spannable
     */
    public static Spannable formatEnSpan(long count, List<Integer> quantityIds, boolean isAddSpace,
        @StyleRes int numberStyleId, @StyleRes int scaleStyleId) {
        // 如果读数位于1千以内，直接显示数字
        if (count < EN_WAN_SIZE) {
            // Below 1,000 only the number is shown, with no plural resource; formatDecimal drops
            // the decimals of a whole count, so 999 shows as "999".
            String numberStr = formatDecimal(count, isAddSpace);
            Spannable spannable = new SpannableString(numberStr);
            spannable.setSpan(new TextAppearanceSpan(AppContext.getContext(), numberStyleId), 0, numberStr.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            return spannable;
        }
        // 如果位于1千到1百万之间，显示为数值千，同时保留x.xx/x.x字样
        if (count < EN_YI_SIZE) {
            float fValue = (float) count / JAC_SIZE;
            String numberStr = formatDecimal(fValue, isAddSpace);
            // Rounding can reach the next unit: 999,999 gives 999.999, which "%.1f" makes
            // "1000.0", so formatDecimal returns "1000" and the count is shown in millions
            // instead.
            if (FloatUtils.isEqual(FloatUtils.parseFloat(numberStr, 0f), JAC_SIZE)) {
                // 四舍五入后达到1千千，按百万显示
                return formatMillionSpan(count, quantityIds, isAddSpace, numberStyleId, scaleStyleId);
            }
            // 1,500 gives "1.5" with plural id 1 and quantity 1; 2,000 gives "2" because
            // formatDecimal drops a zero fraction.
            String quantity = ResUtils.getQuantityString(quantityIds.get(1), (int) fValue, numberStr);
            return highlightNumberSpan(numberStr, quantity, numberStyleId, scaleStyleId);
        }

        // The bound is compared as a float, where 999,999,999 becomes 1.0E9, so that count already
        // goes to formatBillionSpan.
        if (count < (float) EN_SHI_SIZE) {
            // 如果位于1百万到10亿之间，显示为数值百万，同时保留x.xx/x.x字样
            return formatMillionSpan(count, quantityIds, isAddSpace, numberStyleId, scaleStyleId);
        }
        // 如果10亿以上，就显示为数值十亿
        return formatBillionSpan(count, quantityIds, isAddSpace, numberStyleId, scaleStyleId);
    }

    /**
     * 将读数用x.x/x.xx十亿格式并高亮显示
     *
     * @param count 阅读次数
     * @param quantityIds quantityIds
     * @param numberStyleId numberStyleId
     * @param scaleStyleId scaleStyleId
     * @param isAddSpace isAddSpace
     * @return Spannable
     */
    public static Spannable formatBillionSpan(long count, List<Integer> quantityIds, boolean isAddSpace,
        @StyleRes int numberStyleId, @StyleRes int scaleStyleId) {
        // Same four-place half-up division as the hundred-million case: 2,500,000,000 gives 2.5
        // and shows "2.5", with quantity 2 from the float division.
        double readCount = BigDecimal.valueOf(count)
            .divide(BigDecimal.valueOf(EN_SHI_SIZE), 4, BigDecimal.ROUND_HALF_UP)
            .doubleValue();
        String numberStr = formatDecimal(readCount, isAddSpace);
        String quantity = ResUtils.getQuantityString(quantityIds.get(BILLION_TYPE), (int) (count / (float) SHI_SIZE),
            numberStr);
        return highlightNumberSpan(numberStr, quantity, numberStyleId, scaleStyleId);
    }

    /**
     * 将读数用x.x/x.xx百万格式并高亮显示
     *
     * @param count 阅读次数
     * @param quantityIds quantityIds
     * @param numberStyleId numberStyleId
     * @param scaleStyleId scaleStyleId
     * @param isAddSpace isAddSpace
     * @return Spannable
     */
    public static Spannable formatMillionSpan(long count, List<Integer> quantityIds, boolean isAddSpace,
        @StyleRes int numberStyleId, @StyleRes int scaleStyleId) {
        float readCount = count / (float) EN_YI_SIZE;
        String numberStr = formatDecimal(readCount, isAddSpace);
        // 999,960,000 gives 999.96, which formats to "1000", so formatBillionSpan takes over and
        // shows "1".
        if (FloatUtils.isEqual(FloatUtils.parseFloat(numberStr, 0f), 1000f)) {
            // 四舍五入后达到1千百万，按十亿显示
            return formatBillionSpan(count, quantityIds, isAddSpace, numberStyleId, scaleStyleId);
        }
        String quantity = ResUtils.getQuantityString(quantityIds.get(3), (int) readCount, numberStr);
        return highlightNumberSpan(numberStr, quantity, numberStyleId, scaleStyleId);
    }

    /**
     * 按格式获取字符串
     *
     * @param readCount 阅读次数
     * @param isAddSpace isAddSpace
     * @return 格式化后的字符串
     */
    public static String formatDecimal(double readCount, boolean isAddSpace) {
        String valueStr;
        String format;
        // String.format in Locale.ROOT rounds the value only to decide whether a fraction
        // survives; the returned text comes from DecimalFormat. With one decimal, 2.04 rounds to
        // "2.0", has no fraction and is formatted with pattern "0" as "2", while 2.5 keeps ".0"
        // and gives "2.5".
        if (isAddSpace) {
            valueStr = String.format(Locale.ROOT, "%.2f", readCount);
            format = ".00";
        } else {
            valueStr = String.format(Locale.ROOT, "%.1f", readCount);
            format = ".0";
        }
        if (!hasFraction(parseDoubleOrDefault(valueStr, readCount))) {
            format = "0";
        }
        DecimalFormat decimalFormat = new DecimalFormat(format);
        return decimalFormat.format(readCount);
    }

    /**
     * 将读数用x.x/x.xx百万格式显示
     *
     * @param count 阅读次数
     * @param quantityIds quantityIds
     * @param isAddSpace isAddSpace
     * @return String
     */
    public static String formatMillion(long count, List<Integer> quantityIds, boolean isAddSpace) {
        float readCount = count / (float) EN_YI_SIZE;
        String numberStr = formatDecimal(readCount, isAddSpace);
        // The text is read as an integer here; at the rollover formatDecimal has already switched
        // to pattern "0", so the value arrives as "1000" with no decimals.
        if (FloatUtils.isEqual(FloatUtils.parseInt(numberStr, 0), 1000f)) {
            // 四舍五入后达到1千百万，按十亿显示
            return formatBillion(count, quantityIds, isAddSpace);
        }
        // The string variant trims trailing zeros, so with two decimals 1,500,000 gives "1.5"
        // rather than "1.50".
        return ResUtils.getQuantityString(quantityIds.get(3), (int) readCount, trimTrailingZeros(numberStr));
    }

    /**
     * 将读数用x.x/x.xx十亿格式显示
     *
     * @param count 阅读次数
     * @param quantityIds quantityIds
     * @param isAddSpace isAddSpace
     * @return String
     */
    public static String formatBillion(long count, List<Integer> quantityIds, boolean isAddSpace) {
        // Rounded like formatBillionSpan; the plural quantity is the count truncated to whole
        // units of 1,000,000,000, computed in float.
        double readCount = BigDecimal.valueOf(count)
            .divide(BigDecimal.valueOf(EN_SHI_SIZE), 4, BigDecimal.ROUND_HALF_UP)
            .doubleValue();
        String numberStr = formatDecimal(readCount, isAddSpace);
        return ResUtils.getQuantityString(quantityIds.get(BILLION_TYPE), (int) (count / (float) SHI_SIZE),
            trimTrailingZeros(numberStr));
    }

    /**
     * to set the read times
     * adapter multi language
     *
     * @param readTimes read counts.
     * @param quantityIds quantityIds
     * @param isAddSpace isAddSpace
     */
    public static String formatReadTimes(long readTimes, List<Integer> quantityIds, boolean isAddSpace) {
        // Same guard as formatReadTimesSpan: the non-Chinese path reads index 5, so fewer than six
        // ids return "".
        if (CollectionUtils.isEmpty(quantityIds) || quantityIds.size() < MIN_QUANTITY_IDS_SIZE || readTimes < 0) {
            return "";
        }
        if (LocaleUtils.isZh()) {
            return formatZh(readTimes, quantityIds, isAddSpace);
        }
        return formatEn(readTimes, quantityIds, isAddSpace);
    }

    /**
     * to set the read times
     * adapter multi language
     *
     * @param readTimes read counts.
     * @param quantityIds quantityIds
     */
    public static String formatReadTimes(long readTimes, List<Integer> quantityIds) {
        // Defaults to one decimal.
        return formatReadTimes(readTimes, quantityIds, false);
    }

    /**
     * to set the read times for cover
     * adapter multi language
     *
     * @param readTimes read counts.
     * @param quantityIds quantityIds
     * @param isAddSpace 是否保留两位小数
     */
    public static String formatReadTimes4Cover(long readTimes, List<Integer> quantityIds, boolean isAddSpace) {
        // Counts below 10,000 skip both the locale split and the list guard and go straight to
        // NumberUtils, so negative counts reach it too.
        if (readTimes < WAN_SIZE) {
            return NumberUtils.getNumberFormatString(readTimes);
        }
        return formatReadTimes(readTimes, quantityIds, isAddSpace);
    }

    /**
     * to set the read times for cover
     * adapter multi language
     *
     * @param readTimes read counts.
     * @param quantityIds quantityIds
     */
    public static String formatReadTimes4Cover(long readTimes, List<Integer> quantityIds) {
        if (readTimes < WAN_SIZE) {
            // Below 10,000 no count is shown; the resource is formatted with 1 when
            // LocaleUtils.isZh() is true and with 10 otherwise.
            return ResUtils.getString(R.string.read_common_less_ten_thousand, LocaleUtils.isZh() ? 1 : 10);
        }
        return formatReadTimes(readTimes, quantityIds);
    }

    /**
     * 去除小数点后面多余的0
     *
     * @param s 需要处理的字符串
     * @return 去除多余的0后的字符串
     */
    public static String trimTrailingZeros(String s) {
        // Strings without a dot are returned unchanged, so "100" keeps its zeros; otherwise the
        // trailing zeros go and then a bare trailing dot, so "12.50" becomes "12.5" and "12.0"
        // becomes "12".
        if (TextUtils.isEmpty(s) || !s.contains(".")) {
            return s;
        }
        return s.replaceAll("0+?$", "").replaceAll("[.]$", "");
    }

    /**
     * Double.compare tells -0.0 from 0.0, so a negative whole number, whose remainder is -0.0,
     * also counts as having a fraction.
     */
    public static boolean hasFraction(double num) {
        // fraction is equal to num % 1
        return Double.compare((num % 1), 0.0D) != 0;
    }

    /**
     * String counterpart of formatZhSpan; at the rollover it writes 1 with plural id 4 directly
     * rather than dividing again.
     */
    public static String formatZh(long readTimes, List<Integer> quantityIds, boolean isAddSpace) {
        String format = ".0";
        if (isAddSpace) {
            format = ".00";
        }
        String outPut;
        // 如果读数位于1万以内，直接显示数字
        if (readTimes < WAN_SIZE) {
            outPut = ResUtils.getQuantityString(quantityIds.get(0), (int) readTimes, readTimes);
        } else
        if (readTimes < (float) YI_SIZE) {
            // 如果位于1万到1亿之间，显示为数值万，同时保留x.xx/x.x万字样
            DecimalFormat decimalFormat = new DecimalFormat(format);
            // The branch test compares as float: 99,999,999 converts to 1.0E8 and goes to 亿, while
            // 99,999,992 stays here and, once rounded to "10000" 万, is shown as 1 亿.
            float readCount = readTimes / WAN_FLOAT_VALUE;
            String formatValue = decimalFormat.format(readCount);
            String countStr = trimTrailingZeros(formatValue);
            if (FloatUtils.isEqual(FloatUtils.parseFloat(formatValue, 0f), WAN_FLOAT_VALUE)) {
                // 四舍五入后达到1万万，按亿显示
                outPut = ResUtils.getQuantityString(quantityIds.get(BILLION_TYPE - 1), 1,
                    trimTrailingZeros(decimalFormat.format(1)));
            } else {
                // The plural quantity is the truncated number of 10,000 units.
                outPut = ResUtils.getQuantityString(quantityIds.get(2), (int) readCount, countStr);
            }
        } else {
            DecimalFormat decimalFormat = new DecimalFormat(format);
            // From 100,000,000 up, the same four-place half-up division as
            // formatHundredMillionSpan is used, and the shown number is trimmed of trailing zeros.
            double readCount = BigDecimal.valueOf(readTimes)
                .divide(BigDecimal.valueOf(YI_SIZE), 4, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
            String formatValue = decimalFormat.format(readCount);
            String countStr = trimTrailingZeros(formatValue);
            outPut = ResUtils.getQuantityString(quantityIds.get(BILLION_TYPE - 1),
                (int) (readTimes / (float) YI_SIZE), countStr);
        }
        return outPut;
    }

    public static String formatEn(long readTimes, List<Integer> quantityIds, boolean isAddSpace) {
        String result;
        // 如果读数位于1千以内，直接显示数字
        if (readTimes < EN_WAN_SIZE) {
            // The long widens to double, and a whole count such as 42 prints as "42".
            result = formatDecimal(readTimes, isAddSpace);
        } else if (readTimes < EN_YI_SIZE) {
            // 如果位于1千到1百万之间，显示为数值千，同时保留x.xx/x.x字样
            float readCount = readTimes / (float) EN_WAN_SIZE;
            String formatValue = formatDecimal(readCount, isAddSpace);

            // 999,999 arrives here as "1000" and is passed to formatMillion, which shows "1" in
            // millions.
            if (FloatUtils.isEqual(FloatUtils.parseInt(formatValue, 0), 1000f)) {
                // 四舍五入后达到1千千，按百万显示
                result = formatMillion(readTimes, quantityIds, isAddSpace);
            } else {
                result = ResUtils.getQuantityString(quantityIds.get(1), (int) readCount,
                        trimTrailingZeros(formatValue));
            }
        } else if (readTimes < (float) EN_SHI_SIZE) {
            // The bound is compared as a float, as in formatEnSpan, so 999,999,999 skips this
            // branch and is shown in billions.
            result = formatMillion(readTimes, quantityIds, isAddSpace);
        } else {
            // 如果10亿以上，就显示为数值十亿
            result = formatBillion(readTimes, quantityIds, isAddSpace);
        }

        return result;
    }
}
