/*
 * Draws a crop overlay: a translucent dark mask over everything outside a square frame, plus short
 * light-grey L-shaped marks at the frame's four corners. The frame is frameRect when set;
 * otherwise getFramingRect builds a default square 86% of the screen width wide, centred
 * horizontally and raised 52 dp above vertical centre, and caches it. onDraw adopts that default
 * into frameRect on first draw, so getRect then returns the same object. Setting drawEnabled to
 * false suppresses all drawing.
 */
package com.torbedor.iReader.uploadicon;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public final class AlbumBorderView extends View {
	public boolean drawEnabled = true;
	/**
	 * Pixels, not scaled by density, unlike cornerLength.
	 */
	public static final float STROKE_WIDTH = 8.00f;
	public static final float CORNER_OFFSET = 3.00f;
	/**
	 * Static, so each new instance overwrites it with its own display density.
	 */
	public static float density;
	public Paint paint;  
    public final int maskColor;    
    public final int borderColor;  
    public Context context;  
    /** 裁剪框 */
    public Rect frameRect;  
    /** 相册部分的裁剪手势区域位置 */
    public Rect framingRect;
    public int cornerLength;
    
    /**
     * Adds 1 before truncating, so fractions round up and whole values gain one pixel: 52 dp at
     * density 3 gives 157.
     */
    public static final int dipToPixel(Context context, int dip) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources()
				.getDisplayMetrics()) + 1);
	}
	
	public AlbumBorderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		Resources resources = getResources();
		paint = new Paint();
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		density = displayMetrics.density;
		// Corner arm length of 30 dp, e.g. 90 pixels at density 3.
		cornerLength = (int) (30.0f * density);
		
		maskColor = Color.argb(200, 0, 0, 0);
		borderColor = Color.rgb(193, 193, 193);
	}
	
	public Rect getFramingRect() {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Returns an empty rect without caching, so a later call tries again.
		if (display==null) {
			return new Rect();
		}
		@SuppressWarnings("deprecation")
		Point screenResolution = new Point(display.getWidth(), display.getHeight());

		if (framingRect == null) {
			// On a 1080 x 1920 screen at density 3: width 928, left 76, top (1920 - 928) / 2 - 157
			// = 339, giving (76, 339, 1004, 1267).
			int width = (int) (screenResolution.x * 0.86d);
			float left = (screenResolution.x - width) / 2.0f;
			float top = (screenResolution.y - width) / 2.0f - dipToPixel(context, 52);

			framingRect = new Rect((int)left, (int)top, (int)(left + width), (int)(top + width));
		}
		return framingRect;
	}

	public Rect getRect() {
		if(null == frameRect){
			return getFramingRect();
		}else
		    return frameRect;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (!drawEnabled) {
			return;
		}
		if (frameRect == null) {
			frameRect = getFramingRect();
		}
		if (frameRect == null) {
			return;
		}
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		paint.setColor(maskColor);
		
		// Four bands: full width above and below the frame, and the two side strips level with it;
		// together they leave only the frame uncovered.
		canvas.drawRect(0.0f, 0.0f, width, frameRect.top, paint);
		canvas.drawRect(0.0f, frameRect.top, frameRect.left, frameRect.bottom,paint);
		canvas.drawRect(frameRect.right, frameRect.top, width, frameRect.bottom,paint);
		canvas.drawRect(0.0f, frameRect.bottom, width, height,paint);

		paint.setColor(borderColor);
		paint.setStrokeWidth(STROKE_WIDTH);

		// 左上角
		canvas.drawLine(frameRect.left, frameRect.top, frameRect.left + cornerLength, frameRect.top, paint);
		// Each vertical arm runs CORNER_OFFSET pixels past the frame edge, outward, reaching into
		// the horizontal arm's stroke, which spans 4 pixels either side of the edge.
		canvas.drawLine(frameRect.left, frameRect.top - CORNER_OFFSET, frameRect.left, frameRect.top + cornerLength, paint);

		// 右上角
		canvas.drawLine(frameRect.right - cornerLength, frameRect.top, frameRect.right, frameRect.top, paint);
		canvas.drawLine(frameRect.right, frameRect.top - CORNER_OFFSET, frameRect.right, frameRect.top + cornerLength, paint);
		// 左下角
		canvas.drawLine(frameRect.left, frameRect.bottom - cornerLength, frameRect.left, frameRect.bottom + CORNER_OFFSET, paint);
		canvas.drawLine(frameRect.left, frameRect.bottom, frameRect.left + cornerLength, frameRect.bottom, paint);
		// 右下角
		canvas.drawLine(frameRect.right - cornerLength, frameRect.bottom, frameRect.right, frameRect.bottom, paint);
		canvas.drawLine(frameRect.right, frameRect.bottom - cornerLength, frameRect.right, frameRect.bottom + CORNER_OFFSET, paint);
	}
}
