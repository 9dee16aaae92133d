/*
 * Draws two horizontal bars with round thumbs, a full hue spectrum and below it a pure-hue bar
 * under a gradient from black to transparent, and reports drags through HuvChangedListener as
 * {hue, 1, saturation}. onLayout places both bar rects and drops the gradients when the layout
 * changes, and onDraw rebuilds them lazily from the new rects. onMeasure reloads the stored theme
 * colour whenever the measured width changes. onTouchEvent picks a bar by the y of each move and
 * keeps following it through dragMode until release.
 */
package com.torbedor.iReader.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torbedor.iReader.DB.SPHelperTemp;

/**
 * <pre>
 *   class                        色相 饱和度选择控件
 * </pre>
 */
public class ColorPickView extends View {
    // Hue slider.
    public Paint saturationPaint;
    /**
     * Carries the black-to-transparent gradient that is drawn over hueBarPaint on the lower bar.
     */
    public Paint valuePaint;
    /**
     * Solid colour of the current hue at full saturation and value, repainted on every hue change.
     */
    public Paint hueBarPaint;
    public Paint thumbPaint;
    public RectF hueRect = new RectF();
    // Hue for the hsv to rgb conversion.
    public int hue;
    /**
     * Top of the hue bar's touch band; it is also the base for both bar rects.
     */
    public int hueBarTop;
    /**
     * All sizes are raw pixels and are not scaled by screen density.
     */
    public static final int THUMB_RADIUS = 30;
    public static final int CORNER_RADIUS = 15;
    public static final int BAR_HEIGHT = 100;
    /**
     * Each bar runs from RECT_HEIGHT/4 to RECT_HEIGHT*5/4 below its base, so it is 20 px tall and
     * the thumb centre at top + 10 sits on its midline.
     */
    public static final int RECT_HEIGHT = 20;
    // Value slider.
    public float valueThumbX = THUMB_RADIUS;
    public RectF valueRect = new RectF();
    // Value (brightness) for the hsv to rgb conversion.
    public float saturation;
    public HuvChangedListener huvListener;

    public final int defaultMode = 1;
    public final int alternateMode = 2;
    /**
     * 0 when no drag is active, otherwise defaultMode for the hue bar or alternateMode for the
     * lower bar; it lets a move that leaves a bar's band keep updating that bar.
     */
    public int dragMode;

    public LinearGradient saturationGradient;
    public LinearGradient valueGradient;
    public float hueThumbX = THUMB_RADIUS;

    public ColorPickView(Context context) {
        this(context, null);
    }

    public ColorPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * Builds 361 stops for the degrees 0 through 360 at full saturation and value, so the spectrum
     * starts and ends on the same hue.
     */
    private int[] buildHueColors() {
        int[] hue = new int[361];
        for (int i = 0; i < hue.length; i++) {
            hue[i] = Color.HSVToColor(new float[]{i, 1f, 1f});
        }
        return hue;
    }

    /**
     * Clamps x to the view width and maps it to whole degrees; for example with width 720, x 180
     * gives hue 90. The full view width is used, not the inset bar rect.
     */
    private void updateHue(float x) {
        x = Math.max(0, Math.min(x, getWidth()));
        hueThumbX = x;
        hue = (int) (x * 360 / getWidth());
        hueBarPaint.setColor(Color.HSVToColor(new float[]{hue, 1f, 1f}));
        invalidate();
        if (huvListener != null) {
            huvListener.onHuvChanged(new float[]{hue, 1, saturation});
        }
    }

    /**
     * Clamps x and stores it as a fraction of the width, so with width 400 an x of 100 gives 0.25,
     * sent as the third listener value.
     */
    private void updateSaturation(float x) {
        x = Math.max(0, Math.min(x, getWidth()));
        valueThumbX = x;
        saturation = x / getWidth();
        invalidate();
        if (huvListener != null) {
            huvListener.onHuvChanged(new float[]{hue, 1, saturation});
        }
    }

    private void initPaints() {
        saturationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hueBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(Color.BLACK);
        // Integer division, 30 / 30, gives a stroke width of 1.
        thumbPaint.setStrokeWidth(THUMB_RADIUS / 30);
    }

