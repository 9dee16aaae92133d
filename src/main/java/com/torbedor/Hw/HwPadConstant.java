/*
 * Fixed thresholds and screen ratios for pad layout: the 7.5-inch diagonal that marks a pad,
 * per-orientation button width ratios and warning-dialog sizing.
 */
package com.torbedor.Hw;

import com.torbedor.iReader.tools.Util;

public class HwPadConstant
{
    // 平板判断的屏幕尺寸

    public static final float HW_PAD_SCREEN_SIZE                   = 7.5F;

    // 底部按钮比例

    public static final float BOTTOM_LAYOUT_PADDING_RATIO          = 0.1F;

    // 横屏单个按钮宽度屏幕比例

    public static final float SINGLE_BUTTON_LAND_WIDHT_RATIO       = 2F / 6;
    public static final float SINGLE_BUTTON_VERTICAL_WIDHT_RATIO   = 1F / 4;
    
    /**
     * Computed once at class initialization, not on each read.
     */
    public static final int NEW_WARN_DIALOG_WIDTH = Util.dipToPixel2(448);
    // 网络提示弹框宽高比例

    public static final float NET_WARN_DIALOG_VERTICAL_WIDTH_RATIO = 0.6f;
    public static final float NET_WARN_DIALOG_LAND_HEIGHT_RATIO    = 0.8f;
}
