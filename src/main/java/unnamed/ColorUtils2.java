/*
 * Derives related colors from one ARGB color by working in HSV through android.graphics.Color.
 * getBackgroundColor gives a slightly darker and more saturated shade, and getButtonTextColor
 * gives a near-white or dark text color depending on isDarkColor. getAlphaColor keeps the RGB bits
 * and changes only the alpha byte.
 */
package unnamed;

import android.graphics.Color;

import androidx.annotation.Size;

public class ColorUtils2 {
    private static final float DARK_LUMINANCE = 0.8f;

    private static final float SATURATION_DELTA = 0.1f;

    private static final float LUMINANCE_DELTA = 0.1f;

    private static final float LUMINANCE_DARK_LIMIT = 0.85f;

    private static final float SATURATION_LIMIT = 0.9f;

    private static final float LUMINANCE_DELTA_NORMAL = 0.2f;

    private static final float SATURATION_LIGHT_LIMIT_DARK = 1.0f;

    private static final float SATURATION_DELTA_LIGHT_LIMIT = 0.1f;

    private static final float LUMINANCE_LIGHT_LIMIT_NORMAL = 1.0f;

    /**
     * 获取 & OP 0xffffff 的颜色以及 | 0xcc000000 的颜色
     *
     * @param color 颜色值
     * @return int[] in 2 colors
     */
    @Size(2)
    public static int[] getAlphaColor(int color) {
        // The first color clears alpha to 0 and keeps RGB; the second ORs 0xcc into alpha, giving
        // an alpha of at least 0xcc. Example: 0x80123456 gives 0x00123456 and 0xcc123456.
        return new int[]{color & 0xffffff, color | 0xcc000000};
    }

    /**
     * 获取给定颜色值必要的背景色
     *
     * @param color 颜色值
     * @return int
     */
    public static int getBackgroundColor(int color) {
        // Lowers value by 0.1, raises saturation by 0.1, then keeps value in [0.1, 0.85] and
        // saturation at or below 0.9; hue and alpha are not kept. Example: white (S 0, V 1)
        // becomes S 0.1 with V 0.9 clamped to 0.85.
        float[] hsvNormal = new float[3];
        Color.colorToHSV(color, hsvNormal);
        float hue = hsvNormal[0];
        float saturation = hsvNormal[1];
        float luminance = hsvNormal[2];

        luminance -= LUMINANCE_DELTA;
        saturation += SATURATION_DELTA;

        if (luminance < LUMINANCE_DELTA) {
            luminance = LUMINANCE_DELTA;
        }

        if (saturation > SATURATION_LIMIT) {
            saturation = SATURATION_LIMIT;
        }

        if (luminance > LUMINANCE_DARK_LIMIT) {
            luminance = LUMINANCE_DARK_LIMIT;
        }

        hsvNormal[0] = hue;
        hsvNormal[1] = saturation;
        hsvNormal[2] = luminance;
        return Color.HSVToColor(hsvNormal);
    }

    /**
     * 获取给定颜色值对应的按钮文字颜色
     *
     * @param color 颜色值
     * @return 返回字体颜色
     */
    public static int getButtonTextColor(int color) {
        float[] hsvNormal = new float[3];
        Color.colorToHSV(color, hsvNormal);
        float hue = hsvNormal[0];
        float saturation = hsvNormal[1];
        float luminance;
        // Dark input gets full value with saturation capped at 0.1, which gives a near-white text
        // color. Light input gets value 0.2 and saturation set to 0.2 when it is above 0.1.
        // Example: a light color with S 0.6 becomes S 0.2, V 0.2.
        if (isDarkColor(color)) {
            luminance = 1.0f;
            if (saturation > SATURATION_DELTA) {
                saturation = SATURATION_DELTA;
            }
        } else {
            luminance = LUMINANCE_DELTA_NORMAL;
            if (saturation > SATURATION_DELTA_LIGHT_LIMIT) {
                saturation = 0.2f;
            }
        }

        saturation = (saturation > SATURATION_LIGHT_LIMIT_DARK ? LUMINANCE_LIGHT_LIMIT_NORMAL : saturation);

        hsvNormal[0] = hue;
        hsvNormal[1] = saturation;
        hsvNormal[2] = luminance;
        return Color.HSVToColor(hsvNormal);
    }

    /**
     * 颜色是否黑暗
     *
     * @param color 颜色值
     * @return 返回布尔值
     */
    public static boolean isDarkColor(int color) {
        float[] hsvNormal = new float[3];
        Color.colorToHSV(color, hsvNormal);
        float hue = hsvNormal[0];
        float saturation = hsvNormal[1];

        // A color is dark when its value is below 0.8, or when its hue is strictly between 50 and
        // 270 and its saturation is above 0.4. Example: pure green (hue 120, S 1, V 1) counts as
        // dark, while pure red (hue 0) does not.
        return hsvNormal[2] < DARK_LUMINANCE ? true : (50.0f < hue && hue < 270.0f)
            && saturation > 0.4f;
    }
}
