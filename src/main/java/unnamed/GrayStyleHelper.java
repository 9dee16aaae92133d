package unnamed;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import com.torbedor.iReader.DB.SPHelperTemp;

/**
 * The gray skin: while it is switched on (the stored flag {@link #KEY_GRAY_SKIN}), views are drawn
 * through a hardware layer whose paint takes all colour saturation away. Off, views are left as they are.
 */
public final class GrayStyleHelper {
    public static final String KEY_GRAY_SKIN = "gray_skin_enable";

    private GrayStyleHelper() {
    }

    public static boolean isGrayStyle() {
        return SPHelperTemp.getInstance().getBoolean(KEY_GRAY_SKIN, false);
    }

    /**
     * Draws the view (and its children) in gray when the gray skin is on. A null view is ignored.
     */
    public static void executeGrayStyle(View view) {
        if (view == null || !isGrayStyle()) {
            return;
        }
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0f);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    /**
     * Applies the gray skin to a window's decor view once the view is laid out, as a new activity
     * asks for it.
     */
    public static void request(final View decorView) {
        if (decorView == null) {
            return;
        }
        decorView.post(new Runnable() {
            @Override
            public void run() {
                executeGrayStyle(decorView);
            }
        });
    }
}
