/*
 * Plays a slide-up hint: a bright strip image moves upward through the view over 1800 ms, and only
 * the arrow pixels it overlaps are drawn, so a light sweeps through the arrows. onSizeChanged sets
 * the start and end offsets from the height, and start builds the animator on the UI thread and
 * runs it. Each update stores the offset and redraws. The view shows itself when a run starts and
 * hides itself when the run ends or is cancelled, forwarding those events to the single optional
 * listener.
 */
package com.torbedor.iReader.ad.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hwireader.R;

/**
 * 滑动解锁动画,通过位移动画和Xfermode方式实现
 */
public class SlideView extends View {
	/**
	 * 蒙层图
	 */
	public Bitmap arrowBitmap;
	/**
	 * 亮化图
	 */
	public Bitmap slideBitmap;
	public Paint paint;
	public PorterDuffXfermode xfermode;
	public float offset;
	public float startOffset;
	public float endOffset;
	public ValueAnimator animator;
	public Animator.AnimatorListener animatorListener;

	public SlideView(Context context) {
		this(context, null);
	}

	public SlideView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaint();
	}

	/**
	 * 初始化Paint
	 */
	private void initPaint() {
		loadBitmaps();
		//抗锯齿、抗抖动
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setDither(true);
		paint.setFilterBitmap(true);

		xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
	}

	/**
	 * 加载Bitmap
	 */
	private void loadBitmaps() {
		arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.splash_ad_top_arrow);
		slideBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.splash_white_slide_rect);
	}

	/**
	 * 初始化动画
	 */
	private void initAnimator() {
		// The start and end offsets are copied into the animator when it is first built, so a
		// later size change does not alter its travel range.
		animator = ValueAnimator.ofFloat(startOffset, endOffset);
		animator.setDuration(1800);
		// Each frame copies the animated value into offset, which onDraw uses as the strip's top
		// edge.
		animator.addUpdateListener(animation -> {
			offset = (Float) animation.getAnimatedValue();
			postInvalidate();
		});

		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationCancel(Animator animation) {
				setVisibility(GONE);
				if (animatorListener != null) {
					animatorListener.onAnimationCancel(animation);
				}
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				setVisibility(GONE);
				if (animatorListener != null) {
					animatorListener.onAnimationEnd(animation);
				}
			}

			@Override
			public void onAnimationStart(Animator animation) {
				setVisibility(VISIBLE);
				if (animatorListener != null) {
					animatorListener.onAnimationStart(animation);
				}
			}
		});
	}

	public void cancel() {
		if (animator != null && animator.isRunning()) {
			animator.cancel();
		}
		// Resetting offset places the strip back below the view on the next draw; cancelling a
		// running animator also fires onAnimationCancel, which hides the view.
		offset = startOffset;
		postInvalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The offscreen layer makes SRC_IN combine only the strip and the arrows, not whatever is
		// already drawn behind this view.
		int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);
		//画亮化图片，位移
		canvas.drawBitmap(slideBitmap, 0, offset, paint);
		//画遮罩图片
		if (arrowBitmap != null) {
			// With SRC_IN the arrow pixels are kept only where the strip has already painted, so
			// the arrows light up as the strip passes. With no arrow bitmap, the bare strip is
			// shown.
			paint.setXfermode(xfermode);
			canvas.drawBitmap(arrowBitmap, 0, 0, paint);
		}
		// Clearing the mode before restoring means the strip in the next frame is drawn normally.
		paint.setXfermode(null);
		canvas.restoreToCount(saveCount);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		//记录初始高度，用作动画偏移量参考
		startOffset = h;
		offset = startOffset;
		endOffset = -h;
	}

	/**
	 * 设置动画监听
	 * <p>
	 * {@link Animator.AnimatorListener#onAnimationCancel(Animator)}
	 * {@link Animator.AnimatorListener#onAnimationEnd(Animator)}
	 *
	 * @param animatorListener {@link Animator.AnimatorListener}
	 */
	public void setAnimatorListener(Animator.AnimatorListener animatorListener) {
		this.animatorListener = animatorListener;
	}

	/**
	 * 设置蒙层图片
	 *
	 * @param bitmap Bitmap,{@link #setSrcBitmap(Bitmap)}
	 */
	public void setSrcBitmap(Bitmap bitmap) {
		this.arrowBitmap = bitmap;
	}

	/**
	 * 开始动画
	 */
	public void start() {
		// Posted to the UI thread's queue. A running animation is cancelled first, which fires the
		// cancel callback and hides the view before start shows it again.
		post(() -> {
			if (animator == null) {
				initAnimator();
			} else if (animator.isRunning()) {
				animator.cancel();
			}
			animator.start();
		});
	}
}
