/*
 * Collects drawing and view helpers. They cover layout widths from the display size, single-line
 * text drawing with ellipsis and gravity, baseline centering, pressed-state drawables, corner
 * rounding of bitmaps, showing and hiding the soft keyboard, and null-tolerant view setters.
 * drawTextLine restores the Paint alignment it changes, so one Paint can be reused across calls in
 * a draw loop. The only shared state is the lazily created typeface field used by the three
 * setHwChineseMediumFonts overloads. The getRoundBitmap overloads all funnel into the
 * eight-argument version, filling in all four corners and a size of 0, which means the source
 * bitmap's own size.
 */
package com.torbedor.iReader.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.Utils;
import com.huawei.openalliance.ad.views.ProgressButton;
import com.torbedor.iReader.app.CONSTANT;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.plugin.PluginRely;

public class UiUtil {
    // 底部按钮的宽度(4等份)
    public static int getBottomBtnWidth() {
        // Display width minus a 16 dp margin on each side, split into four equal columns with
        // integer division; for example 1080 px with DP_16 of 48 gives (1080 - 96) / 4 = 246.
        return (DeviceInfor.DisplayWidth() - CONSTANT.DP_16 * 2) / 4;
    }

    // 屏幕宽度的一半
    public static int getBottomCenterWidth() {
        // Half the display width as reported by PluginRely, truncated by integer division.
        return PluginRely.getDisplayWidth() / 2;
    }

