/*
 * Skin attribute that, only when its resource type is "dimen", reads the attribute's pixel size
 * from ThemeManager and sets it as the view's bottom padding, keeping the other three sides
 * unchanged.
 */
package unnamed;

import android.view.View;

import com.torbedor.iReader.theme.loader.ThemeManager;

public class DimenPaddingAttr extends ResourceAttr {

    @Override
    public void apply(View view, boolean isDownloadSkin) {
        if ("dimen".equals(this.resourceName)) {
            int value = ThemeManager.getInstance().getDimensionPixelSize(this.attrId);
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), value);
        }
    }

    @Override
    public boolean isDyncAttr() {
        return true;
    }
}
