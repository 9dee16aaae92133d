/*
 * Draws a square check box: each onDraw fills an inset white square and, only when checkStatus
 * equals STATUS_CHECKED, strokes a gray three-point tick around its center. setCheckStatus stores
 * the status and invalidates, so the next draw shows it. The paints, path and rectangle are built
 * once in the constructor and reused on every draw.
 */
package com.torbedor.iReader.batch.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.torbedor.iReader.tools.Util;

/**
 * Square check box drawn on the canvas. checkStatus is stored and exposed through isChecked and
 * isDisabled, and the tick is drawn only when checked.
 */
public class CheckMarkView extends View {
	/**
	 * Base size in dp for the tick. The tick path reads it on every draw, but the stroke width is
	 * derived from it only once, in initPaints.
	 */
	public int zoomSize = 10;
	public static final int STATUS_UNCHECKED = 0;
	public static final int STATUS_CHECKED = 1;
	public static final int STATUS_DISABLED = 2;

	public int checkStatus = STATUS_UNCHECKED;
	public Paint fillPaint;
	public Paint strokePaint;
	public Path checkPath;
	public RectF bounds;

	public CheckMarkView(Context context) {
		this(context, null);
	}

	public CheckMarkView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CheckMarkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Field initializers run before this line, so initPaints sees the default zoomSize of 10.
		initPaints();
	}

	private void drawCheckMark(Canvas canvas) {
		// The center is the integer half of the canvas size minus half the fill paint's stroke
		// width. For example, width 41 and a 3 px stroke give 20 - 1.5 = 18.5, so the square spans
		// 0 to 37.
		float cx = canvas.getWidth() / 2 - (float) fillPaint.getStrokeWidth() / 2;
		float cy = canvas.getHeight() / 2 - (float) fillPaint.getStrokeWidth() / 2;
		bounds.set(0, 0, cx * 2, cy * 2);
		canvas.drawRect(bounds, fillPaint);
		if (!isChecked()) {
			return;
		}
		checkPath.reset();
		// Tick points relative to the center are (-0.6z, -0.2z), (-0.2z, +0.25z) and (+0.6z,
		// -0.5z) dp. With zoomSize 10, the left arm goes down 4.5 dp and the longer right arm goes
		// up 7.5 dp.
		checkPath.moveTo(cx - Util.dipToPixel(getContext(), 0.6f * zoomSize), cy - Util.dipToPixel(getContext(), 0.2f * zoomSize));
		checkPath.lineTo(cx - Util.dipToPixel(getContext(), 0.2f * zoomSize), cy + Util.dipToPixel(getContext(), 0.25f * zoomSize));
		checkPath.lineTo(cx + Util.dipToPixel(getContext(), 0.6f * zoomSize), cy - Util.dipToPixel(getContext(), 0.5f * zoomSize));
		canvas.drawPath(checkPath, strokePaint);
	}

	private void initPaints() {
		fillPaint = new Paint();
		fillPaint.setColor(Color.WHITE);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setStrokeWidth(Util.dipToPixel(getContext(), 1));

		strokePaint = new Paint();
		strokePaint.setColor(Color.GRAY);
		strokePaint.setStyle(Paint.Style.STROKE);
		// zoomSize/5 is integer division, so the default 10 gives a 2 dp tick stroke and any size
		// below 5 passes 0.
		strokePaint.setStrokeWidth(Util.dipToPixel(getContext(), zoomSize/5));
		checkPath = new Path();
		bounds = new RectF();
	}

	public boolean isChecked() {
		return checkStatus == STATUS_CHECKED;
	}

	public boolean isDisabled() {
		return checkStatus == STATUS_DISABLED;
	}
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawCheckMark(canvas);
	}

	public void setCheckStatus(int status) {
		checkStatus = status;
		invalidate();
	}

	public void setZoomSize(int size){
		zoomSize = size;
	}
}
