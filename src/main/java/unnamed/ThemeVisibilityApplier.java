/*
 * Sets a view's visibility from a theme integer when the attribute's resource type is integer,
 * ignoring any value other than VISIBLE, INVISIBLE or GONE.
 */
package unnamed;

import android.view.View;

import com.torbedor.iReader.theme.loader.ThemeManager;

public class ThemeVisibilityApplier extends ResourceAttr {

    @Override
    public void apply(View view, boolean isSuper) {
        if ("integer".equals(resourceName)) {
            int visible = ThemeManager.getInstance().getInteger(attrId);

            if (visible == View.VISIBLE || visible == View.INVISIBLE || visible == View.GONE) { // 只接受合法的可见性取值
                view.setVisibility(visible);
            }
        }
    }
}
