/*
 * Draws a selectable swatch: a bitmap clipped to a circle, rounded rectangle or pill shape, or
 * that same shape filled with a solid color. While selected, a state drawable is laid over the
 * whole view. setType chooses the shape, its corner radius and the overlay drawable. onLayout then
 * sizes the drawing rect, circle radius and overlay bounds from the measured size, and onDraw
 * chooses bitmap or solid fill from what setBitmap stored. setType has to run before layout,
 * because the pill radius is only capped in onLayout.
 */
package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.Util;

/*************************
 * @Package: com.torbedor.iReader.ui.extension.view
 * @ClassName: ImageStyleView
 * @Description: 图片形状下方带勾选
 *************************/
public class ImageStyleView extends View {
    public static final int TYPE_CIRCLE = 1;
    /** 圆角矩形*/
    public static final int TYPE_RENTANGE = 2;
    /** 椭圆形*/
    public static final int TYPE_OVAL = 3;
    /**
     * Adds anti-aliasing and bitmap filtering to canvas draws; it is installed on the canvas just
     * before the overlay is drawn.
     */
    public PaintFlagsDrawFilter drawFilter;
    public Paint paint;
    /**
     * Corner radius in pixels: 5dp from initPaints until setType replaces it, and for TYPE_OVAL
     * capped by onLayout at half the measured height.
     */
    public int radius;
    public RectF rect;
    public boolean selected = false;
    public boolean useBitmap = false;
    public PorterDuffXfermode xfermode;
    public Bitmap bitmap;
    /**
     * Defaults to TYPE_CIRCLE, but no overlay drawable exists until setType is called, so
     * selecting the view draws nothing extra before then.
     */
    public int type = 1;
    /**
     * Only used to inset the drawing rect by half its width on each side.
     */
    public int strokeWidth;
    public int circleRadius;
    public Drawable drawable;

    public ImageStyleView(Context context) {
        super(context);
        initPaints();
    }

    public ImageStyleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ImageStyleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void drawDrawable(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    private void drawShape(Canvas canvas) {
        switch (type) {
            case TYPE_CIRCLE:
                // Centered on the view, but circleRadius comes from the width alone, so a view
                // taller than wide still gets a width-based circle.
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, paint);
                break;
            case TYPE_RENTANGE:
                canvas.drawRoundRect(rect, radius, radius, paint);
                break;
            // Same call as the rounded rectangle; the pill look comes from the large radius set in
            // setType and capped in onLayout.
            case TYPE_OVAL:
                canvas.drawRoundRect(rect, radius, radius, paint);
                break;
            default:
                break;
        }
    }

    private void initPaints() {
        paint = new Paint();
        paint.setAntiAlias(true);
        radius = Util.dipToPixel(getContext(), 5);
        rect = new RectF();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        strokeWidth = Util.dipToPixel(getContext(), 1);
    }

    public void drawBitmap(Canvas canvas, Bitmap bitmap, Paint paint) {
        // An offscreen layer bounded by rect lets SRC_IN below combine the bitmap with the shape
        // alone, not with what the parent already drew underneath.
        int layer = canvas.saveLayer(rect.left, rect.top, rect.right, rect.bottom, null,
                Canvas.ALL_SAVE_FLAG);

        paint.setStyle(Paint.Style.FILL);
        switch (type) {
            case TYPE_CIRCLE:
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, this.paint);
                break;
            case TYPE_RENTANGE:
                canvas.drawRoundRect(rect, radius, radius, paint);
                break;
            case TYPE_OVAL:
                canvas.drawRoundRect(rect, radius, radius, paint);
                break;
            default:
                break;
        }

        // SRC_IN keeps bitmap pixels only where the shape just drawn is opaque, so the bitmap,
        // stretched to fill rect, is cut to that shape.
        paint.setXfermode(xfermode);

        canvas.drawBitmap(bitmap, null, rect, paint);

        // The paint is shared with drawShape, so the mode must be cleared here or later solid
        // fills would also draw in SRC_IN.
        paint.setXfermode(null);

        // Restoring the layer composites the clipped bitmap onto the view's canvas.
        canvas.restoreToCount(layer);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bitmap mode needs both the flag and a non-null bitmap; otherwise the shape is filled
        // with the paint color.
        boolean saved = useBitmap && bitmap != null;
        if (saved) {
            drawBitmap(canvas, bitmap, paint);
        } else {
            drawShape(canvas);
        }
        if (selected) {
            drawDrawable(canvas);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int offset = strokeWidth / 2;
        // Insetting by half the stroke width, e.g. 1px for a 2px stroke, keeps the shape edges
        // inside the view bounds.
        rect.set(offset, offset, getMeasuredWidth() - offset, getMeasuredHeight() - offset);

        if (drawable != null) {
            drawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
        circleRadius = (getMeasuredWidth() - offset) / 2;
        if(type == TYPE_OVAL){
            // For example, if 33dp comes to 66px and the view is 40px tall, radius becomes 20, so
            // the ends of the rect become half circles.
            radius = Math.min(getMeasuredHeight()/2,radius);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * No redraw is requested here, so the new bitmap appears on the next draw pass.
     */
    public void setBitmap(Bitmap bitmap, boolean useBitmap) {
        this.useBitmap = useBitmap;
        this.bitmap = bitmap;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    /**
     * setSelected updates the view's drawable state, which is then copied to the overlay so a
     * state-list drawable can switch its look; invalidate makes onDraw add or drop the overlay.
     */
    public void setIsSelect(boolean b) {
        this.selected = b;
        invalidate();
        setSelected(b);
        if (drawable != null) {
            drawable.setState(getDrawableState());
        }
    }

    /**
     * Each known type loads its overlay and, for two of them, a new corner radius. Other values
     * keep the old drawable and radius, and onDraw then draws no shape. The state sync at the end
     * lets a newly loaded overlay match the current selection.
     */
    public void setType(int type) {
        this.type = type;
        switch (type) {
            case TYPE_CIRCLE:
                drawable = getResources().getDrawable(R.drawable.shape_read_bg_item_circle);
                break;
            case TYPE_RENTANGE:
                radius = Util.dipToPixel(getContext(), 4);
                drawable = getResources().getDrawable(R.drawable.shape_read_bg_item_rectangle);
                break;
            case TYPE_OVAL:
                radius = Util.dipToPixel(getContext(), 33);
                drawable = getResources().getDrawable(R.drawable.shape_read_bg_item_oval);
                break;
            default:
                break;
        }
        setSelected(selected);
        if (drawable != null) {
            drawable.setState(getDrawableState());
        }
    }
}
