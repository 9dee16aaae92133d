package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.torbedor.iReader.theme.loader.ThemeManager;

/**
 * Re-applies a themed layout_width from a dimension resource; views without layout params yet
 * are left alone.
 */
public class LayoutWidthAttr extends ResourceAttr {

    @Override
    public void apply(View view, boolean forceApply) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if ("dimen".equals(resourceName) && params != null) {
            params.width = ThemeManager.getInstance().getDimensionPixelSize(attrId);
            view.setLayoutParams(params);
        }
    }

    @Override
    public boolean isDyncAttr() {
        return true;
    }
}
