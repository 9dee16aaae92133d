/*
 * Draws a pill-shaped progress bar: a rounded background fills the view and a theme-coloured
 * rounded bar grows from the left to progress percent of the width. onSizeChanged sizes the
 * background rect, setProgress and onThemeChanged update state and invalidate, and onDraw rebuilds
 * the bar rect on every draw.
 */
package com.torbedor.iReader.sign;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;

public class DigestProgressView extends View implements OnThemeChangedListener {

    /**
     * Computed once when the class loads, in pixels, from the application context.
     */
    public static final int cornerRadius = Util.dipToPixel2(APP.getAppContext(), 25);
    public Paint bgPaint;
    public Paint progressPaint;
    public RectF bgRect;
    public RectF progressRect;
    /**
     * Treated as a percent: onDraw divides by 100, so 50 fills half the width.
     */
    public int progress;

    public DigestProgressView(Context context) {
        super(context);
        initPaints(context);
    }

    public DigestProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public DigestProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context context) {
        bgRect = new RectF();
        progressRect = new RectF();

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(0x1A1A1A1A);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(ThemeManager.getInstance().getColor(R.color.theme_color_font));
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawRoundRect(bgRect, cornerRadius, cornerRadius, bgPaint);

        progressRect.set(0, 0, getWidth() * progress / 100f, getHeight());
        // A bar no wider than the view is tall would squash the round ends, so a full
        // height-by-height rounded rect is drawn and clipped to the short width, showing only its
        // left slice. Example: width 300, height 30 and progress 5 give 15 px, so a 30x30 shape is
        // cut to 15 px.
        if (progressRect.width() <= getHeight()) {//进度过短时只露出整段圆角矩形被裁剪的部分
            canvas.clipRect(progressRect);
            progressRect.set(0, 0, getHeight(), getHeight());
        }
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bgRect.set(0, 0, getWidth(), getHeight());
    }

    @Override
    public void onThemeChanged(boolean isChange) {
        if (progressPaint != null) {
            progressPaint.setColor(ThemeManager.getInstance().getColor(R.color.theme_color_font));
            invalidate();
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
