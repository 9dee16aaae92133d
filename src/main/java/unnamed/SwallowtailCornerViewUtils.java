/*
 * Draws corner-badge bitmaps: a background, either a drawable resource or a GradientDrawable with
 * two opposite corners rounded, with a label centred on it. The public overloads all end in the
 * six-argument getSwallowtailCornerBitmap, which sizes the bitmap to the measured text plus a
 * margin. The static offsetWidth is shared by every call and shifts the text sideways until it is
 * reset.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.huawei.reader.hrcommon.R;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;

public class SwallowtailCornerViewUtils {
    public static final String swallowtailLinearKey = "swallowtail_Linear";

    public static final int textSize = ResUtils.dp2Px(10.0F);

    public static final int smallTextSize = ResUtils.dp2Px(9.0F);

    private static final String TAG = "HRWidget_SwallowtailCornerViewUtils";

    /**
     * Set through setOffsetWidth and read by every drawCenteredText call, so a value left set also
     * moves later badges.
     */
    public static int offsetWidth = 0;

    public static Bitmap createCornerBitmap(@DrawableRes int resIdentify, String str, int radius, boolean isBottomCorner) {
        // The boolean becomes the isLeft argument, and -1 is passed as the text paint colour.
        return getSwallowtailCornerBitmap(resIdentify, str, radius, isBottomCorner, -1);
    }

    /**
     * 画中心文字.
     */
    public static void drawCenteredText(Canvas canvas, Rect rect, String rectText, Paint mPaint) {
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;

        // Centres the text vertically: top is negative and bottom positive, so with centerY 15,
        // top -20 and bottom 6 the baseline is 15 + 10 - 3 = 22.
        int baseLineY = (int) (rect.centerY() - top / 2 - bottom / 2);
        // The paint's CENTER alignment makes x the middle of the text, so offsetWidth moves it off
        // the rect centre.
        canvas.drawText(rectText, rect.centerX() + offsetWidth, baseLineY, mPaint);
    }

    /**
     * 获取右角标.
     * @param resIdentify 背景资源
     * @param cornerText   角标文案
     * @param radius  圆角半径 大于0生成圆角的 等于0直接使用背景drawable （角标最大宽度72dp）
     * @return 角标bitmap
     */
    public static Bitmap getRightSwallowtailCornerBitmap(@DrawableRes int resIdentify, String cornerText, int radius) {
        return createCornerBitmap(resIdentify, cornerText, radius, false);
    }

    /**
     * 获取角标.
     * @param resIdentify 背景资源
     * @param cornerText   角标文案
     * @return 角标bitmap
     */
    public static Bitmap getSwallowtailCornerBitmap(int resIdentify, String cornerText) {
        return getSwallowtailCornerBitmap(resIdentify, cornerText, 0);
    }

    public static void setOffsetWidth(int offset) {
        offsetWidth = offset;
    }

    /**
     * 获取左角标.
     * @param resIdentify 背景资源
     * @param cornerText   角标文案
     * @param radius  圆角半径 大于0生成圆角的 等于0直接使用背景drawable （角标最大宽度72dp）
     * @return 角标bitmap
     */
    public static Bitmap getSwallowtailCornerBitmap(@DrawableRes int resIdentify, String cornerText, int radius) {
        return createCornerBitmap(resIdentify, cornerText, radius, true);
    }

    public static Bitmap getSwallowtailCornerBitmap(@DrawableRes int resIdentify, String cornerText, int radius, boolean isLeft,
        @ColorInt int color) {
        return getSwallowtailCornerBitmap(resIdentify, cornerText, radius, isLeft, color, false);
    }

    public static Bitmap getSwallowtailCornerBitmap(@DrawableRes int resIdentify, String cornerText, int radius, boolean isLeft,
        @ColorInt int color, boolean addStroke) {

        if (StringUtils.isEmpty(cornerText)) {
            Logger.e(TAG, "getSwallowtailCornerBitmap cornerText is empty");
            return null;
        }

        Drawable drawable;
        Paint mPaint = new Paint();

        mPaint.setTextSize(textSize);
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
        mPaint.setDither(true);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // With radius 0, resIdentify is loaded as a drawable; otherwise it is read as a colour
        // through ResUtils.getColor, so callers must pass a resource of the matching kind.
        if (radius == 0) {
            drawable = ContextCompat.getDrawable(AppContext.getContext(), resIdentify);
        } else {

            GradientDrawable gradientDrawable = new GradientDrawable();
            // setCornerRadii takes x,y pairs for top-left, top-right, bottom-right and
            // bottom-left: the first array rounds top-right and bottom-left and is chosen for a
            // left badge in a right-to-left layout or a non-left one in a left-to-right layout;
            // the second rounds the other two.
            if ((RtlUtils.isDirectionRTL() && isLeft) || (!RtlUtils.isDirectionRTL() && !isLeft)) {
                gradientDrawable.setCornerRadii(new float[]{0, 0, radius, radius, 0, 0, radius, radius});
            } else {
                gradientDrawable.setCornerRadii(new float[]{radius, radius, 0, 0, radius, radius, 0, 0});
            }

            gradientDrawable.setColor(ResUtils.getColor(AppContext.getContext(), resIdentify));
            // The stroke is drawn only when it is requested and the e-ink check passes.
            if (addStroke && AppSignatureChecker.isEinkVersion()) {
                gradientDrawable.setStroke(
                    ResUtils.getDimensionPixelOffset(AppContext.getContext(), R.dimen.reader_divider_line_height_hemingway),
                    ResUtils.getColor(AppContext.getContext(), R.color.black_pure));
            }
            drawable = gradientDrawable;
        }

        if (null == drawable) {
            Logger.e(TAG, "getSwallowtailCornerBitmap drawable is null");
            return null;
        }

        String centerText = cornerText;
        float textWidth = mPaint.measureText(centerText);
        int maxWidth = ResUtils.dp2Px(AppContext.getContext(), 72.0F);
        boolean needStringEllipsize = false;
        // Fitting to 72dp: the first over-wide pass drops the size from 10dp to 9dp and
        // re-measures; later passes cut one character and measure the rest with "..." appended, so
        // the final width already includes the ellipsis.
        while (textWidth > maxWidth) {
            if (FloatUtils.isEqual(mPaint.getTextSize(), textSize)) {
                // 设置文字大小为9dp
                mPaint.setTextSize(smallTextSize);
                textWidth = mPaint.measureText(centerText);
                continue;
            }
            // Text of two characters or fewer is not cut further, so the bitmap may end up wider
            // than 72dp.
            if (centerText.length() <= 2) {
                break;
            }
            centerText = centerText.substring(0, centerText.length() - 1);
            textWidth = mPaint.measureText(centerText + "...");
            needStringEllipsize = true;
        }

        centerText = needStringEllipsize ? centerText + "..." : centerText;
        int bitmapHeight = ResUtils.getDimensionPixelSize(AppContext.getContext(), R.dimen.swallowtail_height);
        // The bitmap width is the measured text plus the reader_margin_l dimension, and the height
        // comes from swallowtail_height.
        int bitmapWidth = (int) (textWidth + ResUtils.getDimensionPixelSize(AppContext.getContext(), R.dimen.reader_margin_l));
        Rect rect = new Rect(0, 0, bitmapWidth, bitmapHeight);
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        drawable.setBounds(rect);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        drawCenteredText(canvas, new Rect(0, 0, bitmapWidth, bitmapHeight), centerText, mPaint);
        return bitmap;
    }

}
