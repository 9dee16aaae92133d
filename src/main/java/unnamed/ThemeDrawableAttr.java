/*
 * Applies a theme drawable to an ImageView when the attribute's resource name is drawable; other
 * views and resource types are left unchanged.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.torbedor.iReader.theme.loader.ThemeManager;

public class ThemeDrawableAttr extends ResourceAttr {
    @Override
    public void apply(View view, boolean forceApply) {
        if ("drawable".equals(this.resourceName)) {
            ThemeManager instance = ThemeManager.getInstance();
            boolean z2 = true;
            // Bit 0 must be set in both attrFlags and the theme mode: flags 1 with mode 3 gives
            // true, while mode 2 gives false.
            if ((this.attrFlags & instance.getThemeMode() & 1) == 0) {
                z2 = false;
            }
            Drawable drawable = instance.getDrawable(this.attrId, z2);
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(drawable);
            }
        }
    }
}
