/*
 * Renders a swallowtail label as a bitmap. The label drawable is stretched to fit the trimmed
 * white text plus fixed margins, and the text is centered over the part to the left of the tail.
 * getSwallowtailCornerBitmap measures, sizes and draws the background, then calls
 * drawCenteredText; for the linear style it passes the result through enlargeBitmap. Any style
 * other than empty, swallowtail or swallowtail_Linear yields null.
 */
package com.huawei.reader.hrwidget.view.cornerview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.hvi.ability.util.ResUtils;
import com.huawei.reader.hrwidget.R;

import java.util.Locale;

/**
 * 燕尾角标相关的工具类
 */
public class SwallowtailCornerViewUtils {
    /**
     * Label text size: 10dp, converted to pixels once when the class loads.
     */
    public static final int labelTextSize = ResUtils.dp2Px(10.0F);

    public static final String SWALLOWTAIL_LINEAR = "swallowtail_Linear";

    /**
     * 获取燕尾角标
     *
     * @param style 样式的索引
     * @param name  角标文案
     * @return 角标图片
     */
    public static Bitmap getSwallowtailCornerBitmap(String style, String name) {
        if (TextUtils.isEmpty(name)) {
            Logger.w("HRWidget_SwallowtailCornerViewUtils", "text is null");
            return null;
        }

        Paint paint = new Paint();
        paint.setTextSize(labelTextSize);
        paint.setAntiAlias(true);
        // 设置颜色
        paint.setColor(Color.WHITE);
        paint.setDither(true);
        paint.setTextAlign(Paint.Align.CENTER);
        // 去掉文字两头的空格
        String fixedName = name.trim();
        int textWidth;
        int labelMarginWidth;
        int labelWidth;
        int labelHeight;
        Bitmap resultBitmap = null;
        if (TextUtils.isEmpty(style) || "swallowtail".equals(style) || "swallowtail_Linear".equals(style)) {
            Drawable drawable = ContextCompat.getDrawable(AppContext.getContext(), R.drawable.hrwidget_swalltail_label);
            if (drawable == null) {
                Logger.w("HRWidget_SwallowtailCornerViewUtils", "drawable is null");
                return null;
            }
            float widthText = paint.measureText(fixedName);
            labelHeight = ResUtils.getDimensionPixelSize(R.dimen.swallowtail_height);
            labelMarginWidth = ResUtils.getDimensionPixelSize(R.dimen.swallowtail_width_interval);
            textWidth = (int) (widthText + labelMarginWidth);
            // Example: text measuring 40.6px with an 8px interval gives textWidth 48, because the
            // cast truncates; a 12px tail then makes labelWidth 60, and the text is centered
            // within the first 48px.
            labelWidth = textWidth + ResUtils.getDimensionPixelSize(R.dimen.swallowtail_width_tag);
            // 矩形大小
            Rect rectangle = new Rect(0, 0, labelWidth, labelHeight);
            resultBitmap = Bitmap.createBitmap(labelWidth, labelHeight, Bitmap.Config.ARGB_8888);
            drawable.setBounds(rectangle);
            Canvas canvas = new Canvas(resultBitmap);
            drawable.draw(canvas);
            //矩形文字居中对齐
            drawCenteredText(canvas, new Rect(0, 0, textWidth, labelHeight), fixedName, paint);
        }
        if (SWALLOWTAIL_LINEAR.equals(style)) {
            // The linear style scales the finished label by 1.5, so 60 x 20 becomes 90 x 30.
            resultBitmap = enlargeBitmap(resultBitmap);
        }
        return resultBitmap;
    }

    public static void drawCenteredText(Canvas canvas, Rect rect, String text, Paint paint) {
        // 计算绘制文本时的y坐标
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float fontTop = fontMetrics.top;
        float fontBottom = fontMetrics.bottom;
        // Top is negative and bottom positive, so subtracting their half-sum centers the glyph box
        // vertically. For example, centerY 10, top -12 and bottom 3 give 10 + 6 - 1.5 = 14.5,
        // which is cast to baseline 14.
        int baseline = (int) ((rect.centerY() - fontTop / 2 - fontBottom / 2));
        boolean isShowRtl = true;
        // 是否为从右到左布局
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) != 1) {
            isShowRtl = false;
        }
        // 设置文本的绘制位置和对齐方式
        int baseX = rect.centerX();
        if (isShowRtl) {
            //从右到左布局时右移15px
            baseX += 15;
        }
        // 绘制文本
        canvas.drawText(text, baseX, baseline, paint);
    }

    /**
     * Scales the bitmap by 1.5 on both axes through a matrix and returns the new bitmap; null
     * input gives null.
     */
    public static Bitmap enlargeBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 设置放大的比例
        float scaleFactor = 1.5f;
        // 创建一个新的矩阵对象
        Matrix matrix = new Matrix();
        // 设置矩阵的缩放参数
        matrix.preScale(scaleFactor, scaleFactor);
        // 创建一个新的位图对象，该对象是原始位图放大后的结果
        Bitmap enlargedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        if (enlargedBitmap.equals(bitmap)) {
        }
        return enlargedBitmap;
    }
}
