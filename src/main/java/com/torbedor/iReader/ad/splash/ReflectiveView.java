/*
 * Draws a shine image that sweeps left to right across a rounded rectangle. The constructors read
 * the radius, duration and image from XML attributes or defaults. onSizeChanged sizes the clip
 * rectangle and parks the image just off the left edge. start builds an animator whose
 * interpolator moves drawRect and requests redraws, and onDraw clips to the rounded rectangle and
 * draws the image into drawRect. cancle and release stop the sweep and park the image again.
 */
package com.torbedor.iReader.ad.splash;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

/**
 * 反光控件，可在XML中设置，也可以在代码中设置
 * <p>
 */
public class ReflectiveView extends View {

	public static final String TAG = "ReflectiveView";

	public Bitmap bitmap;

	//Others
	public int viewWidth;
	public int viewHeight;
	/**
	 * 反光宽度，默认为80dp
	 */
	public int reflectiveWidth;
	/**
	 * 反光圆角
	 */
	public float radius;
	public int duration;
	public final int defaultDuration = 500;
	public int padding;
	/**
	 * 反光控件背景View区域
	 */
	public RectF reflectRect;
	/**
	 * 实际绘制区域
	 */
	public Rect drawRect;

	//Animator
	public ValueAnimator animator;
	public AnimatorListenerAdapter listener;
	public int startCount;
	public Paint paint;
	public Path path;

	public ReflectiveView(Context context) {
		super(context);
		initAttributes(context, null, 0);
	}

