/*
 * Draws a circular progress ring with a centred percentage label, and animates the ring from the
 * value last drawn to each new target. setProgress stores the target, takes the drawn value as the
 * start, clears the start time and picks a duration. Each onDraw then turns elapsed time into an
 * interpolated ratio, draws the background circle, the arc and the text, reports the drawn value
 * to the listener, and invalidates again until the ratio reaches 1. arcRect stays empty until
 * onSizeChanged sizes it.
 */
package com.torbedor.iReader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.Nullable;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import unnamed.ReaderThemeColors;

public class SmoothProgressArc extends View
{
	public static final String TAG = "Cloud_SmoothProgressArc";
	// 定义起始角度，此处设定为从正上方开始顺时针绘制
	public static final int START_ANGLE = -90;
	public static final float FULL_ANGLE = 360f;
	public static final int COLOR_NONE = -1;
	public Paint backgroundPaint;
	public Paint progressPaint;
	public Paint textPaint;
	public RectF arcRect;
	/**
	 * Target fraction, expected in 0..1, since the sweep is value × 360 degrees and the label is
	 * value × 100.
	 */
	public float progress;
	public float currentProgress;
	public float startAngle;
	public float sweepAngle;
	public int strokeWidth;
	public Interpolator interpolator;
	public long duration;
	/**
	 * -1 means the animation has not started yet; the first draw after setProgress stamps it with
	 * the frame time.
	 */
	public long startTime;
	/**
	 * Thread that built the view; refreshView compares against it to choose how to invalidate.
	 */
	public int threadId;
	public float startProgress;
	public boolean useCenter = false;
	public int progressColor;
	public StringBuilder textBuilder = new StringBuilder(4);
	public ProgressChangeListener progressChangeListener;

	public SmoothProgressArc(Context context)
	{
		super(context);
		init(context);
	}

