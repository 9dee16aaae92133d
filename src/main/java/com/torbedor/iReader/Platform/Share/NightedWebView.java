/*
 * Web view that dims itself in night mode. After drawing its content it paints a translucent black
 * rectangle over its full size while night mode is enabled.
 */
package com.torbedor.iReader.Platform.Share;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.torbedor.iReader.online.ui.CustomWebView;
import com.torbedor.iReader.plugin.PluginRely;

public class NightedWebView extends CustomWebView {

	public Paint nightPaint;
	public RectF nightRect;
	
	public NightedWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.initPaintAndRect();
	}
	
	public NightedWebView(Context context) {
		super(context);
		
		this.initPaintAndRect();
	}

	private void initPaintAndRect() {
		nightPaint = new Paint();
		// Alpha is fixed at construction, e.g. a dim of 0.4 gives round(102.0) = 102. Later dim
		// changes don't reach an existing view.
		nightPaint.setColor(Color.argb(Math.round(255 * PluginRely.getNightPercentDim()), 0, 0, 0));
		nightRect = new RectF();
	}
	
	@Override
	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		
		if (PluginRely.getEnableNight()) {
			nightRect.set(0, 0, this.getWidth(), this.getHeight());
			canvas.drawRect(nightRect, nightPaint);
		}
	}
	
	
}
