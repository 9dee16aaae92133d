/*
 * Shows a preview tile: a bitmap, or a default placeholder, fills the area above a 36 dp bottom
 * bar. A highlight covers the whole view while it is pressed and the finger has not left it. The
 * tile measures to a 462:360 content ratio plus the bar, with a width taken from the spec or
 * derived from the display width. onTouchEvent only updates the press flags and redraws;
 * super.onTouchEvent still handles clicks.
 */
package com.torbedor.iReader.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

public class SkinItemView extends View {
    public Bitmap bitmap;
    public Paint bitmapPaint;
    /**
     * Field initializers run after the super constructor, so getContext() is already valid here.
     */
    public final int bottomBarHeight = Util.dipToPixel(getContext(), 36);
    public Rect contentRect;
    public Bitmap defaultBitmap;
    public boolean movedOutside;
    public Paint overlayPaint;
    /**
     * pressed and movedOutside together decide the highlight; movedOutside stays set until the
     * next ACTION_DOWN.
     */
    public boolean pressed;
    public Rect touchRect;

    public SkinItemView(Context context) {
        super(context);
        init(context);
    }

    public SkinItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SkinItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.contentRect = new Rect();
        this.touchRect = new Rect();
        this.defaultBitmap = VolleyLoader.getInstance().get(APP.getAppContext(), (int) R.drawable.theme_list_default);
        this.bitmapPaint = new Paint();
        this.bitmapPaint.setAntiAlias(true);
        this.overlayPaint = new Paint(1);
        this.overlayPaint.setColor(419430400);
        this.overlayPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null bitmap draws the placeholder; contentRect is empty until onSizeChanged runs.
        if (this.bitmap != null) {
            canvas.drawBitmap(this.bitmap, (Rect) null, this.contentRect, this.bitmapPaint);
        } else {
            canvas.drawBitmap(this.defaultBitmap, (Rect) null, this.contentRect, this.bitmapPaint);
        }
        if (this.pressed && !this.movedOutside) {
            canvas.drawRect(this.touchRect, this.overlayPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSpec = View.MeasureSpec.getSize(widthMeasureSpec);
        // 1073741824 is EXACTLY and MIN_VALUE is AT_MOST. Otherwise the width is 462/1080 of the
        // display width, capped by the spec under AT_MOST. Example: a 1080 px display with
        // UNSPECIFIED gives 462 wide and 360 of content; AT_MOST 400 gives 400 wide and 311 of
        // content.
        if (widthMode != 1073741824) {
            int dw = (DeviceInfor.DisplayWidth() * 462) / 1080;
            if (widthMode == Integer.MIN_VALUE) {
                widthSpec = Math.min(widthSpec, dw);
            } else {
                widthSpec = dw;
            }
        }
        int heightSpec = (widthSpec * 360) / 462;
        LOG.E("onMeasure", "SkinImageView onMeasure width:" + widthSpec + " height:" + heightSpec);
        setMeasuredDimension(widthSpec, heightSpec + this.bottomBarHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Content excludes the bottom bar, while the touch highlight covers the full view.
        this.contentRect.set(0, 0, getWidth(), getHeight() - this.bottomBarHeight);
        this.touchRect.set(0, 0, getWidth(), getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action != 0) {
            if (action == 1) {
                this.pressed = false;
                invalidate();
            } else if (action == 2) {
                this.pressed = true;
                // Non-short-circuit OR latches the flag: once the finger leaves, coming back
                // inside does not restore the highlight.
                this.movedOutside = !this.touchRect.contains((int) event.getX(), (int) event.getY()) | this.movedOutside;
                invalidate();
            } else if (action == 3 || action == 4) {
                this.pressed = false;
                invalidate();
            }
        } else {
            this.pressed = true;
            this.movedOutside = false;
            invalidate();
        }
        return super.onTouchEvent(event);
    }

    public void setBitmap(Bitmap bitmap) {
        // Passing null switches the tile back to the placeholder on the next draw.
        this.bitmap = bitmap;
        invalidate();
    }
}
