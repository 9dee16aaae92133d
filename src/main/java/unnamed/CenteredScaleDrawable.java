/*
 * Draws a child drawable as a fixed width-by-height box inside this drawable's bounds. The box is
 * pinned to the start edge and centred vertically, and start means right in right-to-left layouts.
 * onBoundsChange computes the box into gravityRect and gives it to the child. draw then paints the
 * child straight onto the canvas, with no ScaleDrawable scaling or clipping.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.view.Gravity;
import android.view.View;

import com.huawei.reader.hrwidget.utils.ScreenUtils;

public class CenteredScaleDrawable extends ScaleDrawable {

    public final Rect gravityRect;
    public int width;
    public int height;

    public CenteredScaleDrawable(Drawable drawable, int width, int height) {
        super(drawable, Gravity.START | Gravity.CENTER_VERTICAL, 0.0f, 0.0f);
        this.gravityRect = new Rect();
        this.width = width;
        this.height = height;
    }

    @Override
    public void draw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    @Override
    public int getOpacity() {
        Drawable drawable = getDrawable();
        return drawable != null ? drawable.getOpacity() : PixelFormat.TRANSPARENT;
    }

    @Override
    public void onBoundsChange(Rect rect) {
        // Example: bounds (0,0,200,100) with width 40 and height 20 give gravityRect (0,40,40,60)
        // in LTR and (160,40,200,60) in RTL.
        Gravity.apply(Gravity.START | Gravity.CENTER_VERTICAL, this.width, this.height, rect, this.gravityRect, ScreenUtils.isLayoutDirectionRTL() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        Drawable drawable = getDrawable();
        // With a non-positive width or height, the child keeps whatever bounds it already had.
        if (this.width > 0 && this.height > 0 && drawable != null) {
            Rect outRect = this.gravityRect;
            drawable.setBounds(outRect.left, outRect.top, outRect.right, outRect.bottom);
        }
    }
}