	public SmoothProgressArc(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public SmoothProgressArc(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Reads currentProgress, which setProgress has just copied into startProgress. So a restart
	 * from 0.85 gets 80 ms, and a restart from 0 toward 0.5 gets a 12000 ms crawl.
	 */
	private int computeDuration()
	{
		float currentProgress = this.currentProgress;
		if (currentProgress == 0)
		{
			// From zero, a target below 1 creeps slowly, while a target of 1 or more jumps there
			// in 50 ms.
			return this.progress < 1 ? 12000 : 50;
		} else if (currentProgress >= 0.95)
		{
			return 20;
		} else if (currentProgress >= 0.80)
		{
			return 80;
		} else
		{
			return 100;
		}
	}

	private void init(Context context)
	{
		threadId = Process.myTid();
		strokeWidth = Util.dipToPixel2(context, 3);

		backgroundPaint = new Paint();
		backgroundPaint.setColor(ReaderThemeColors.getAlphaColor(ThemeManager.getInstance().getColor(R.color.color_common_text_primary), 0.1f));
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setStyle(Paint.Style.STROKE); // 设置空心
		backgroundPaint.setStrokeWidth(strokeWidth); // 线宽

		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setStyle(Paint.Style.STROKE); // 设置空心
		progressPaint.setStrokeWidth(strokeWidth); // 线宽
		progressPaint.setColor(ThemeManager.getInstance().getColor(R.color.theme_color_font));

		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(ThemeManager.getInstance().getColor(R.color.theme_color_font));
		textPaint.setTextSize(Util.dipToPixel2(APP.getAppContext(), 13));
		textPaint.setTextAlign(Paint.Align.CENTER);

		useCenter = false;
		startAngle = START_ANGLE;

		arcRect = new RectF();
		interpolator = new DecelerateInterpolator(2);
	}

	private void refreshView()
	{
		// From any thread other than the constructing one, the redraw is posted instead of
		// requested directly.
		if (threadId != Process.myTid())
		{
			postInvalidate();
		} else
		{
			invalidate();
		}
	}

	private void notifyProgressChange(float progress)
	{
		if (progressChangeListener != null)
		{
			progressChangeListener.onProgressChange(progress);
		}
	}

	public void drawProgress(Canvas canvas)
	{
		final long currentTime = SystemClock.uptimeMillis();

		float transitionPosition = 1.0f;

		// A duration of 0 means no animation: the position stays 1 and the arc jumps to the
		// target.
		if (duration != 0)
		{
			if (startTime == -1)
			{
				startTime = currentTime;
			}

			final long timePassed = currentTime - startTime;
			// On the first frame after a reset, startTime was just stamped, so the elapsed time is
			// 0 and drawing starts exactly at startProgress.
			if (timePassed <= 0)
			{
				transitionPosition = 0.0f;
			} else if (timePassed < duration)
			{
				transitionPosition = (float) timePassed / duration;
			}
		}

		final float interpolatedRatio = interpolator.getInterpolation(transitionPosition);

		canvas.drawArc(arcRect, startAngle, FULL_ANGLE, useCenter, backgroundPaint);
		// Example: start 0.2, target 0.6, ratio 0.5 gives 0.4, a 144 degree sweep and the label
		// "40%".
		currentProgress = startProgress + ((progress - startProgress) * interpolatedRatio);
		sweepAngle = currentProgress * FULL_ANGLE;


		canvas.drawArc(arcRect, startAngle, sweepAngle, useCenter, progressPaint);
		LOG.E(TAG, "drawArc : factor : " + interpolatedRatio + " , mCurrentProgress : " + currentProgress);
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
		// Baseline that centres the font's full top-to-bottom height vertically in the view.
		float textDrawStartY = getHeight() - (getHeight() - fontTotalHeight) / 2 - fontMetrics.bottom;
		textBuilder.delete(0, textBuilder.length());
		// The cast truncates, so 0.999 shows "99%". The reused builder avoids a new string builder
		// on every frame.
		textBuilder.append((int) (currentProgress * 100)).append("%");
		canvas.drawText(textBuilder.toString(), getWidth() / 2, textDrawStartY, textPaint);
		notifyProgressChange(currentProgress);
		// Schedules another frame until the interpolator returns exactly 1.
		if (interpolatedRatio != 1.0)
		{
			invalidate();
		}
	}

	public float getProgress()
	{
		return progress;
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		drawProgress(canvas);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// 定义矩形边界区域,注意可用区域的大小，此处同时让左上角与右下角的空敞面积相同
		arcRect.set(0, 0, getWidth(), getHeight());

		// 矩形向内缩小一半线宽，避免绘制越过自身矩形边界
		// 同时保证背景与前景的矩形边界值相同，位置相同
		arcRect.inset(strokeWidth / 2f, strokeWidth / 2f);
	}

	public void setInterpolator(Interpolator interpolator)
	{
		this.interpolator = interpolator;
	}

	public void setProgress(float nextProgress)
	{
		setProgress(nextProgress, true);
	}

	public void setProgressChangeListener(ProgressChangeListener progressChangeListener)
	{
		this.progressChangeListener = progressChangeListener;
	}

	/**
	 * Replaces the theme colour that init gave the arc.
	 */
	public void setProgressColor(int color)
	{
		this.progressColor = color;
		progressPaint.setColor(color);
	}

	public void setProgress(float nextProgress, boolean isAnim)
	{
		this.progress = nextProgress;
		// A target of zero also resets the drawn value, so the ring restarts from empty and
		// computeDuration takes its zero branch.
		if (nextProgress == 0)
		{
			currentProgress = 0;
		}
		// Starting from the value last drawn lets a new target interrupt a running animation
		// without a visual jump.
		startProgress = currentProgress;
		LOG.E(TAG, "setProgress : progress : " + nextProgress + " , mStartProgress : " + startProgress + " , mCurrentProgress : " + currentProgress);
		// 将当前时间表式，回到开始时间
		startTime = -1;
		if (isAnim)
		{
			duration = computeDuration();
		} else
		{
			duration = 0;
		}
		refreshView();
	}

	public interface ProgressChangeListener
	{
		void onProgressChange(float progress);
	}
}
