/*
 * Draws a circular playback progress ring made of three parts: a full background circle, an arc
 * swept clockwise from the top in proportion to progress on a 0–100 scale, and a short
 * square-capped head segment where the arc starts. The stroke width and colors must be known
 * before the paints are built, so the XML-aware constructors call initAttributes before
 * initPaints. The one-argument constructor skips attributes, which leaves width and colors at
 * zero. setProgress stores the value and posts a redraw. resetColor copies the color fields back
 * into paints that already exist.
 */
package com.huawei.reader.hrwidget.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.hrcommon.R;

import unnamed.VipResources;
import unnamed.ResourceUtils;
import unnamed.DeviceUtils;

/**
 * 播放进度圆圈
 */
public class CirclePlayProgressBar extends View {
    /**
     * 画笔
     */
    public Paint backgroundPaint;

    /**
     * Round-capped stroke in ringColor that draws the progress arc.
     */
    public Paint progressPaint;

    /**
     * Square-capped stroke in ringColor that draws the one-degree head segment at the top.
     */
    public Paint headPaint;

    /**
     * 画弧形的矩形区域
     */
    public RectF arcRect = new RectF();

    /**
     * 当前进度
     */
    public int progress;

    /**
     * 画笔宽度
     */
    public float strokeWidth;

    /**
     * 进度条的颜色
     */
    public int ringColor;

    /**
     * Color of the full background circle.
     */
    public int strokeBgColor;

    public CirclePlayProgressBar(@NonNull Context context) {
        super(context);
        initPaints();
    }

    public CirclePlayProgressBar(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Attributes must be read first because initPaints copies strokeWidth and the colors into
        // the paints when it creates them.
        initAttributes(context, attributeSet);
        initPaints();
    }

    public CirclePlayProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initPaints();
    }

    // 初始化画笔
    private void initPaints() {
        this.setBackgroundColor(Color.TRANSPARENT);

        // 画笔
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setColor(ringColor);
        progressPaint.setStyle(Paint.Style.STROKE);//描边
        progressPaint.setStrokeCap(Paint.Cap.ROUND); // 边角为圆角
        progressPaint.setStrokeWidth(strokeWidth); // 画笔宽度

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
        // A square cap makes the one-degree head segment end flat instead of rounded.
        headPaint.setStrokeCap(Paint.Cap.SQUARE); // 边角为方角
    }

    private void initAttributes(@NonNull Context context, AttributeSet attributeSet) {
        Resources.Theme theme = context.getTheme();
        TypedArray typedArray = theme
                .obtainStyledAttributes(attributeSet, R.styleable.CirclePlayProgressBar, 0, 0);
        // getDimension returns pixels, so the fallback of 4.0 is 4 raw pixels and is not converted
        // from dp.
        strokeWidth = typedArray.getDimension(R.styleable.CirclePlayProgressBar_stroke_width, 4.0f);
        // E-ink devices get a different fallback ring color. A ringColor set in XML overrides the
        // fallback in both branches.
        if (DeviceUtils.isEinkVersion()) {
            ringColor = typedArray.getColor(R.styleable.CirclePlayProgressBar_ringColor, ResourceUtils.getColor(context,
                    R.color.content_hemingway_audio_player_seekbar_progress_color));
        } else {
            ringColor = typedArray.getColor(R.styleable.CirclePlayProgressBar_ringColor, ResourceUtils.getColor(context,
                    VipResources.getVipColorRes(R.color.content_audio_player_seekbar_progress_color)));
        }
        strokeBgColor = typedArray.getColor(R.styleable.CirclePlayProgressBar_strokeBgColor, ResourceUtils
                .getColor(context, VipResources.getVipColorRes(R.color.content_audio_player_seekbar_bg_color)));
        // The TypedArray must not be read after it is recycled, so every value is copied into
        // fields before this line.
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Negative progress draws nothing at all, not even the background circle.
        if (progress < 0) {
            return;
        }

        // The stroke is centered on the path, so insetting by half its width keeps it inside the
        // view; for example, width 100 and stroke 4 give a rect from 2 to 98.
        arcRect.set(strokeWidth / 2, strokeWidth / 2, getWidth() - strokeWidth / 2, getHeight() - strokeWidth / 2);
        canvas.drawArc(arcRect, -90, 360, false, backgroundPaint);
        // The sweep starts at -90 degrees (12 o'clock) and runs clockwise, so progress 25 gives
        // 25/100*360 = 90 degrees and ends at 3 o'clock. The value is not clamped.
        canvas.drawArc(arcRect, -90, progress / 100f * 360, false, progressPaint);
        // The head segment is drawn only once some progress exists.
        if (progress > 0) {
            canvas.drawArc(arcRect, -90, 1f, false, headPaint);
        }
    }

    /**
     * The paints hold their own copies of the colors, so changing ringColor or strokeBgColor has
     * no visible effect until this runs. This method does not trigger a redraw itself.
     */
    public void resetColor() {
        if (progressPaint != null) {
            progressPaint.setColor(ringColor);
        }
        if (backgroundPaint != null) {
            backgroundPaint.setColor(strokeBgColor);
        }
        if (headPaint != null) {
            headPaint.setColor(ringColor);
        }
    }

    /**
     * 更新进度条
     *
     * @param progress 当前的进度
     */
    public void setProgress(int progress) {
        // 更新进度条
        this.progress = progress;
        // postInvalidate allows progress updates from a thread other than the UI thread.
        postInvalidate();
    }
}
