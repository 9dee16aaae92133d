package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.view.Gravity;

import com.huawei.reader.hrwidget.utils.ScreenUtils;

/**
 * Draws the wrapped drawable at a fixed width and height placed inside the bounds. The placement
 * is mirrored in right-to-left layouts.
 */
public class CenteredScaleDrawable extends ScaleDrawable {

    public final Rect gravityRect;
    public int width;
    public int height;

    public CenteredScaleDrawable(Drawable drawable, int width, int height) {
        super(drawable, 8388627, 0.0f, 0.0f);
        this.gravityRect = new Rect();
        this.width = width;
        this.height = height;
    }

    @Override // android.graphics.drawable.ScaleDrawable, android.graphics.drawable.Drawable
    public void draw(Canvas canvas) {
        // Draws the child directly instead of going through ScaleDrawable's own drawing.
        Drawable drawable = getDrawable();
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    @Override // android.graphics.drawable.ScaleDrawable, android.graphics.drawable.Drawable
    public int getOpacity() {
        Drawable drawable = getDrawable();
        return drawable != null ? drawable.getOpacity() : -2;
    }

    @Override // android.graphics.drawable.ScaleDrawable, android.graphics.drawable.Drawable
    public void onBoundsChange(Rect rect) {
        // Computes the placement into gravityRect. The layout direction is passed so that gravity
        // mirrors for RTL.
        Gravity.apply(8388627, this.width, this.height, rect, this.gravityRect, ScreenUtils.isLayoutDirectionRTL() ? 1 : 0);
        Drawable drawable = getDrawable();
        // A non-positive width or height, or no child, leaves the child's bounds unchanged.
        if (this.width > 0 && this.height > 0 && drawable != null) {
            Rect outRect = this.gravityRect;
            drawable.setBounds(outRect.left, outRect.top, outRect.right, outRect.bottom);
        }
    }
}
