/*
 * Draws the overlay above the camera preview. This is a darkened mask outside the frame rectangle
 * taken from CameraManager, a white border with L-shaped corner marks and, when enabled, a grid
 * image revealed down to a moving scan line. Each onDraw moves scanLineY by SCAN_STEP and wraps it
 * back to the top after it passes the bottom. The animation advances only when something triggers
 * a redraw. drawViewfinder switches the overlay and the grid on or off and calls invalidate.
 * resetRect fetches the frame rectangle again from the camera manager.
 */
package com.torbedor.iReader.thirdplatform.barcode.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.Util;

import unnamed.CameraManager;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the scanning
 * grid animation.
 * 
 * 
 */
public final class ViewfinderView extends View {

	public static final long ANIMATION_DELAY = 30L;
	/**
	 * The distance in pixels, equal to 2dp, that the scan line moves on each draw.
	 */
	public static final int SCAN_STEP = Util.dipToPixel2(2);
	/**
	 * The short side of each corner bar, 3dp in pixels.
	 */
	public static final int CORNER_THICKNESS = Util.dipToPixel2(3);

	public boolean showViewfinder = true;
	public boolean showScanner = true;
	/**
	 * The long side of each corner bar, set to 16dp in pixels in the constructor.
	 */
	public int cornerLength;

	public Bitmap gridBitmap;// 网格图片
	public final int maskColor;// 取景框外的背景颜色
	public final int frameColor;// 扫描框颜色
	public Rect framingRect;
	public Paint paint;
	/**
	 * The current bottom edge, in view pixels, of the revealed grid; it is set to framingRect.top
	 * when the rectangle is first fetched and on each wrap.
	 */
	public int scanLineY = 0;

	public RectF cornerRect;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources resources = getResources();
		// Initialize these once for performance rather than calling them every
		// time in onDraw().
		paint = new Paint();
		paint.setAntiAlias(true);

		try {
			// Decoded once here and reused on every draw.
			gridBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_scanning_grid);
		} catch (OutOfMemoryError e) {
		}
		cornerLength = Util.dipToPixel2(16);
		maskColor = resources.getColor(R.color.barcode_viewfinder_mask_color);
		frameColor = Color.WHITE;
		cornerRect = new RectF();
	}

	public void release() {
		CameraManager.getInstance().release();
	}

	/**
	 * When the first flag is false, onDraw draws nothing; the second flag turns only the grid
	 * animation on or off.
	 */
	public void drawViewfinder(boolean flag, boolean isScanSucess) {
		showViewfinder = flag;
		showScanner = isScanSucess;
		invalidate();
	}

	public void resetRect() {
		// This uses getFrameRect, while onDraw's fallback uses getFramingRect, and scanLineY is
		// left where it was.
		framingRect = CameraManager.getInstance().getFrameRect();
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (!showViewfinder)
			return;
		// The rectangle is fetched on the first draw; while CameraManager returns null nothing is
		// drawn, and each later draw tries again.
		if (framingRect == null) {
			framingRect = CameraManager.getInstance().getFramingRect();
			if (framingRect != null) {
				scanLineY = framingRect.top;
			}
		}

		if (framingRect == null) {
			return;
		}

		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// Draw the scanning grid down to the current scan line
		if (showScanner) {
			RectF srcrect = new RectF(framingRect.left, framingRect.top, framingRect.right, scanLineY);
			Rect src = new Rect(0, (int) (gridBitmap.getHeight() - srcrect.height()), gridBitmap.getWidth(), gridBitmap.getHeight());
			// If the revealed height is greater than the bitmap, for example 500 against 400,
			// src.top is clamped to 0 and the destination shrinks to the 400px just above the
			// line.
			if (src.top < 0) {
				src.top = 0;
				srcrect.top = srcrect.bottom - src.height();
			}
			canvas.drawBitmap(gridBitmap, src, srcrect, paint);
			scanLineY += SCAN_STEP;
			// Passing the bottom restarts the sweep at the top, so the reveal repeats.
			if (scanLineY > framingRect.bottom) {
				scanLineY = framingRect.top;
			}
		}
		// Darken the area outside the framing rect
		paint.setColor(maskColor);

		// The four bands (a full-width strip above, strips to the left and right, a full-width
		// strip below) cover everything outside the frame without overlapping it.
		canvas.drawRect(0, 0, width, framingRect.top, paint);
		canvas.drawRect(0, framingRect.top, framingRect.left, framingRect.bottom, paint);
		canvas.drawRect(framingRect.right, framingRect.top, width, framingRect.bottom, paint);
		canvas.drawRect(0, framingRect.bottom, width, height, paint);

		paint.setColor(frameColor);
		// Stroke style is used only for the thin outline of the whole frame.
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(framingRect, paint);
		// Fill is restored so that the corner bars are solid. Each corner is a horizontal bar
		// cornerLength by CORNER_THICKNESS and a vertical one of the opposite size, both inside
		// the frame edges. cornerRect is reused for each bar, so no allocation happens here.
		paint.setStyle(Paint.Style.FILL);

		// left top lines
		cornerRect.set(framingRect.left, framingRect.top, framingRect.left + cornerLength, framingRect.top + CORNER_THICKNESS);
		canvas.drawRect(cornerRect, paint);
		cornerRect.set(framingRect.left, framingRect.top, framingRect.left + CORNER_THICKNESS, framingRect.top + cornerLength);
		canvas.drawRect(cornerRect, paint);
		// right top lines
		cornerRect.set(framingRect.right - cornerLength, framingRect.top, framingRect.right, framingRect.top + CORNER_THICKNESS);
		canvas.drawRect(cornerRect, paint);
		cornerRect.set(framingRect.right - CORNER_THICKNESS, framingRect.top, framingRect.right, framingRect.top + cornerLength);
		canvas.drawRect(cornerRect, paint);
		// left bottom lines
		cornerRect.set(framingRect.left, framingRect.bottom - CORNER_THICKNESS, framingRect.left + cornerLength, framingRect.bottom);
		canvas.drawRect(cornerRect, paint);
		cornerRect.set(framingRect.left, framingRect.bottom - cornerLength, framingRect.left + CORNER_THICKNESS, framingRect.bottom);
		canvas.drawRect(cornerRect, paint);
		// right bottom lines
		cornerRect.set(framingRect.right - cornerLength, framingRect.bottom - CORNER_THICKNESS, framingRect.right, framingRect.bottom);
		canvas.drawRect(cornerRect, paint);
		cornerRect.set(framingRect.right - CORNER_THICKNESS, framingRect.bottom - cornerLength, framingRect.right, framingRect.bottom);
		canvas.drawRect(cornerRect, paint);
	}
}
