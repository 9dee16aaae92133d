/*
 * Paints a color tint and a dim layer over the screen from its own overlay window. onDraw derives
 * the tint from colorTemp and strength and the black dim from dimLevel. show adds the view to the
 * WindowManager the first time and only updates its layout after that, while the added and visible
 * flags track whether it is attached and shown. updateHide and updateShow flip only view
 * visibility, and destroy removes the window. refresh and configuration changes recompute the
 * width, which follows the decor view width in portrait when one is known.
 */
package com.torbedor.iReader.View.box;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.tools.DiffShapeScreenUtil;

@SuppressLint("ViewConstructor")
public class ScreenFilterView extends View {
	/**
	 * Tint inputs used by onDraw. The green channel grows from colorTemp, tint alpha comes from
	 * strength, and dimLevel sets the alpha of the black layer.
	 */
	public int colorTemp = 1500;// 色温
	public float strength = 25;// 强度
	public int dimLevel = 5;// 调光范围0　~ 100
	/**
	 * Taken from the application context the first time updateLayoutParams runs, so the overlay
	 * does not depend on one activity's window manager.
	 */
	public WindowManager windowManager;
	public android.view.WindowManager.LayoutParams layoutParams;
	public Paint paint = new Paint();
	/**
	 * added means the view was handed to addView and not yet removed. visible tracks the last
	 * visibility set through these methods.
	 */
	public boolean added = false;// 是否添加窗口
	public boolean visible = false;// 是否可见

	public ScreenFilterView(Context context, int colorTemp, int strength,
			int dimLevel) {
		super(context);
		this.colorTemp = colorTemp;
		this.strength = strength;
		this.dimLevel = dimLevel;
	}

	/**
	 * Creates the window params on the first call. Later calls change only the width: the decor
	 * view width when it is positive and the screen is not landscape, otherwise MATCH_PARENT.
	 */
	private void updateLayoutParams() {
		if (windowManager == null) {
			windowManager = (WindowManager) super.getContext().getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);
		}
		int levelWidth = HwPadHelper.getDecorviewWidth();
		if (layoutParams == null) {
			int layoutFlag;
			// From Android O on, overlay windows have to use TYPE_APPLICATION_OVERLAY. Older
			// versions use TYPE_SYSTEM_OVERLAY.
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				layoutFlag = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
			} else {
				layoutFlag = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
			}
			// Not focusable and not touchable, so input passes through to the windows below. The
			// layout flags let the tint cover the status bar area.
			layoutParams = new android.view.WindowManager.LayoutParams(
					levelWidth > 0 && !HwPadHelper.isLand() ?
							levelWidth : WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT,
					layoutFlag,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
							| WindowManager.LayoutParams.FLAG_FULLSCREEN
							| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
							| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
							| WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR,
					PixelFormat.TRANSLUCENT);
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				DiffShapeScreenUtil.setFullScreenWindowLayoutInDisplayCutout(layoutParams);
			}
			// The whole overlay window is drawn at 75% opacity, on top of the alpha values that
			// onDraw uses.
			layoutParams.alpha = 0.75f;
		} else {
			layoutParams.width = levelWidth > 0 && !HwPadHelper.isLand() ?
					levelWidth : WindowManager.LayoutParams.MATCH_PARENT;
		}
	}

	/**
	 * Removes the window only if it was added, but clears both flags either way.
	 */
	public void destroy() {
		if (added) {
			windowManager.removeView(this);
		}
		added = false;
		visible = false;
	}

	public boolean isShow() {
		return added && visible;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rerunning show after a configuration change recomputes the width, which switches between
		// decor width and full width on rotation.
		show();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Example with the defaults: strength 25 gives alpha round(20.0) = 20, and colorTemp 1500
		// gives green round(500 / 3500 × 255) = 36, so the tint is a faint orange. Green stays
		// between 0 and 255 only while colorTemp stays between 1000 and 4500.
		canvas.drawColor(Color.argb(Math.round(strength * 0.8f), 255,
				Math.round((colorTemp - 1000) / 3500f * 255), 0));
		if (dimLevel > 0) {
			// For example, dimLevel 5 gives a black alpha of round(12.75) = 13. A dimLevel of 0
			// skips this layer entirely.
			paint.setColor(Color.argb(Math.round(dimLevel / 100f * 255), 0, 0, 0));
			canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		}
	}

	/**
	 * Does nothing unless the overlay is both attached and visible, so a hidden overlay keeps its
	 * old width until it is shown again.
	 */
	public void refresh() {
		if (isShow()) {
			updateLayoutParams();
			setLayoutParams(layoutParams);
			windowManager.updateViewLayout(this, layoutParams);
			invalidate();
		}
	}

	public void show() {
		updateLayoutParams();
		// The getParent check stops a second addView when the view is already attached but added
		// was cleared.
		if (!added && getParent() == null) {
			windowManager.addView(this, layoutParams);
			added = true;
		} else {
			windowManager.updateViewLayout(this, layoutParams);
		}
		setVisibility(View.VISIBLE);
		visible = true;
		invalidate();
	}

	/**
	 * Changes only what is drawn. The window and its size stay as they are.
	 */
	public void update(int colorTemp, int strength, int dimLevel) {
		this.colorTemp = colorTemp;
		this.strength = strength;
		this.dimLevel = dimLevel;
		invalidate();
	}

	public void updateHide() {
		if (added) {
			setVisibility(View.INVISIBLE);
			visible = false;
		}
	}

	public void updateShow() {
		if (added && !visible) {
			setVisibility(View.VISIBLE);
			visible = true;
		}
	}

	/**
	 * Works like show(), but stores the new tint values first so the first drawn frame already
	 * uses them.
	 */
	public void show(int colorTemp, int strength, int dimLevel) {
		updateLayoutParams();
		this.colorTemp = colorTemp;
		this.strength = strength;
		this.dimLevel = dimLevel;
		if (!added && getParent() == null) {
			windowManager.addView(this, layoutParams);
			added = true;
		} else {
			setLayoutParams(layoutParams);
			windowManager.updateViewLayout(this, layoutParams);
		}
		setVisibility(View.VISIBLE);
		visible = true;
		invalidate();
	}
}
