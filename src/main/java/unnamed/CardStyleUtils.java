/*
 * Supplies card padding, corner radius and background colour, read from app resources through the
 * shared application context. It also applies that radius to a GradientDrawable for the top
 * corners, the bottom corners, or all four.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.huawei.reader.listen.R;

public class CardStyleUtils {

    public static final int DRAWABLE_CORNER_TOP = 1;

    public static final int DRAWABLE_CORNER_BOTTOM = 2;

    public static int getCardPadding() {
        Context context = AppContext2.getContext();
        return ResUtils.getDimensionPixelOffset(context, R.dimen.reader_margin_ms);
    }

    public static int getCornerRadii() {
        Context context = AppContext2.getContext();
        return ResUtils.getDimensionPixelOffset(context, R.dimen.reader_margin_l);
    }

    public static int getBgColor() {
        Context context = AppContext2.getContext();
        return ResUtils.getColor(context, R.color.reader_card_background);
    }

    /**
     * Values other than DRAWABLE_CORNER_TOP and DRAWABLE_CORNER_BOTTOM round all four corners. A
     * null drawable is logged and left alone.
     */
    public static void setDrawableCorner(GradientDrawable mGradientDrawable, int corner) {
        if (mGradientDrawable == null) {
            AppLog2.w("Content_CardStyleUtils", "setDrawableCorner drawable is null");
            return;
        }

        int cornerRadii = getCornerRadii();
        if (corner == DRAWABLE_CORNER_TOP) {
            // setCornerRadii takes x/y pairs in the order top-left, top-right, bottom-right,
            // bottom-left. The first four entries therefore round only the top edge: a radius of
            // 24 gives {24,24,24,24,0,0,0,0}.
            float[] radii =
                    new float[]{cornerRadii, cornerRadii, cornerRadii, cornerRadii, 0, 0, 0, 0};
            mGradientDrawable.setCornerRadii(radii);
        } else if (corner == DRAWABLE_CORNER_BOTTOM) {
            float[] radii =
                    new float[]{0, 0, 0, 0, cornerRadii, cornerRadii, cornerRadii, cornerRadii};
            mGradientDrawable.setCornerRadii(radii);
        } else {
            mGradientDrawable.setCornerRadius(cornerRadii);
        }
    }
}
