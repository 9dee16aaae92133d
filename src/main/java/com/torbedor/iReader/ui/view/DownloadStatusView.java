/*
 * Draws a rounded-rectangle download button whose label and fill depend on a status code and a
 * progress fraction given through update. onDraw picks a routine per status: 1 shows the
 * percentage with a partial fill, 2 shows a paused label with the same fill, 3 waiting, 5
 * completed, and any other value the plain download label. Every routine draws a border first and
 * shares one Paint, which resetPaint returns to fill style and the base text size before each
 * piece. Colors, text size, corner radius and the vertical text offset are worked out once in
 * initPaint.
 */
package com.torbedor.iReader.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;

import com.huawei.ui.compat.HWUiStyleCompat;

public class DownloadStatusView extends View {

    /**
     * Border thickness in pixels; bounds are inset by this amount so the stroke stays inside the
     * view.
     */
    public static final int STROKE_WIDTH = 2;

    public Paint paint;
    public RectF bounds;
    public int baseColor;
    public int mainColor;
    public int progressColor;
    public int viewWidth;
    public int viewHeight;
    public int textSize;
    public int textBaseline;
    public int cornerRadius;

    public int status;
    public double progress;
    public String label;

    public DownloadStatusView(Context context) {
        super(context);
        initPaint();
    }

    public DownloadStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public DownloadStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    /**
     * 边框
     */
    private void drawBorder(Canvas canvas) {
        resetPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STROKE_WIDTH);
        paint.setColor(mainColor);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
    }

    /**
     * 文字部分
     */
    private void drawLabel(Canvas canvas, int color) {
        resetPaint();
        paint.setColor(color);
        paint.setTextSize(textSize);
        float textWidth = paint.measureText(label);
        canvas.drawText(label, (viewWidth - textWidth) / 2, viewHeight / 2 + textBaseline, paint);
    }

    /**
     * 下载完成
     */
    private void drawCompleted(Canvas canvas) {
        drawBorder(canvas);
        label = "下载完成";
        drawLabel(canvas, mainColor);
    }

    /**
     * 暂停
     */
    private void drawPaused(Canvas canvas) {
        drawBorder(canvas);
        label = "暂停";
        drawLabel(canvas, mainColor);

        // The fill is drawn after the label, in the 15% alpha color, so the label still shows
        // through it.
        canvas.save();
        resetPaint();
        paint.setColor(progressColor);
        // Clips the fill to the finished share of the width: for a width of 200 and progress 0.42
        // the rounded rect shows over the first 84 pixels.
        canvas.clipRect(0, 0, (int) (viewWidth * progress), viewHeight);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        canvas.restore();
    }

    /**
     * 下载中进度
     */
    private void drawProgress(Canvas canvas) {
        drawBorder(canvas);
        // Truncates rather than rounds, so a progress of 0.999 reads "99%"; progress is expected
        // to run from 0 to 1.
        label = (int) (progress * 100) + "%";
        drawLabel(canvas, baseColor);

        canvas.save();
        resetPaint();
        paint.setColor(progressColor);
        canvas.clipRect(0, 0, (int) (viewWidth * progress), viewHeight);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        canvas.restore();
    }

    /**
     * 下载
     */
    private void drawDownload(Canvas canvas) {
        drawBorder(canvas);
        label = "下载";
        drawLabel(canvas, mainColor);
    }

    /**
     * 等待
     */
    private void drawWaiting(Canvas canvas) {
        drawBorder(canvas);
        label = "等待中";
        drawLabel(canvas, mainColor);
    }

    /**
     * paint初始化
     */
    private void initPaint() {
        paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);
        textSize = getResources().getDimensionPixelOffset(R.dimen.font_size_small);
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Distance from the vertical centre down to the baseline: with ascent -20 and descent 6 it
        // is 20 - 13 = 7, placing the glyphs from 13 above to 13 below the centre.
        textBaseline = (int) (-fontMetrics.ascent - ((fontMetrics.descent - fontMetrics.ascent) / 2));
        cornerRadius = Util.dipToPixel2(getContext(), 4);

        baseColor = APP.getColor(R.color.color_ffcd2325);
        mainColor = baseColor;
        // Progress fill uses the base red at 15% alpha.
        progressColor = HWUiStyleCompat.changeColorByAlpha(baseColor, 0.15f);

        // Status 0 falls to the default branch, so a new view shows the download label.
        status = 0;
    }

    /**
     * Needed because drawBorder leaves the paint in stroke style; without this reset the fill and
     * text would be drawn as outlines.
     */
    private void resetPaint() {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setTextSize(textSize);
    }

    /**
     * 超出宽度时截断字符串并加"..."
     *
     * @param str source
     * @param w   最大字符宽度
     */
    private String ellipsize(Paint p, String str, int w) {
        if (TextUtils.isEmpty(str) || w == 0 || null == p) {
            return str;
        }
        char[] tmp = str.toCharArray();
        final int tmpLen = tmp.length;
        int endIndex = tmpLen;
        float measureWidth = p.measureText(tmp, 0, tmpLen);
        if (measureWidth <= w) {
            return str;
        }
        final String ellipsize = "...";
        final float ellipsizeLen = p.measureText(ellipsize);
        endIndex--;
        measureWidth = p.measureText(tmp, 0, endIndex);
        while (endIndex > 1 && measureWidth + ellipsizeLen > w) {//最小展示一个字
            endIndex--;
            measureWidth = p.measureText(tmp, 0, endIndex);
        }
        return String.valueOf(tmp, 0, endIndex) + ellipsize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        setWillNotCacheDrawing(true);

        viewWidth = getWidth();
        viewHeight = getHeight();

        // Bounds are built only on the first draw, so later size changes do not move the border.
        if (null == bounds) {
            bounds = new RectF(STROKE_WIDTH, STROKE_WIDTH, viewWidth - STROKE_WIDTH, viewHeight - STROKE_WIDTH);
        }

        // 1: 下载中, 2: 暂停, 3: 等待, 5: 下载完成, 其余: 下载
        switch (status) {
            case 1:
                drawProgress(canvas);
                break;
            case 2:
                drawPaused(canvas);
                break;
            case 3:
                drawWaiting(canvas);
                break;
            case 5:
                drawCompleted(canvas);
                break;
            default:
                drawDownload(canvas);
                break;
        }
    }

    /**
     * 更新控件
     */
    public void update(int status, double progress) {
        // Stores the new state and invalidates so the next onDraw picks the matching routine.
        this.status = status;
        this.progress = progress;
        invalidate();
    }
}
