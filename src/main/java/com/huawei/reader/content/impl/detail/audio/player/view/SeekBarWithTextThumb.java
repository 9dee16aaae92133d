/*
 * Seek bar that draws its thumb as a bubble of elapsed and total time, plus a dot where a trial
 * section ends. The bubble is a view inflated without a parent, so this class measures it in
 * onMeasure, places it at the origin in onLayout and draws it in onDraw, shifted to the current
 * progress. updateThumbText requests a new layout only when the text width changes, and
 * setTrialMsg only triggers a redraw. Both drawing steps do nothing until a measure pass has given
 * a positive track width.
 */
package com.huawei.reader.content.impl.detail.audio.player.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.listen.R;
import com.huawei.uikit.hwseekbar.widget.HwSeekBar;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.LocaleUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;
import unnamed.StringUtils;
import unnamed.TimeUtils5;
import unnamed.TrialPlayUtil;

/**
 * SeekBar的滑块替换成文字，同时展示点读点
 */
public class SeekBarWithTextThumb extends HwSeekBar {
    private static final String TAG = "Content_Audio_Play_SeekBarWithTextThumb";

    /**
     * 白色点  只在有读点的时候显示
     */
    public static final int WHITE_PURE_COLOR = ResUtils.getColor(AppContext.getContext(), R.color.white_pure);

    public View thumbView;

    public HwTextView thumbTextView;

    /**
     * Bubble size and whole view size are all filled in by onMeasure and read by the drawing code.
     */
    public int thumbViewWidth;

    public int thumbViewHeight;

    public int trackWidth;

    public int measuredHeight;

    public float textWidth;

    /**
     * 记录上次的Text，便于减少无意义的刷新Thumb
     */
    public String lastThumbText;

    /**
     * 点读点的圆点画笔
     */
    public Paint trailPaint;

    public int trialStart;

    public int trialEnd;

    public SeekBarWithTextThumb(Context context) {
        this(context, null);
    }

