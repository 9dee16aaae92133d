package unnamed;

import android.view.View;

import com.torbedor.iReader.theme.loader.ThemeManager;

/**
 * Re-applies a themed background: a color resource as a background color, a drawable resource as
 * the background drawable. Other resource types leave the background unchanged.
 */
public class BackgroundAttr extends ResourceAttr {

    @Override
    public void apply(View view, boolean forceApply) {
        ThemeManager themeManager = ThemeManager.getInstance();
        if ("color".equals(resourceName)) {
            view.setBackgroundColor(themeManager.getColor(attrId));
        } else if ("drawable".equals(resourceName)) {
            view.setBackgroundDrawable(themeManager.getDrawable(attrId));
        }
    }
}
