/*
 * Measures what fraction of a View's measured area is visible on screen, from 0 to 1, and formats
 * such fractions as whole-number percentages.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

/**
 * 曝光计算工具
 *
 */
public final class ExposeCalculatorUtils {

    /**
     * 获取当前View曝光比例
     *
     */
    public static float getCurrentExposedRate(View view) {
        if (view == null) {
            AppLog2.w("ReaderCommon_ExposeCalculatorUtils", "getCurrentExposedRate:view is null,return.");
            return 0.0f;
        }

        Rect rect = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(rect)) {
            // 判断View有没有在屏幕上显示
            return 0.0f;
        }

        int currentShowedWidth = view.getMeasuredWidth();
        int currentShowedHeight = view.getMeasuredHeight();

        int totalShowArea = currentShowedWidth * currentShowedHeight;
        if (totalShowArea <= 0) {
            // 如果自身面积宽或高有一个为0则直接返回0
            return 0.0f;
        }
        if (rect.width() == currentShowedWidth && rect.height() == currentShowedHeight) {
            // 等于自身原有的面积，直接返回1
            return 1.0f;
        }
        // Visible rect area divided by measured area; e.g. measured 100x200 with a visible rect of
        // 100x50 gives 5000 / 20000 = 0.25.
        float currentShowArea = rect.width() * rect.height() * 1.0f;
        return currentShowArea / totalShowArea;
    }

    /**
     * 将0-1的float转换为百分数
     * >=1.0f转换为"100%"
     * <=0 转换为"0%"
     *
     */
    public static String parseFloat2Percent(float exposureRate) {
        if (FloatUtils.biggerOrEqual(0.0f, exposureRate)) {
            return "0%";
        } else if (FloatUtils.biggerOrEqual(exposureRate, 1.0f)) {
            return "100%";
        }

        // Only the digits before the decimal point are kept, so the value is truncated rather than
        // rounded: 0.999f becomes 99.9… and then "99%".
        return ("" + exposureRate * 100).split("\\.")[0] + "%";
    }
}
