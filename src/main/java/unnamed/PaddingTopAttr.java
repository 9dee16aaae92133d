package unnamed;

import android.view.View;

import com.torbedor.iReader.theme.loader.ThemeManager;

/**
 * Re-applies a themed top padding from a dimension resource; the other sides keep their values.
 */
public class PaddingTopAttr extends ResourceAttr {

    @Override
    public void apply(View view, boolean forceApply) {
        if ("dimen".equals(resourceName)) {
            int value = ThemeManager.getInstance().getDimensionPixelSize(attrId);
            view.setPadding(view.getPaddingLeft(), value, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    @Override
    public boolean isDyncAttr() {
        return true;
    }
}
