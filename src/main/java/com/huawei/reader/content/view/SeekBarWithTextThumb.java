/*
 * Draws a text bubble with elapsed and total time over a seek bar and moves it with the current
 * progress. The bubble is inflated once as a detached view and measured at its natural size in
 * onMeasure. onLayout places it at the origin, and onDraw paints it through a canvas translated to
 * the progress position. updateThumbText formats the time pair and swaps its order in
 * right-to-left layouts. It requests a new layout only when the text length changes, since the
 * bubble width follows that length. The colour setters tint the bubble's background and its text.
 */
package com.huawei.reader.content.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.reader.content.impl.R;
import com.huawei.uikit.hwseekbar.widget.HwSeekBar;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import com.huawei.reader.utils.base.HRTimeUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResourceUtils;

/**
 * 自定义进度条时间.
 *
 */
public class SeekBarWithTextThumb extends HwSeekBar {

    private static final String TAG = "Content_Audio_SeekBarWithTextThumb";

    private View thumbView;

    /**
     * Extra vertical shift, read from a dimension resource and applied only on API 19 and below.
     */
    private int thumbHeightOffset;

    /**
     * viewWidth and viewHeight are cached in onMeasure; drawThumb draws nothing until a positive
     * width is known.
     */
    private int viewWidth;

    private int viewHeight;

    private int thumbMeasuredWidth;

    private int thumbMeasuredHeight;

    private HwTextView thumbTextView;

    private String thumbText;

    private int startTime;

    private int duration;

    public SeekBarWithTextThumb(Context context) {
        this(context, null);
    }

    public SeekBarWithTextThumb(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekBarWithTextThumb(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initThumb(context);
    }

    private void drawThumb(Canvas canvas) {
        if (thumbView == null || thumbView.getVisibility() != VISIBLE) {
            return;
        }

        int currentProgress = getProgress();
        int maxProgress = getMax();
        if (currentProgress < 0 || currentProgress > maxProgress) {
            Logger.e(TAG, "current progress > max or progress < 0");
            return;
        }

        if (viewWidth <= 0) {
            Logger.e(TAG, "this view width must big than zero!!!");
            return;
        }

        // Saved so the translation below does not affect anything drawn after the thumb.
        int saveCount = canvas.save();

        float pointX;
        if (isRtl()) {
            // In right-to-left layouts the position is mirrored, so progress 0 sits at the right
            // edge.
            pointX = viewWidth * (1.0f - (float) currentProgress / maxProgress);
        } else {
            pointX = viewWidth * ((float) currentProgress / maxProgress);
        }
        // Scales the position so the bubble never runs past the bar. Example: width 400, bubble
        // width 100 and progress 50 of 100 give pointX 200, animScale 0.75 and a left edge at 150
        // plus the thumb offset; at full progress the left edge is at 300, flush with the end.
        float animScale = ((float) (viewWidth - thumbMeasuredWidth)) / viewWidth;
        // Both branches centre the bubble vertically in the measured height; older platforms also
        // add thumbHeightOffset.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            canvas.translate(pointX * animScale + getThumbOffset(),
                getPaddingTop() + thumbHeightOffset + (viewHeight - thumbMeasuredHeight) / 2f);
        } else {
            canvas.translate(pointX * animScale + getThumbOffset(),
                getPaddingTop() + (viewHeight - thumbMeasuredHeight) / 2f);
        }
        thumbView.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    private boolean isRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    @SuppressLint("InflateParams")
    private void initThumb(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // This initial text sets the character count that updateThumbText compares new text
        // against.
        thumbText = "00:00/00:00";
        // Inflated without a parent, so it is never a child of this bar; its layout params are set
        // explicitly, and drawThumb paints it by hand.
        thumbView = inflater.inflate(R.layout.content_audio_seek_bar_thumb_layout, null);
        thumbView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        thumbTextView = thumbView.findViewById(R.id.content_audio_seek_bar_text_view);
        thumbTextView.setText(thumbText);

        thumbHeightOffset = ResourceUtils
            .getDimensionPixelSize(R.dimen.content_audio_player_seekbar_thumb_height_offset);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawThumb(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (thumbView != null) {
            // Placed at the origin; drawThumb moves it into position by translating the canvas,
            // not by laying it out again.
            thumbView.layout(0, 0, thumbMeasuredWidth, thumbMeasuredHeight);
        }
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (thumbView != null) {
            // UNSPECIFIED lets the bubble take the natural size of its text, whatever the size of
            // the bar itself.
            int thumbViewWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int thumbViewHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

            thumbView.measure(thumbViewWidthMeasureSpec, thumbViewHeightMeasureSpec);
            thumbMeasuredWidth = thumbView.getMeasuredWidth();
            thumbMeasuredHeight = thumbView.getMeasuredHeight();
        }

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    /**
     * 设置进度滚动时时间区域颜色.
     *
     * @param resColor 颜色
     */
    public void setThumbColor(int resColor) {
        if (thumbTextView == null) {
            return;
        }

        Drawable thumbBackground = thumbTextView.getBackground();
        if (thumbBackground != null) {
            // SRC_ATOP tints only the opaque pixels of the background, so its shape is kept.
            thumbBackground.setColorFilter(new PorterDuffColorFilter(resColor, PorterDuff.Mode.SRC_ATOP));
            thumbTextView.setBackground(thumbBackground);
        }
    }

    /**
     * 设置进度滚动时时间文字颜色.
     *
     * @param resColor 颜色
     */
    public void setThumbTextColor(int resColor) {
        if (thumbTextView != null) {
            thumbTextView.setTextColor(resColor);
        }
    }

    /**
     * 更新时间进度文字.
     *
     * @param startTimeNew 已播放时长
     * @param durationNew  总时长
     */
    public void updateThumbText(int startTimeNew, int durationNew) {
        // 小于0的时间为非法数据播放时长
        if (startTimeNew < 0) {
            Logger.e(TAG, "startTime < 0");
            return;
        } else if (startTimeNew > durationNew) {
            Logger.e(TAG, "startTime max than duration");
            return;
        }
        // Identical values skip the formatting and the text update.
        if ((startTime == startTimeNew) && (duration == durationNew)) {
            return;
        }
        startTime = startTimeNew;
        duration = durationNew;

        StringBuilder text = new StringBuilder();
        // Both values are divided by 1000 before formatting, so any remainder below 1000 is
        // dropped.
        String playingTime = HRTimeUtils.formatPlayerDuration(startTimeNew / 1000);
        String totalTime = HRTimeUtils.formatPlayerDuration(durationNew / 1000);
        // In right-to-left layouts the total comes first, so the pair reads correctly once
        // mirrored.
        text.append(isRtl() ? totalTime : playingTime).append("/").append(isRtl() ? playingTime : totalTime);

        // A change in length changes the bubble's measured width, so a new layout is requested to
        // measure it again; an update with the same length only replaces the text.
        if (!(thumbText.length() == text.length())) {
            thumbText = text.toString();
            requestLayout();
            Logger.i(TAG, "this duration time is more than 100m!!!");
        }

        thumbTextView.setText(text);
    }
}
