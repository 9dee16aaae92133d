package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;

/**
 * The status icon drawn at the bottom-right corner of a book cover on the shelf (edit mode: selected
 * / not selected), and the layout sizes that go with it: the icon size ({@link #WIDTH} x
 * {@link #HEIGHT}), the touch area of the check box ({@link #marginX} x {@link #marginY}) and the gap
 * the icon leaves under the cover's type tag ({@link #bottomGap}).
 * <p>
 * The drawable is drawn with {@link #draw(Canvas, int)} from an icon resource into its bounds, with
 * the color filter set on it.
 */
public class BookLayoutConfig extends Drawable {

    /**
     * Width of the status icon in px.
     */
    public static final int WIDTH = Util.dipToPixel2(APP.getAppContext(), 20);

    /**
     * Height of the status icon in px.
     */
    public static final int HEIGHT = Util.dipToPixel2(APP.getAppContext(), 20);

    /**
     * Width of the check box touch area at the cover's right edge.
     */
    public static final int marginX = WIDTH;

    /**
     * Height of the check box touch area at the cover's bottom edge.
     */
    public static final int marginY = HEIGHT;

    /**
     * Space kept free under the cover's type tag for the status icon.
     */
    public static final int bottomGap = HEIGHT;

    private final SparseArray<Drawable> icons = new SparseArray<Drawable>();

    private ColorFilter colorFilter;

    private int alpha = 255;

    private int lastResId;

    public BookLayoutConfig() {
        setBounds(0, 0, WIDTH, HEIGHT);
    }

    /**
     * Draws the icon resource into the bounds.
     *
     * @param canvas the canvas
     * @param resId  drawable resource of the icon
     */
    public void draw(Canvas canvas, int resId) {
        lastResId = resId;
        Drawable icon = getIcon(resId);
        if (icon == null) {
            return;
        }
        icon.setBounds(getBounds());
        icon.setColorFilter(colorFilter);
        icon.setAlpha(alpha);
        icon.draw(canvas);
    }

    private Drawable getIcon(int resId) {
        if (resId == 0) {
            return null;
        }
        Drawable icon = icons.get(resId);
        if (icon == null) {
            try {
                icon = APP.getAppContext().getResources().getDrawable(resId).mutate();
            } catch (RuntimeException e) {
                AppLog2.e("Bookshelf_BookLayoutConfig", "icon not found: " + resId, e);
                return null;
            }
            icons.put(resId, icon);
        }
        return icon;
    }

    /**
     * Draws the icon drawn last.
     */
    @Override
    public void draw(Canvas canvas) {
        draw(canvas, lastResId);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return WIDTH;
    }

    @Override
    public int getIntrinsicHeight() {
        return HEIGHT;
    }
}
