/*
 * Draws a small title-bar badge in one of two styles chosen by type: an icon with a count circle
 * centred on its top-right corner, or a lone circle holding the count. setBubbleCount turns a
 * number into the badge text and text size, setType switches the style, onMeasure gives each style
 * a fixed size, and onDraw sends the canvas to the matching painter. Both styles share the text
 * and circle paints set up once in initialize.
 */
package com.torbedor.iReader.batch.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.huawei.hwireader.R;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.titlebar.ITitlebarMenu;

import unnamed.StringUtil;

public class BubbleView extends View implements ITitlebarMenu, OnThemeChangedListener {

    /**
     * Any other type is measured like TYPE_DEFAULT but draws nothing.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_DOT = 2;

    public int type;

    public RectF iconRect;
    public TextPaint textPaint;
    public Paint bgPaint;
    public Bitmap iconBitmap;
    public Paint.FontMetrics fontMetrics;

    public String bubbleText = "";
    public Context context;

    /**
     * Pixel sizes converted from dp once, when the class loads.
     */
    public static final int WIDTH = Util.dipToPixel2(41);
    public static final int HEIGHT = Util.dipToPixel2(30);
    public static final int ICON_SIZE = Util.dipToPixel2(24);
    public static final int DOT_SIZE = Util.dipToPixel2(15);
    public static final int ICON_OFFSET = Util.dipToPixel2(6);
    public static final int STROKE_PADDING = Util.dipToPixel2(2);

    public BubbleView(Context context) {
        this(context, null);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    @Override
    public void onDraw(Canvas canvas) {

        switch (type) {
            case TYPE_DEFAULT:
                drawIconBubble(canvas);
                break;
            case TYPE_DOT:
                drawDotBubble(canvas);
                break;
            default:
                break;
        }

    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        switch (type) {
            case TYPE_DEFAULT:
                setMeasuredDimension(WIDTH, HEIGHT);
                break;
            case TYPE_DOT:
                setMeasuredDimension(DOT_SIZE, DOT_SIZE);
                break;
            default:
                setMeasuredDimension(WIDTH, HEIGHT);
                break;
        }
    }

    @Override
    public void onThemeChanged(boolean isDarkMode) {

    }

    /**
     * Over 99 shows "99+" in 7 dp text, 1 to 99 shows the number in 10 dp text, and 0 clears it;
     * empty text hides the circle in both styles. A negative count clears the text and returns
     * before invalidate.
     */
    public void setBubbleCount(int num) {
        if (num < 0) {
            bubbleText = "";
            return;
        }
        if (num > 99) {
            bubbleText = "99+";
            textPaint.setTextSize(Util.dipToPixel(getContext(), 7));
        } else if (num > 0) {
            bubbleText = String.valueOf(num);
            textPaint.setTextSize(Util.dipToPixel(getContext(), 10));
        } else {
            bubbleText = "";
        }
        invalidate();
    }


    @Override
    public void setColorFilter(@ColorInt int color) {

        postInvalidate();
    }

    /**
     * The circle fills the DOT_SIZE square, and the text is centred horizontally by subtracting
     * half its measured width.
     */
    private void drawDotBubble(Canvas canvas) {
        if (!StringUtil.isEmptyNull(bubbleText)) {
            //红点
            float cx = DOT_SIZE / 2;
            float cy = DOT_SIZE / 2;
            canvas.drawCircle(cx, cy, DOT_SIZE / 2, bgPaint);

            //红点里面的文字
            float tx = cx - textPaint.measureText(bubbleText) / 2;
            // Puts the middle of the font's top-to-bottom box on cy: with top -10 and bottom 3 the
            // baseline is cy + 6.5 - 3 = cy + 3.5.
            float ty = cy + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
            canvas.drawText(bubbleText, tx, ty, textPaint);
        }
    }

    private void drawIconBubble(Canvas canvas) {
        canvas.save();
        // Shifting down by ICON_OFFSET keeps the count circle, centred on the icon's top-right
        // corner with radius ICON_OFFSET + STROKE_PADDING, inside the view vertically.
        canvas.translate(0, ICON_OFFSET);
        if (iconBitmap != null) {
            iconRect.set(0, 0, ICON_SIZE, ICON_SIZE);
            bgPaint.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
            canvas.drawBitmap(iconBitmap, null, iconRect, bgPaint);
        }
        // bgPaint is shared, so the dark-mode tint used for the icon is cleared before the circle
        // is drawn with it.
        bgPaint.setColorFilter(null);
        if (!StringUtil.isEmptyNull(bubbleText)) {
            //圆形背景
            float cx = ICON_SIZE;
            float cy = ICON_OFFSET;
            canvas.drawCircle(cx, cy, ICON_OFFSET + STROKE_PADDING, bgPaint);

            //圆形中的文字
            float tx = cx - textPaint.measureText(bubbleText) / 2;
            float ty = cy + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
            canvas.drawText(bubbleText, tx, ty, textPaint);
        }
        canvas.restore();

    }

    /**
     * fontMetrics is taken once here, at the 10 dp text size, and reused by both painters.
     */
    private void initialize(Context context) {
        this.context = context;
        iconRect = new RectF();
        //初始化红点
        textPaint = new TextPaint();
        textPaint.setTextSize(Util.dipToPixel(context, 10));
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(0xFFFCFCFC);
        bgPaint = new Paint();
        bgPaint.setColor(0xFFEC4B10);
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        iconBitmap = VolleyLoader.getInstance().get(this.context, R.drawable.icon_download);

        fontMetrics = textPaint.getFontMetrics();
        type = TYPE_DEFAULT;
    }

    /**
     * Dims the whole view to half opacity while pressed.
     */
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (pressed) {
            this.setAlpha(0.5f);
        } else {
            this.setAlpha(1f);
        }
    }

    /**
     * onDraw reads type on the next draw.
     */
    public void setType(int type) {
        this.type = type;
        invalidate();
    }
}