    public SeekBarWithTextThumb(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekBarWithTextThumb(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initThumbView(context);
    }

    public void setThumbColor(int color) {
        if (thumbTextView != null) {
            // 设置背景色同时也要设置遮罩
            Drawable backGround = thumbTextView.getBackground();
            if (backGround != null) {
                // The filter tints the existing drawable. setBackgroundColor briefly puts in a
                // plain colour, and setBackground then restores the tinted drawable, so the bubble
                // keeps its shape in the new colour. With no background nothing changes.
                backGround.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
                thumbTextView.setBackgroundColor(color);
                thumbTextView.setBackground(backGround);
            }
        }
    }

    public void setThumbTextColor(int textColor) {
        if (thumbTextView != null) {
            thumbTextView.setTextColor(textColor);
        }
    }

    public void setThumbTextViewAlpha(float alpha) {
        if (thumbTextView != null) {
            thumbTextView.setAlpha(alpha);
        }
    }

    @SuppressLint("InflateParams")
    private void initThumbView(Context context) {
        // Inflated with no root so the bubble never joins the view tree; it gets wrap-content
        // params for its own measure pass.
        thumbView = LayoutInflater.from(context).inflate(R.layout.content_audio_seek_bar_thumb_layout, null);
        thumbView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        thumbTextView = thumbView.findViewById(R.id.content_audio_seek_bar_text_view);
        thumbTextView.setText("00:00/00:00");
    }

    /**
     * 展示进度时间，传入的时间先除以1000再展示
     */
    public void updateThumbText(long progress, long total){
        updateThumbTextWithMilli(progress / 1000L, total / 1000L);
    }

    public void updateThumbTextWithMilli(long progress, long total) {
        // Negative progress, or progress past the total, is dropped, and the previous text stays.
        if (progress < 0) {
            Logger.e(TAG, "updateThumbText, startTime < 0");
            return;
        }

        if (progress > total) {
            Logger.e(TAG, "updateThumbText, startTime max than duration, startTime : " + progress + " duration : " + total);
            return;
        }

        StringBuilder time = new StringBuilder();
        String duration = TimeUtils5.formatPlayerDuration(total);
        // In RTL layouts a backslash replaces the slash between elapsed and total time.
        time.append(TimeUtils5.formatPlayerDuration(progress)).append(isSeekBarLayoutRtl() ? "\\" : "/");
        time.append(duration);

        // 如果进度是最大值，且文案未改变，则无需更新
        if (getProgress() == total && StringUtils.isEqual(lastThumbText, time.toString())) {
            Logger.d(TAG, "updateThumbText, same progress ,no need refresh");
            return;
        }

        // The new text is cached so the check above can skip a repeated call at the end of the
        // track.
        lastThumbText = time.toString();
        thumbTextView.setText(time);
        updateThumbWidth(time);
    }

    /**
     * 更新滑块的宽度
     */
    private void updateThumbWidth(@NonNull StringBuilder time) {
        float width = thumbTextView.getPaint().measureText(time.toString());
        // 文字的宽度变化大于1，或者是阿拉伯语，则更新滑块的宽度，触发重绘
        if (Math.abs(width - textWidth) > 1 || LocaleUtils.isArabic()) {
            // requestLayout runs onMeasure again, which measures the bubble again so
            // thumbViewWidth matches the new text.
            textWidth = width;
            requestLayout();
        }
    }

    /**
     * 修改点读点显示
     */
    public void setTrialMsg(int trialStart, int trialEnd) {
        this.trialStart = trialStart;
        this.trialEnd = trialEnd;
        invalidate();
    }

    private void drawThumb(Canvas canvas){
        if (thumbView == null || thumbView.getVisibility() != View.VISIBLE) {
            return;
        }

        int progress = getProgress();
        int max = getMax();
        if (progress < 0 || max <= 0 || progress > max) {
            Logger.e(TAG, "current progress > max or max, progress < 0");
            return;
        }

        if (trackWidth <= 0) {
            Logger.e(TAG, "this view width must big than zero!!!");
            return;
        }

        int count = canvas.save();

        /*
         * 轨迹条长度的比例
         */

        float trackRate = (float) progress / max;
        if (isSeekBarLayoutRtl()) {
            // Mirroring the ratio makes progress grow from the right edge in RTL.
            trackRate = 1 - trackRate;
        }

        /*
         * 在轨迹条上方 绘制滑块Bitmap
         */
        float trackLength = trackWidth * trackRate;
        // x轴偏移位置 = 轨迹条长度 + 滑块Bitmap起始位置 - 轨迹条长度 * 轨迹条占用滑块Bitmap距离的比例
        float bitmapTrackRate = (float) (trackWidth - thumbViewWidth) / trackWidth;
        // Scaling by (trackWidth - thumbViewWidth) / trackWidth keeps the bubble inside the bar.
        // E.g. width 1000, bubble 200, progress 50 of 100 gives 500 * 0.8 = 400 px plus the thumb
        // offset; at full progress x is 800, which leaves room for the bubble.
        float x = trackLength * bitmapTrackRate + getThumbOffset();

        /*
         * y轴偏移位置 = 顶部padding + (控件高度 - 滑块高度) / 2
         */
        float y = getPaddingTop() + (measuredHeight - thumbViewHeight) / 2.0f;

        // The canvas moves to the bubble's top left corner, the bubble is drawn, and the canvas
        // goes back to the saved count so later drawing is not shifted.
        canvas.translate(x, y);
        thumbView.draw(canvas);
        canvas.restoreToCount(count);
    }

    /**
     * 控件是否处于RTL模式
     */
    private boolean isSeekBarLayoutRtl() {
        if (LocaleUtils.isUrdu()) {
            return false;
        }

        return ScreenUtils.isLayoutDirectionRTL();
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bubble is drawn over the stock seek bar, and the dot over the bubble.
        drawThumb(canvas);
        drawTrailPoint(canvas);
    }

    /**
     * 绘制点读点
     */
    private void drawTrailPoint(Canvas canvas) {
        int progress = getProgress();
        int max = getMax();
        if (progress < 0 || max <= 0 || progress > max) {
            Logger.e(TAG, "drawTrailPoint, current progress > max or max, progress < 0");
            return;
        }

        if (trackWidth <= 0) {
            Logger.e(TAG, "drawTrailPoint, this view width must big than zero!!!");
            return;
        }

        // The trial check gets max divided by 1000, while the trial end is multiplied by 1000
        // below, so trialStart and trialEnd use units 1000 times coarser than progress.
        if (TrialPlayUtil.isTrailPlay(trialStart, trialEnd, max / 1000)) {

            /*
             * 轨迹条长度的比例
             */

            float trackRate = (float) trialEnd * 1000 / max;
            if (isSeekBarLayoutRtl()) {
                trackRate = 1 - trackRate;
            }

            // E.g. trialEnd 60, max 300000 and trackWidth 1000 give a rate of 0.2 and x = 200.
            // Unlike the bubble, no thumb offset is added.
            float x = trackWidth * trackRate;

            // 控件高度的中心位置
            float y = measuredHeight / 2.0f ;

            if (trailPaint == null) {
                trailPaint = new Paint();
                trailPaint.setColor(WHITE_PURE_COLOR);
                trailPaint.setAntiAlias(true);
                trailPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            }
            canvas.drawCircle(x, y, 6, trailPaint);
        }

    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (thumbView != null) {
            // UNSPECIFIED in both directions lets the bubble take its natural text size, free of
            // the bar's own limits.
            thumbView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            thumbViewWidth = thumbView.getMeasuredWidth();
            thumbViewHeight = thumbView.getMeasuredHeight();
        }

        trackWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (thumbView != null) {
            // The bubble is laid out at the origin; its place on screen comes only from the
            // translate in drawThumb.
            thumbView.layout(0, 0, thumbViewWidth, thumbViewHeight);
        }
    }
}
