// Stand-in for the Huawei UI kit's focused-outline drawable base (HwFocusedOutlineDrawable's parent): wraps the
// view's background drawable and, while isViewFocused() says the view has focus, strokes a focus outline round
// its bounds. The kit's own outline styles, animations and hotspot ripple are not rebuilt.
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

public class OutlineDrawableBase extends Drawable {
    private final Drawable drawable;
    private final View view;
    private final boolean hotspotEnabled;
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float strokeWidth;

    public OutlineDrawableBase(Context context, Drawable drawable, View view, boolean isHotspotEnable) {
        this.drawable = drawable;
        this.view = view;
        this.hotspotEnabled = isHotspotEnable;
        this.strokeWidth = 2 * context.getResources().getDisplayMetrics().density;
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(strokeWidth);
        outlinePaint.setColor(Color.rgb(0x25, 0x6F, 0xFF));
    }

    /**
     * Whether the outline shows: while the view has focus.
     */
    public boolean isViewFocused() {
        return view.isFocused();
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        }
        if (isViewFocused()) {
            Rect b = getBounds();
            float half = strokeWidth / 2;
            canvas.drawRoundRect(new RectF(b.left + half, b.top + half, b.right - half, b.bottom - half),
                4 * strokeWidth, 4 * strokeWidth, outlinePaint);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (drawable != null) {
            drawable.setBounds(bounds);
        }
    }

    @Override
    protected boolean onStateChange(int[] state) {
        if (drawable != null) {
            drawable.setState(state);
        }
        invalidateSelf();
        return true;
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    public void setHotspot(float x, float y) {
        if (hotspotEnabled && drawable != null) {
            drawable.setHotspot(x, y);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
        outlinePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
