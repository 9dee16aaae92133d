package unnamed;

import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A gallery item's drawable that draws itself in the theme colour colorId while its item is the
 * selected one (GalleryAdapter marks it), and plainly otherwise; a change of selection redraws it.
 */
public abstract class ThemeDrawable extends Drawable {
    public int colorId;

    public boolean selected;

    public void setSelected() {
        selected = true;
        invalidateSelf();
    }

    public void setNoSelected() {
        selected = false;
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