    /**
     * 绘制文本的横线(可以在循环里面调用)
     * <li>如果文本超出边界则使用省略号</li>
     *
     * @param canvas      画布
     * @param text        文本,长度可能为0,不会为 {@code null}
     * @param bounds      画布绘制边界
     * @param gravity     目前支持 {@link Gravity#LEFT}、{@link Gravity#CENTER_HORIZONTAL}、
     *                    {@link Gravity#RIGHT}、{@link Gravity#TOP}、{@link Gravity#CENTER_VERTICAL}、
     *                    {@link Gravity#BOTTOM}
     * @param paint       必须设置{@link Paint#setAntiAlias(boolean)}、{@link Paint#setColor(int)}
     *                    、{@link Paint#setTextSize(float)}，可以设置{@link Paint#setTypeface(Typeface)}，
     *                    绘制时临时使用{@link Paint.Align#LEFT}，结束后恢复原对齐方式
     * @param extraHeight 多出来的高度[决定绘制偏移]
     */
    @SuppressLint("RtlHardcoded")
    public static void drawTextLine(Canvas canvas, String text, RectF bounds, int gravity, Paint paint, int extraHeight) {
        // The caller's alignment is saved for restoring at the end; x below is computed as a left
        // edge, which only holds under LEFT alignment.
        Paint.Align preAlign = paint.getTextAlign();
        // 以允许绘制区域左边开始绘制
        paint.setTextAlign(Paint.Align.LEFT);

        // breakText gives how many leading characters fit in the bounds width. If not all fit,
        // characters are dropped one at a time with "..." appended until the measured string fits.
        // For example, with 20 characters of which 12 fit, it tries 11 plus "...", then 10 plus
        // "...", and so on. Reaching 0 leaves an empty string.
        int len = paint.breakText(text, true, bounds.width(), null);
        while (len < text.length()) {
            len--;
            if (len <= 0) {
                text = "";
                break;
            }
            String result = text.substring(0, len) + "...";
            if (Float.compare(paint.measureText(result), bounds.width()) <= 0) {
                text = result;
                break;
            }
        }

        // 文本绘制边框,相对于绘制原点
        Rect textBounds = new Rect();
        // Ink bounds of the final, possibly truncated text relative to the drawing origin; their
        // left offset and width drive the horizontal placement.
        paint.getTextBounds(text, 0, text.length(), textBounds);

        // 基线以上的高度(负值)
        float y = paint.ascent();

        // 横向偏移
        float x = bounds.left;
        // CENTER_HORIZONTAL Gravity
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
            // {@code x - textBounds.left}归零
            x -= textBounds.left;
            // 将文本相对于边框居中
            x += (bounds.width() - textBounds.width()) / 2.0f;
        } else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            // Right gravity puts the ink width against the right edge; LEFT and any unmatched
            // gravity keep x at bounds.left.
            x = bounds.right - textBounds.width();
        }

        // 纵向偏移
        float dy = bounds.top;
        // CENTER_VERTICAL Gravity
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
            // Vertical centering treats the text size as the line height. For example, top 0,
            // height 100 and text size 40 give dy 30; with ascent -37 the baseline lands at 30 +
            // 37 + extraHeight = 67 + extraHeight.
            dy += (bounds.height() - paint.getTextSize()) / 2.0f;
        } else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            dy = bounds.bottom - paint.getTextSize();
        }

        // 纵向偏移去除{@link #ascent},并且向下补偿需要的值
        float yOffset = dy - y + extraHeight;
        // 绘制
        canvas.drawText(text, x, yOffset, paint);

        // Restoring the alignment leaves the shared Paint as the caller set it for the next draw.
        paint.setTextAlign(preAlign);
    }

    /**
     * 按下时的Drawable
     */
    public static Drawable getPressedStatesDrawable(Drawable NORMAL, Drawable PRESSED) {
        // StateListDrawable uses the first state set that matches, so not pressed gives NORMAL and
        // pressed gives PRESSED, while the empty set is a catch-all fallback to NORMAL.
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{-android.R.attr.state_pressed}, NORMAL);
        bg.addState(new int[]{android.R.attr.state_pressed}, PRESSED);
        bg.addState(new int[]{}, NORMAL);
        return bg;
    }

    /**
     * Rounds all four corners at the bitmap's own size.
     */
    public static Bitmap getRoundBitmap(Bitmap bitmap, float radius) {
        return getRoundBitmap(bitmap, radius, true, true, true, true);
    }

    // 获得四角圆角贴图
    public static Bitmap getRoundBitmap(Bitmap bitmap, float radius, int _minWidth, int _minHeight) {
        return getRoundBitmap(bitmap, radius, true, true, true, true, _minWidth, _minHeight);
    }

    // 获得圆角贴图
    public static Bitmap getRoundBitmap(Bitmap bitmap, float radius, boolean bLeftTopRound, boolean bRightTopRound, boolean bLeftBottomRound,
                                        boolean bRightBottomRound) {
        return getRoundBitmap(bitmap, radius, bLeftTopRound, bRightTopRound, bLeftBottomRound, bRightBottomRound, 0, 0);
    }

    // 获得圆角贴图
    public static Bitmap getRoundBitmap(Bitmap bitmap, float radius, boolean bLeftTopRound, boolean bRightTopRound, boolean bLeftBottomRound, boolean bRightBottomRound,
                                        int _minWidth, int _minHeight) {
        // A null or recycled source gives null. Otherwise a 0 in either minimum size replaces both
        // with the source's size, and a non-positive size or radius returns the source bitmap
        // itself unchanged.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        int minWidth = _minWidth;
        int minHeight = _minHeight;

        if (minWidth == 0 || minHeight == 0) {
            minWidth = bitmap.getWidth();
            minHeight = bitmap.getHeight();
        }

        if (minWidth <= 0 || minHeight <= 0 || radius <= 0) {
            return bitmap;
        }
        // When rounding applies, a new ARGB_8888 bitmap is returned; the source is neither
        // modified nor recycled here.
        Bitmap newBit = Bitmap.createBitmap(minWidth, minHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBit);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        float width = minWidth;
        float height = minHeight;

        RectF rect = new RectF(0, 0, width, height);
        // The opaque rounded rectangle acts as a mask, and squares drawn over the corners that
        // should stay sharp refill them.
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (!bLeftTopRound) {
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (!bRightTopRound) {
            canvas.drawRect(width - radius, 0, width, radius, paint);
        }
        if (!bLeftBottomRound) {
            canvas.drawRect(0, height - radius, radius, height, paint);
        }
        if (!bRightBottomRound) {
            canvas.drawRect(width - radius, height - radius, width, height, paint);
        }
        // SRC_IN keeps the bitmap only where the mask is opaque. Drawing into rect with a null
        // source rectangle scales the whole bitmap to minWidth by minHeight, so a size other than
        // the source's stretches it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, null, rect, paint);
        return newBit;
    }

    /**
     * 隐藏软键盘
     */
    public static void hideVirtualKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding is skipped when the input method reports no active view; HIDE_NOT_ALWAYS leaves a
        // keyboard shown with SHOW_FORCED in place.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示软键盘
     */
    public static void requestVirtualKeyboard(Context context, EditText view) {
        if (context == null || view == null) {
            return;
        }
        // Focus is taken first because showSoftInput acts on the view the input method is attached
        // to, which is the focused one.
        view.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, 0);
    }

    /**
     * 设置背景(view与drawable都不为空时)
     */
    public static void setBackground(View view, Drawable drawable) {
        if (view != null && drawable != null) {
            view.setBackground(drawable);
        }
    }

    public static void setEnabledWithStyle(ImageView view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
            // Disabled images are dimmed to 30% opacity; enabled ones are fully opaque.
            view.setAlpha(enabled ? 1.0f : 0.3f);
        }
    }

    public static void setTextColor(TextView view, int color) {
        if (view == null) {
            return;
        }
        // A null view is ignored; the value is passed through Util.getColor before being applied.
        view.setTextColor(Util.getColor(color));
    }

    public static void setBackgroundColor(View view, int color) {
        if (view == null) {
            return;
        }
        view.setBackgroundColor(Util.getColor(color));
    }

    /**
     * Shared by all three setHwChineseMediumFonts overloads; whichever runs first creates it and
     * later calls reuse it.
     */
    public static Typeface mHwChineseMedium;

    /**
     * HwChinese-medium字体效果
     */
    public static void setHwChineseMediumFonts(TextView view) {
        if (mHwChineseMedium == null) {
            mHwChineseMedium = Typeface.create("HwChinese-medium", Typeface.NORMAL);
        }
        // The typeface is applied only when the Utils.isAboveEmui50 check passes; otherwise the
        // target keeps its current typeface.
        if (mHwChineseMedium != null && view != null && Utils.isAboveEmui50()) {
            view.setTypeface(mHwChineseMedium);
        }
    }

    /**
     * HwChinese-medium字体效果
     */
    public static void setHwChineseMediumFonts(Paint paint) {
        if (mHwChineseMedium == null) {
            mHwChineseMedium = Typeface.create("HwChinese-medium", Typeface.NORMAL);
        }
        if (mHwChineseMedium != null && paint != null && Utils.isAboveEmui50()) {
            paint.setTypeface(mHwChineseMedium);
        }
    }

    /**
     * HwChinese-medium字体效果
     */
    public static void setHwChineseMediumFonts(ProgressButton view) {
        if (mHwChineseMedium == null) {
            mHwChineseMedium = Typeface.create("HwChinese-medium", Typeface.NORMAL);
        }
        if (mHwChineseMedium != null && view != null && Utils.isAboveEmui50()) {
            view.setPaintTypeface(mHwChineseMedium);
        }
    }

    /**
     * Text自定义居中(高度居中)：必须设置{@link Paint#setTextSize(float)}
     * {@link Paint#getTextSize()}
     *
     * @param height 整体高度 {@link View#getMeasuredHeight()}
     * @param paint  必须设置{@link Paint#setTextSize(float)}
     * @return 基线Y值 {@link Canvas#drawText(String, float, float, Paint)}
     */
    public static int getVerticalBaseLineY(int height, Paint paint) {
        // Centers the font's full top-to-bottom extent in the height. For example, height 100, top
        // -40 and bottom 10 give trueHeight 90, yOffsetFromZero 50 and a result of 25 + 40 = 65,
        // leaving 25 px above and below the 50 px span. Integer division drops any odd pixel.
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // 元素高度减去基线以下的高度
        int trueHeight = height - fontMetricsInt.bottom;
        // top为负值,相加即去掉文字整体高度
        int yOffsetFromZero = trueHeight + fontMetricsInt.top;
        // 上下留白各一半,再下移基线以上的高度
        return yOffsetFromZero / 2 - fontMetricsInt.top;
    }

    /**
     * Text自定义居中(高度居中)：必须设置{@link Paint#setTextSize(float)}
     * {@link Paint#getTextSize()}
     *
     * @param view  {@link View#getMeasuredHeight()}用作高度
     * @param paint 必须设置{@link Paint#setTextSize(float)}
     * @return 基线Y值 {@link Canvas#drawText(String, float, float, Paint)}
     */
    public static int getVerticalBaseLineY(View view, Paint paint) {
        // Uses the measured height, so the result only fits the view after it has been measured; a
        // null view throws NullPointerException.
        return getVerticalBaseLineY(view.getMeasuredHeight(), paint);
    }

}
