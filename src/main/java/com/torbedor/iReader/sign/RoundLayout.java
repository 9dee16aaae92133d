/*
 * Clips a RelativeLayout and its children to a rounded rectangle inset by padding, with per-corner
 * radii and an optional stroke. onSizeChanged and draw rebuild clipPath from bounds and padding.
 * dispatchDraw draws the children into an offscreen layer and onClipDraw masks it with the path,
 * so anything outside the shape is erased; draw also clips the background when clipBackground is
 * set.
 */
package com.torbedor.iReader.sign;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.vellelor.iReaderFree.R;

public class RoundLayout extends RelativeLayout {

    public int radius;
    /**
     * Two values per corner (x and y), ordered top-left, top-right, bottom-right, bottom-left, as
     * Path.addRoundRect reads them.
     */
    public float[] radii = new float[8];
    public Path clipPath;
    public Region clipRegion;
    public RectF bounds;
    public Paint clipPaint;
    public boolean clipBackground;
    public int strokeColor;
    public int strokeWidth;

    public RoundLayout(Context context) {
        this(context, null);
    }

    public RoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public void initAttrs(Context context, AttributeSet attrs) {
        // Attributes are read by index into the ZyRoundLayout styleable; the shared radius
        // defaults to 4 px and each corner falls back to it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZyRoundLayout);
        strokeColor = typedArray.getColor(6, Color.WHITE);
        strokeWidth = typedArray.getDimensionPixelSize(7, 0);
        clipBackground = typedArray.getBoolean(0, false);
        if (radius == 0) radius = typedArray.getDimensionPixelSize(1, 4);
        int topLeftRadius = typedArray.getDimensionPixelSize(4, radius);
        int topRightRadius = typedArray.getDimensionPixelSize(5, radius);
        int bottomLeftRadius = typedArray.getDimensionPixelSize(2, radius);
        int bottomRightRadius = typedArray.getDimensionPixelSize(3, radius);
        typedArray.recycle();

        radii[0] = radii[1] = topLeftRadius;
        radii[2] = radii[3] = topRightRadius;
        radii[4] = radii[5] = bottomRightRadius;
        radii[6] = radii[7] = bottomLeftRadius;
        bounds = new RectF();
        clipPath = new Path();
        clipRegion = new Region();
        clipPaint = new Paint();
        clipPaint.setColor(Color.WHITE);
        clipPaint.setAntiAlias(true);
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The offscreen layer makes the DST_OUT and DST_IN modes in onClipDraw act only on the
        // children's pixels, not on what lies beneath this view; restore composites the result.
        canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        onClipDraw(canvas);
        canvas.restore();
    }

    @Override
    public void draw(Canvas canvas) {
        refreshRegion(this);
        if (clipBackground) {
            canvas.save();
            canvas.clipPath(clipPath);
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    /**
     * With a stroke, DST_OUT erases a band centred on the path at twice strokeWidth, the stroke
     * colour is painted over that band, and the final DST_IN fill keeps only pixels inside the
     * path. Example: strokeWidth 3 gives a 6 px band, of which the inner 3 px remain visible.
     */
    public void onClipDraw(Canvas canvas) {
        if (strokeWidth > 0) {
            clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            clipPaint.setColor(Color.WHITE);
            clipPaint.setStrokeWidth(strokeWidth * 2);
            clipPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(clipPath, clipPaint);

            clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            clipPaint.setColor(strokeColor);
            clipPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(clipPath, clipPaint);
        }

        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        clipPaint.setColor(Color.WHITE);
        clipPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(clipPath, clipPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        bounds.set(0, 0, w, h);
        refreshRegion(this);
    }

    /**
     * The rounded rect is the bounds less padding: a 200x100 view with padding 10 gives 10,10 to
     * 190,90. clipRegion holds the path limited to that rect.
     */
    public void refreshRegion(View v) {
        int width = (int) bounds.width();
        int height = (int) bounds.height();
        RectF rect = new RectF();
        rect.left = v.getPaddingLeft();
        rect.top = v.getPaddingTop();
        rect.right = width - v.getPaddingRight();
        rect.bottom = height - v.getPaddingBottom();
        clipPath.reset();
        clipPath.addRoundRect(rect, radii, Path.Direction.CW);
        Region clip = new Region((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
        clipRegion.setPath(clipPath, clip);
    }

    /**
     * Neither this nor setRadii rebuilds the path directly; the new radii take effect on the next
     * draw, which calls refreshRegion.
     */
    public void setRadius(float radius) {
        radii[0] = radii[1] = radii[2] = radii[3] = radii[4] = radii[5] = radii[6] = radii[7] = radius;
    }

    /**
     * Stores the caller's array itself, which must hold eight values in the order used by the
     * radii field.
     */
    public void setRadii(float[] radii) {
        this.radii = radii;
    }

    public void setClipBackground(boolean clipBackground) {
        this.clipBackground = clipBackground;
    }

}
