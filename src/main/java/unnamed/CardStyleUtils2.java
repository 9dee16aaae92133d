/*
 * Supplies card styling values (background color, padding and corner radius), each read from the
 * reader resources through ResUtils with the app context. It also rounds the corners of a
 * GradientDrawable using that radius.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;

import com.huawei.reader.hrcommon.R;
import com.huawei.hvi.ability.component.log.Logger;

public class CardStyleUtils2 {

    /**
     * Selectors for setDrawableCorner; any value other than CORNER_TOP or CORNER_BOTTOM, including
     * CORNER_ALL, rounds all four corners.
     */
    public static final int CORNER_BOTTOM = 2;

    public static final int CORNER_TOP = 1;

    public static final int CORNER_ALL = -1;

    /**
     * 获取背景颜色
     *
     * @return 背景颜色
     */
    public static int getBgColor() {
        return ResUtils.getColor(AppContext2.getContext(), R.color.reader_card_background);
    }

    /**
     * 获取卡片边距
     *
     * @return 卡片边距
     */
    public static int getCardPadding() {
        return ResUtils.getDimensionPixelOffset(AppContext2.getContext(), R.dimen.reader_margin_ms);
    }

    /**
     * 获取圆角半径
     *
     * @return 圆角半径
     */
    public static int getCornerRadii() {
        return ResUtils.getDimensionPixelOffset(AppContext2.getContext(), R.dimen.reader_margin_l);
    }

    /**
     * 设置圆角
     *
     * @param drawable {@link GradientDrawable}
     * @param corners  矩形圆角所在的部位
     */
    public static void setDrawableCorner(GradientDrawable drawable, int corners) {
        if (drawable == null) {
            Logger.warn3("Hr_Content_CardStyleUtils", "setDrawableCorner drawable is null");
            return;
        }
        // The radius is read on each call; if the dimension is missing, ResUtils returns 0 and the
        // corners stay square.
        int corner = getCornerRadii();
        switch (corners) {
            case CORNER_TOP:
                // setCornerRadii takes x and y radii for top-left, top-right, bottom-right and
                // bottom-left in that order, so the first four values round only the top edge.
                drawable.setCornerRadii(new float[] {corner, corner, corner, corner, 0.0f, 0.0f, 0.0f,
                    0.0f});
                break;
            case CORNER_BOTTOM:
                drawable.setCornerRadii(new float[] {0.0f, 0.0f, 0.0f, 0.0f, corner, corner, corner,
                    corner});
                break;
            default:
                drawable.setCornerRadius(corner);
        }
    }
}
