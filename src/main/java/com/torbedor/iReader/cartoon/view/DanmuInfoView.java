/*
 * Draws the danmaku button over a background drawable: in count mode a small, shadowed count near
 * the top right and a larger label character in the middle. showNum switches between count mode,
 * which uses icon_danmu_bg and draws text, and publish mode, which uses icon_publish_danmu and
 * draws nothing. updateDanmuNum formats the count and redraws only in count mode.
 */
package com.torbedor.iReader.cartoon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;

/**
 * 显示弹幕数量的数字显示
 */
public class DanmuInfoView extends View {
    public Paint countPaint;
    public Paint labelPaint;
    public String countText;
    public String labelText;
    public boolean numMode;
    public int countBaselineY;
    public int labelBaselineY;

    /**
     * One dip in pixels, worked out once from the application context when the class loads.
     */
    public final static int GAP_PIXEL = Util.dipToPixel(APP.getAppContext(), 1);

    public DanmuInfoView(Context context) {
        this(context, null);
    }

    public DanmuInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmuInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context context) {
        countPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        countPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        countPaint.setTextSize(Util.dipToPixel(context, 9));
        labelPaint.setTextSize(Util.dipToPixel(context, 13));
        countPaint.setColor(Color.WHITE);
        labelPaint.setColor(Color.WHITE);
        // Only the count gets the grey shadow, shifted 1.5px right and down so it stays readable
        // on the background.
        countPaint.setShadowLayer(1, 1.5f, 1.5f, Color.parseColor("#D39B9B9B"));
        labelText = "弹";
        showNum(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (numMode) {
            // Font metrics top is negative and bottom is positive, so taking their average away
            // from half the height centers the glyph box vertically. Example: height 40, top -12,
            // bottom 3 gives 20 + 4.5 = 24.5, truncated to 24.
            labelBaselineY = (int) (getHeight() / 2 - (labelPaint.getFontMetrics().bottom + labelPaint.getFontMetrics().top) / 2f);
            // Puts the baseline one full font height plus 1dp below the top edge, so the count's
            // glyph box begins just under the top.
            countBaselineY = GAP_PIXEL + (int) (countPaint.getFontMetrics().bottom - countPaint.getFontMetrics().top);
            if (!TextUtils.isEmpty(countText)) {
                // Integer division puts the count at two thirds of the width, to the right of the
                // centered label.
                canvas.drawText(countText, getWidth() * 2 / 3, countBaselineY, countPaint);
            }
            if (!TextUtils.isEmpty(labelText)) {
                canvas.drawText(labelText, getWidth() / 2, labelBaselineY, labelPaint);
            }
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Pressing dims the text and the background together from alpha 255 to 240.
        countPaint.setAlpha(pressed ? 240 : 255);
        labelPaint.setAlpha(pressed ? 240 : 255);
        if (getBackground() != null) {
            getBackground().setAlpha(pressed ? 240 : 255);
        }
    }

    public void showNum(boolean showNum) {
        numMode = showNum;
        if (showNum) {
            setBackgroundResource(R.drawable.icon_danmu_bg);
        } else {
            setBackgroundResource(R.drawable.icon_publish_danmu);
        }
        invalidate();
    }

    /**
     * The text is updated even outside count mode, so a later showNum(true) draws the latest
     * count. Zero or negative gives an empty string, and 150 gives "99+".
     */
    public void updateDanmuNum(int num) {
        if (num <= 0) {
            countText = "";
        } else if (num > 99) {
            countText = "99+";
        } else {
            countText = String.valueOf(num);
        }
        if (!numMode) {
            return;
        }
        invalidate();
    }
}
