/*
 * Draws a circular progress ring made of a full background track, a clockwise arc from 12 o'clock
 * proportional to progress out of maxProgress, and a short square-capped mark at the ring's start
 * once progress is positive. Stroke width and colors come from styled attributes, which must be
 * read before initPaints copies them into the three paints. setProgress and resetColor change
 * state that the next onDraw uses.
 */
package com.huawei.reader.content.impl.commonplay.floatbar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.reader.listen.R;

import unnamed.ResUtils;
import unnamed.VipResources;

public class CircleProgressBar extends View {
    public static final Float START_ANGLE = -90F;

    public static final Float FULL_SWEEP_ANGLE = 360F;

    public static final Float DOT_SWEEP_ANGLE = 1.0F;

    public static final Float DEFAULT_STROKE_WIDTH = 4.0F;

    public Paint backgroundPaint;

    public Paint progressPaint;

    public Paint headPaint;

    public RectF arcRect;

    public int maxProgress = 100;

    public int progress = 0;

    public int ringColor;

    public int strokeBgColor;

    public float strokeWidth;

    /**
     * Reads no attributes, so the paints get the field defaults: zero stroke width and color 0.
     * resetColor can supply colors later.
     */
    public CircleProgressBar(Context context) {
        super(context);
        arcRect = new RectF();
        initPaints();
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        arcRect = new RectF();
        initPaints();
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        arcRect = new RectF();
        initPaints();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A negative progress hides the whole ring, track included.
        if (progress < 0) {
            return;
        }
        // Insets the arc by half the stroke so the stroke stays inside the view; a 4px stroke in a
        // 40px view gives a rect from 2 to 38.
        arcRect.set(strokeWidth / 2F, strokeWidth / 2F, getWidth() - strokeWidth / 2F, getHeight() - strokeWidth / 2F);
        canvas.drawArc(arcRect, START_ANGLE, FULL_SWEEP_ANGLE, false, backgroundPaint);
        // The sweep is 360 scaled by progress/maxProgress, so progress 25 of 100 sweeps 90 degrees
        // and ends at 3 o'clock.
        canvas.drawArc(arcRect, START_ANGLE, FULL_SWEEP_ANGLE * ((float) progress / (float) maxProgress), false,
            progressPaint);
        if (progress > 0) {
            // This 1-degree square-capped stroke overlays the start of the round-capped progress
            // arc.
            canvas.drawArc(arcRect, START_ANGLE, DOT_SWEEP_ANGLE, false, headPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgressbar, 0, 0);
        // Falls back to a 4px stroke, and to colors chosen through VipResources, when an attribute
        // is absent.
        strokeWidth = a.getDimension(R.styleable.CircleProgressbar_strokeWidth, DEFAULT_STROKE_WIDTH);
        ringColor = a.getColor(R.styleable.CircleProgressbar_ringColor,
            ResUtils.getColor(getContext(), VipResources.getVipColorRes(R.color.reader_color_a1_accent)));
        strokeBgColor = a.getColor(R.styleable.CircleProgressbar_strokeBgColor,
            ResUtils.getColor(getContext(), VipResources.getVipColorRes(R.color.content_audio_player_seekbar_bg_color)));
        // Recycling returns the TypedArray to the system, so it must come after all reads.
        a.recycle();
    }

    /**
     * Applies the theme's seek bar colors to the existing paints, replacing colors taken from
     * attributes; progress and head share one color.
     */
    public void resetColor() {
        if (progressPaint != null) {
            progressPaint.setColor(ResUtils.getColor(getContext(),
                VipResources.getVipColorRes(R.color.content_audio_player_seekbar_progress_color)));
        }
        if (backgroundPaint != null) {
            backgroundPaint.setColor(ResUtils.getColor(getContext(),
                VipResources.getVipColorRes(R.color.content_audio_player_seekbar_bg_color)));
        }
        if (headPaint != null) {
            headPaint.setColor(ResUtils.getColor(getContext(),
                VipResources.getVipColorRes(R.color.content_audio_player_seekbar_progress_color)));
        }
    }

    /**
     * The value is not range-checked, and postInvalidate allows calls from any thread.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    private void initPaints() {
        // Color 0 makes the view background transparent so only the ring shows.
        setBackgroundColor(0);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setColor(ringColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        // The progress arc gets round ends, while the head paint uses a square cap.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(strokeBgColor);

        headPaint = new Paint();
        headPaint.setAntiAlias(true);
        headPaint.setStrokeWidth(strokeWidth);
        headPaint.setStyle(Paint.Style.STROKE);
        headPaint.setColor(ringColor);
        headPaint.setStrokeCap(Paint.Cap.SQUARE);
    }
}
