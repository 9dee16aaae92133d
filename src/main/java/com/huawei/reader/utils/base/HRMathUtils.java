package com.huawei.reader.utils.base;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.MathUtils;

import java.text.DecimalFormat;

/**
 * 数值类的处理方法
 */
public final class HRMathUtils {

    /**
     * 判断是否大于等于
     *
     * @param left     左侧操作数
     * @param right    右侧操作数
     * @return boolean
     */
    public static boolean greaterOrEqual(float left, float right) {
        // Equality goes through MathUtils.isEqual, so values that compare equal there count as
        // equal instead of relying on exact float ==.
        return left > right || MathUtils.isEqual(left, right);
    }

    /**
     * 判断是否小于等于
     *
     * @param left     左侧操作数
     * @param right    右侧操作数
     * @return boolean
     */
    public static boolean lessOrEqual(float left, float right) {
        return left < right || MathUtils.isEqual(left, right);
    }

    /**
     * parseLong
     *
     * @param value        Long的值
     * @param defaultValue 默认值
     * @return 转化结果
     */
    public static long parseLong(Long value, long defaultValue) {
        // Unboxes safely: null maps to defaultValue.
        return value != null ? value : defaultValue;
    }

    /**
     * 将阅读时长转换成整数或者以.5结尾的值
     * 103.6->104
     * 103.5->103.5
     *
     * @param duration 初始时长
     * @return 处理后的值
     */
    public static float roundToIntegerOrHalf(float duration) {
        // Anything already printing as "x.5" is returned untouched.
        String strInstance = duration + "";
        if (strInstance.endsWith(".5")) {
            return duration;
        }
        // Rounds to one decimal place first, e.g. 103.6 → 1036 → 103.6.
        double durationDou = Math.round(duration * 10) / 10.0;
        // 判断值是否为0.5的倍数
        boolean durationIsNotIntegerOrHalf = durationDou * 10 % 5 != 0;
        // Example: 103.6 gives 1036 % 5 = 1, so it rounds to 104. 103.0 gives 1030 % 5 = 0 and is
        // kept as 103.0.
        if (durationIsNotIntegerOrHalf) {
            durationDou = (int) Math.round(durationDou);
        }
        return (float) durationDou;
    }

    /**
     * 将int类型除以整数，保留两位小数，不满足小数位则补0
     *
     * @param dividend 被除数
     * @param divisor  除数
     * @return 计算结果
     */
    public static String divideLeavingTwoDecimal(int dividend, int divisor) {
        // Returns null rather than throwing, so callers must handle a null string.
        if (divisor == 0) {
            Logger.e("ReaderUtils_HRMathUtils", "divisor is 0");
            return null;
        }
        String pattern = "0.00";
        // DecimalFormat uses the default locale's symbols, so the separator may print as ','.
        // Rounding is HALF_EVEN: 1/3 → "0.33", 1/8 → "0.12".
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        return decimalFormat.format(((float) dividend) / ((float) divisor));
    }
}