	public ReflectiveView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs, 0);
	}

	public ReflectiveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(context, attrs, defStyleAttr);
	}

	private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
		// 32dp in pixels serves both as the attribute fallback and as the value used when no
		// attributes are given.
		int defaultRadius = Util.dipToPixel2(32);
		if (attrs != null) {
			try {
				// Indexes 0, 1 and 2 below are read as duration, image resource and radius. If
				// anything throws, the exception is logged and fields not yet read stay 0 or null;
				// onDraw draws nothing while bitmap is null.
				TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Reflective, defStyleAttr, 0);
				radius = typedArray.getDimension(2, defaultRadius);//设置圆角大小
				duration = typedArray.getInteger(0, defaultDuration);//设置动画时长
				int reflectRes = typedArray.getResourceId(1, com.huawei.hwireader.R.drawable.icon_splash_reflect);//设置动画资源
				bitmap = VolleyLoader.getInstance().get(context, reflectRes);//加载反光图片
				typedArray.recycle();
			} catch (Exception e) {
				LOG.e(e);
			}
		} else {
			radius = defaultRadius;
			duration = defaultDuration;
			bitmap = VolleyLoader.getInstance().get(context, com.huawei.hwireader.R.drawable.icon_splash_reflect);
		}
		// Set on both paths: the shine strip is 80dp wide and the clip rectangle is inset by 1dp
		// on each side.
		reflectiveWidth = Util.dipToPixel2(80);
		padding = Util.dipToPixel2(1);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		//开启抗锯齿
		path = new Path();
		reflectRect = new RectF();
		drawRect = new Rect();
	}

	/**
	 * 创建动画
	 */
	private void createAnimator() {
		// The animator is built once and reused, and duration and listener are read only here.
		// setDuration or setAnimatorListenerAdapter after the first start therefore have no effect
		// until release clears the animator.
		if (animator == null) {
			animator = ObjectAnimator.ofFloat(0.0f, 1.0f);
			animator.setDuration(duration);
			if (listener != null) {
				animator.addListener(listener);
			}
			animator.setInterpolator(new LinearInterpolator() {
				@Override
				public float getInterpolation(float input) {
					// The interpolator doubles as the per-frame hook. Input 0..1 maps the strip's
					// right edge from 0 to viewWidth + reflectiveWidth, so the strip starts fully
					// left of the view and ends fully right. With viewWidth 300 and width 80,
					// input 0.5 gives value 190, so drawRect spans 110..190.
					int value = (int) ((viewWidth + reflectiveWidth) * input);
					drawRect.set(-reflectiveWidth + (value), 0, value, viewHeight);
					postInvalidate();
					// Returns the linear value unchanged, so timing stays linear; the position
					// lives in drawRect, not in the animated value.
					return super.getInterpolation(input);
				}
			});
		}
	}

	/**
	 * 开始动画{@link #createAnimator()}
	 */
	public void start() {
		createAnimator();
		if (animator != null) {
			// A start while the animation is running is ignored and does not count toward the
			// limit.
			if (animator.isRunning()) {
				return;
			}
			// startCount allows two starts until cancelAnimation resets it: the counts go 0 to 1,
			// then 1 to 2, and a third call does nothing.
			if (startCount <= 1) {
				startCount++;
				animator.start();
			}
		}
	}

	/**
	 * 停止动画
	 */
	private void cancelAnimation() {
		// Resetting the count lets start run the animation again after a cancel.
		startCount = 0;
		if (animator != null) {
			animator.cancel();
		}
	}

	/**
	 * 取消
	 */
	public void cancle() {
		cancelAnimation();
		if (drawRect != null) {
			// Parks the strip left of the view, from -reflectiveWidth to 0, so the next draw shows
			// none of it inside the clip.
			drawRect = new Rect(-reflectiveWidth, 0, 0, viewHeight);
			postInvalidate();
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (path != null && bitmap != null && drawRect != null && paint != null) {
			path.reset();
			// The path is rebuilt every frame from reflectRect and radius, so setRadius takes
			// effect on the next draw. The bitmap is scaled into drawRect, and save/restore keeps
			// the clip from affecting later drawing.
			path.addRoundRect(reflectRect, radius, radius, Path.Direction.CCW);
			canvas.save();
			canvas.clipPath(path);
			canvas.drawBitmap(bitmap, null, drawRect, paint);
			canvas.restore();
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		if (reflectRect != null) {
			// Insets the clip by padding on each side; a 200x60 view with 3px padding gets 3,3 to
			// 197,57.
			reflectRect.set(padding, padding, w - padding, h - padding);
		}
		// A resize parks the strip again at the new height; the interpolator reads this field, so
		// later frames move the new Rect.
		drawRect = new Rect(-reflectiveWidth, 0, 0, viewHeight);
	}

	/**
	 * 释放资源
	 */
	public void release() {
		// Nothing is released if start never ran. The listener is detached before cancelling, so
		// it receives no cancel or end callback from this release.
		if (animator == null) {
			return;
		}
		if (listener != null) {
			animator.removeListener(listener);
		}
		cancle();
		// Clearing the animator lets the next start build a new one with the current duration and
		// listener.
		animator = null;
	}

	public void setAnimatorListenerAdapter(AnimatorListenerAdapter listener) {
		this.listener = listener;
	}

	/**
	 * 设置动画时长,必须放在{@link #start()}之前调用
	 *
	 * @param duration 默认为{@link #defaultDuration}
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * 设置圆角
	 *
	 * @param radius 默认为{@link #radius}
	 */
	public void setRadius(float radius) {
		this.radius = radius;
	}

	/**
	 * 设置反光图片资源
	 *
	 * @param reflectData 资源文件
	 */
	public void setReflectiveImageResource(@DrawableRes int reflectData) {
		// 0 is never a valid resource id, so the call is ignored and the current image stays.
		if (reflectData == 0) {
			return;
		}
		bitmap = VolleyLoader.getInstance().get(getContext(), reflectData);//加载反光图片
	}

	/**
	 * 设置反光图片的宽度,{@link #setReflectiveImageResource(int)}
	 *
	 * @param reflectiveWidth 默认为{@link #reflectiveWidth}
	 */
	public void setReflectiveWidth(int reflectiveWidth) {
		// Takes effect on the next frame or resize, since the interpolator and onSizeChanged read
		// this field each time.
		this.reflectiveWidth = reflectiveWidth;
	}
}