    /**
     * Loads the saved theme colour and places both thumbs from its HSV values without redrawing or
     * calling the listener; for example with width 720 and hue 120, integer arithmetic gives
     * hueThumbX 240, and value 0.5 puts the lower thumb at 360.
     */
    private void syncWithTheme() {
        int themeColor = SPHelperTemp.getInstance().getInt("themeColor", 0);
        float[] hsv = new float[3];
        Color.colorToHSV(themeColor, hsv);
        hue = (int) hsv[0]; // hue
        hueThumbX = hue * getMeasuredWidth() / 360;

        saturation = hsv[2]; // brightness
        valueThumbX = getMeasuredWidth() * saturation;
        hueBarPaint.setColor(Color.HSVToColor(new float[]{hue, 1f, 1f}));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Hue slider.
        if (saturationGradient == null) {
            // Gradients are built on the first draw after onLayout has set the rects, with
            // 361 stops from hue 0 to 360. Layout changes clear them so they are rebuilt.
            saturationGradient = new LinearGradient(hueRect.left, hueRect.top, hueRect.right, hueRect.bottom, buildHueColors(), null, Shader.TileMode.MIRROR);
            saturationPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            saturationPaint.setShader(saturationGradient);
        }
        canvas.drawRoundRect(hueRect, CORNER_RADIUS, CORNER_RADIUS, saturationPaint);
        canvas.drawCircle(hueThumbX, hueRect.top + 10, THUMB_RADIUS, thumbPaint);

        // Value slider.
        if (valueGradient == null) {
            // Black at the left edge fading to fully transparent at the right, so the hue shows
            // through more strongly as x grows.
            valueGradient = new LinearGradient(valueRect.left, valueRect.top, valueRect.right, valueRect.bottom, Color.BLACK, 0, Shader.TileMode.CLAMP);
            valuePaint.setShader(valueGradient);
        }
        // The pure-hue base must be drawn before the gradient for the darkening to show.
        canvas.drawRoundRect(valueRect, CORNER_RADIUS, CORNER_RADIUS, hueBarPaint);
        canvas.drawRoundRect(valueRect, CORNER_RADIUS, CORNER_RADIUS, valuePaint);
        canvas.drawCircle(valueThumbX, valueRect.top + 10, THUMB_RADIUS, thumbPaint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A layout change moves the rects, so the gradients are dropped and rebuilt from the new
        // positions on the next draw.
        if (changed) {
            saturationGradient = null;
            valueGradient = null;
        }

        int vHeight = getMeasuredHeight();
        // Centres a 160 px block of thumb diameter plus BAR_HEIGHT; for a 400 px tall view,
        // hueBarTop is 120, the hue bar spans 125 to 145 and the lower bar 255 to 275.
        hueBarTop = (vHeight - THUMB_RADIUS * 2 - BAR_HEIGHT) / 2;
        hueRect.set(CORNER_RADIUS * 2, hueBarTop + RECT_HEIGHT / 4, right - left - CORNER_RADIUS * 2, hueBarTop + RECT_HEIGHT * 5 / 4);
        valueRect.set(CORNER_RADIUS * 2,
                hueBarTop + CORNER_RADIUS * 2 + BAR_HEIGHT + RECT_HEIGHT / 4,
                right - left - CORNER_RADIUS * 2,
                hueBarTop + CORNER_RADIUS * 2 + BAR_HEIGHT + RECT_HEIGHT * 5 / 4);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is read before measuring, so the first measure from 0 and any later width change
        // re-sync the thumbs.
        int width = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (width != getMeasuredWidth()) {
            syncWithTheme();
        }
    }

    /**
     * 对于同一事件序列，当down不返回true时不会被view接收
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only moves change the colour; a down event falls through to the final return true, so a
        // tap with no movement changes nothing.
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The hue band covers hueBarTop up to hueBarTop + 60; at 400 px height that is 120
                // to 180, around the 125 to 145 bar.
                if (y > hueBarTop && y < hueBarTop + THUMB_RADIUS * 2) {
                    updateHue(event.getX());
                    dragMode = defaultMode;
                    return true;
                }
                // This band comes from the view's half-height rather than valueRect; at 400 px
                // height it is 250 to 310, around the 255 to 275 bar.
                if (y > getHeight() / 2 + 50 && y < getHeight() / 2 + 50 + THUMB_RADIUS * 2) {
                    updateSaturation(event.getX());
                    dragMode = alternateMode;
                    if (hueBarTop < y && y < hueBarTop + THUMB_RADIUS * 2) {
                        updateHue(event.getX());
                        dragMode = defaultMode;
                        return true;
                    }
                    if (getHeight() / 2 + 50 < y && y < getHeight() / 2 + 50 + THUMB_RADIUS * 2) {
                        updateSaturation(event.getX());
                        dragMode = alternateMode;
                    }
                    return true;
                }
                // Outside both bands the move keeps updating whichever bar was dragged last.
                if (dragMode == defaultMode) {
                    updateHue(event.getX());
                    return true;
                }
                if (dragMode == alternateMode) {
                    updateSaturation(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Clearing the mode means the next drag must begin inside one of the bands.
                dragMode = 0;
                return true;
            }
        }
        return true;
    }


    /**
     * Only one listener is held; a new call replaces the old one, and null stops the callbacks.
     */
    public void setOnHuvChangedListener(HuvChangedListener listener) {
        this.huvListener = listener;
    }

    /**
     * The array holds hue in whole degrees from 0 to 360, then 1, then the lower bar's fraction
     * from 0 to 1.
     */
    public interface HuvChangedListener {
        void onHuvChanged(float[] hsv);
    }
}
