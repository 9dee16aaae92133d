/*
 * Decides which touches on a splash ad layout count as an action. When touchEnabled is true, it
 * intercepts every touch outside the countdown view. On release or cancel it calls onSwipeDetected
 * if the finger moved past a distance chosen from the sensitivity, or if the touch ended on the
 * click or swipe button. When touchEnabled is false, touches follow the normal RelativeLayout
 * path.
 */
package com.torbedor.iReader.ad.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.LOG;

import unnamed.SplashAdConfig;
import unnamed.Speed;
import unnamed.TouchUtil;

/**
 * 开屏广告点击和拦截类
 * <p>
 */
public class ZYSplashAdViewLayout extends RelativeLayout {
	public final String TAG = "ZYSplashAdView";
	public static final int DEFAULT_SLIDE_DISTANCE = 100;
	//高、中灵敏度情况下的滑动距离
	public static final int FAST_SLIDE_DISTANCE = 10, NORMAL_SLIDE_DISTANCE = 50;
	public SplashAdConfig listener;
	/**
	 * 灵敏度
	 */
	public Speed sensitivity;
	public int downX, downY, upX, upY;
	/**
	 * 是否需要拦截事件
	 */
	public boolean touchEnabled = false;

	public ZYSplashAdViewLayout(Context context) {
		super(context);
	}

	public ZYSplashAdViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZYSplashAdViewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Does nothing here; being public, it can be overridden to act on a detected tap or swipe.
	 */
	public void onSwipeDetected() {

	}

	/**
	 * 判断是否为点击或者滑动动作
	 *
	 * @param event 点击事件
	 * @return boolean
	 */
	private boolean isClickOrSwipeTouch(MotionEvent event) {
		return TouchUtil.isTouchInView(findViewById(R.id.zy_splash_click_btn), event) || TouchUtil.isTouchInView(findViewById(R.id.zy_splash_swipe_btn), event);
	}

	/**
	 * 判断是否点击在计时View上
	 *
	 * @param event MotionEvent
	 * @return boolean
	 */
	private boolean isTimeViewTouch(MotionEvent event) {
		return TouchUtil.isTouchInView(findViewById(R.id.zy_splash_ad_time), event);
	}

	/**
	 * 判断是否滑动了
	 *
	 * @return boolean
	 */
	private boolean isFling() {
		int offsetX = Math.abs(upX - downX);
		int offsetY = Math.abs(upY - downY);
		LOG.D(TAG, "isFling: offsetX: " + offsetX + " - offsetY: " + offsetY);
		// Either axis alone is enough. With the NORMAL threshold of 50, moving 30 across and 60
		// down counts as a fling.
		return offsetX > getSlideDistance() || offsetY > getSlideDistance();
	}

	private int getSlideDistance() {
		if (sensitivity == null) {
			LOG.D(TAG, "getSlideDistance: 配置灵敏度为null，使用默认值： " + DEFAULT_SLIDE_DISTANCE);
			return DEFAULT_SLIDE_DISTANCE;
		}
		if (sensitivity == Speed.FAST) {
			LOG.D(TAG, "getSlideDistance: 高灵敏度，滑动距离： " + FAST_SLIDE_DISTANCE);
			return FAST_SLIDE_DISTANCE;
		}
		if (sensitivity == Speed.NORMAL) {
			LOG.D(TAG, "getSlideDistance: 中灵敏度，滑动距离： " + NORMAL_SLIDE_DISTANCE);
			return NORMAL_SLIDE_DISTANCE;
		}
		if (sensitivity == Speed.SLOW) {
			LOG.D(TAG, "getSlideDistance: 低灵敏度，滑动距离： " + DEFAULT_SLIDE_DISTANCE);
		}
		// SLOW, and any other value, falls through to 100, the same as null.
		return DEFAULT_SLIDE_DISTANCE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Touches on the countdown view are not intercepted, so that child still receives them.
		if (touchEnabled && !isTimeViewTouch(ev)) {
			// 消费此事件，不传递至子View
			return true;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchEnabled) {
			return super.onTouchEvent(event);
		}
		// The method returns true for every action, including DOWN, so the later UP or CANCEL
		// events keep arriving here.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = (int) event.getX();
				downY = (int) event.getY();
				break;
			case MotionEvent.ACTION_CANCEL:
			// CANCEL is handled like UP, so an interrupted gesture is still measured from its last
			// position.
			case MotionEvent.ACTION_UP:
				upX = (int) event.getX();
				upY = (int) event.getY();
				//手指滑动了或者点击按钮了
				if (isFling() || isClickOrSwipeTouch(event)) {
					onSwipeDetected();
				}
				break;
		}
		// 默认消费此事件，不传递至子View
		return true;
	}
}
