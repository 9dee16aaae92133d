/*
 * Draws the page counter as "(current / total)" on one line, using two paints of the same size,
 * colour and font. The first paint draws the opening parenthesis and the current page; the second
 * draws the separator, the total and the closing parenthesis. setPagerText measures the first part
 * so the second starts right after it, and onDraw centres the line vertically. onThemeChanged
 * resets both colours and redraws.
 */
package com.torbedor.iReader.bookshelf.ui.bookDetail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;

public class PagerTextView extends View implements OnThemeChangedListener {

    /**
     * Holds two entries, current page then total. setPagerText keeps the caller's array rather
     * than copying it, so later changes to its entries show at the next draw.
     */
    public String[] pagerText;

    public Paint firstPaint;
    public Paint secondPaint;
    public int displayWidth;
    public static final String SEPARATOR = " / ";
    public static final int TEXT_SIZE_SP = 20;

    public float baseline = 0;
    /**
     * Set by setPagerText. rightX is where the second paint begins, right after the first part's
     * measured width.
     */
    public float leftX = 0;
    public float rightX = 0;
    public float textWidth = 0;

    public PagerTextView(Context context) {
        super(context);
        initPaints(context);
    }

    public PagerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public PagerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    private void initPaints(Context context) {

        pagerText = new String[2];
        displayWidth = DeviceInfor.DisplayWidth();
        firstPaint = new Paint();
        firstPaint.setAntiAlias(true);
        firstPaint.setStyle(Paint.Style.FILL);
        firstPaint.setColor(Util.getColor(R.color.color_common_text_primary));
        firstPaint.setTextSize(Util.spToPixel(getContext(), TEXT_SIZE_SP));
        secondPaint = new Paint();
        secondPaint.setAntiAlias(true);
        secondPaint.setStyle(Paint.Style.FILL);
        secondPaint.setColor(Util.getColor(R.color.color_common_text_primary));
        secondPaint.setTextSize(Util.spToPixel(getContext(), TEXT_SIZE_SP));
        UiUtil.setHwChineseMediumFonts(secondPaint);
        UiUtil.setHwChineseMediumFonts(firstPaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // vSpace is the view height left after the text's ascent-to-descent height, and half of it
        // centres the line. For example, height 60 with ascent -30 and descent 8 gives vSpace 22
        // and baseline 11 + 30 = 41. When the text is taller than the view, the top of the text
        // sits at the top edge.
        float vSpace = getHeight() - (firstPaint.descent() - firstPaint.ascent());
        if (vSpace > 0) {
            baseline = vSpace / 2 - firstPaint.ascent();
        } else {
            baseline = -firstPaint.ascent();
        }

        canvas.drawText("(" + pagerText[0], leftX, baseline, firstPaint);
        canvas.drawText(SEPARATOR + pagerText[1] + ")", rightX, baseline, secondPaint);
    }

    @Override
    public void onThemeChanged(boolean isRebooted) {
        firstPaint.setColor(Util.getColor(R.color.color_common_text_primary));
        secondPaint.setColor(Util.getColor(R.color.color_common_text_primary));
        postInvalidate();
    }

    /**
     * Expects at least two entries. It measures only with firstPaint, which matches the second
     * part because both paints share size and font. It does not invalidate, so the caller must
     * redraw, as onPageSelected does with postInvalidate.
     */
    public void setPagerText(String[] text) {
        this.pagerText = text;
        textWidth = firstPaint.measureText(pagerText[0] + SEPARATOR + pagerText[1]);
        leftX = 0;
        rightX = leftX + firstPaint.measureText("(" + pagerText[0]);
    }
}
