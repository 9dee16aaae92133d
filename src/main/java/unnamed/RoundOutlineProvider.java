/*
 * Gives a view a rounded-rectangle outline of the given radius across its full width, with an
 * option to extend it below the view.
 */
package unnamed;

import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

public class RoundOutlineProvider extends ViewOutlineProvider {
    public final float radius;
    public boolean extendHeight;

    public RoundOutlineProvider (float radius) {
        this.radius = radius;
        this.extendHeight = false;
    }

    public RoundOutlineProvider (float radius, boolean extendHeight) {
        this(radius);
        this.extendHeight = extendHeight;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Adding the radius moves the bottom corners past the view's bottom edge; e.g. height
            // 100 and radius 16 give 116.
            int height = extendHeight ? (int) (view.getHeight() + radius) : view.getHeight();
            outline.setRoundRect(0, 0, view.getWidth(), height, radius);
        }
    }
}
