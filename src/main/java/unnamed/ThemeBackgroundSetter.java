/*
 * Sets a view's background from the theme when the attribute's resource type is "string". The
 * theme string must start with "drawable:" or "color:"; the rest is resolved to a resource ID of
 * that type and applied. Empty strings and other prefixes leave the background unchanged.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.theme.loader.ThemeManager;

public class ThemeBackgroundSetter extends ResourceAttr {

    @Override
    public void apply(View view, boolean isSkinMode) {
        if ("string".equals(this.resourceName)) {
            ThemeManager themeManager = ThemeManager.getInstance();
            String value = themeManager.getString(this.attrId);
            if (!TextUtils.isEmpty(value)) {
                if (value.startsWith("drawable:")) {
                    // substring(9) drops the nine-character "drawable:" prefix, so
                    // "drawable:bg_main" looks up "bg_main"; the colour branch drops six
                    // characters for "color:".
                    int id = themeManager.getIdentifier(value.substring(9), "drawable");
                    view.setBackgroundDrawable(themeManager.getDrawable(id, false));
                } else if (value.startsWith("color:")) {
                    int id = themeManager.getIdentifier(value.substring(6), "color");
                    view.setBackgroundColor(themeManager.getColor(id));
                }
            }
        }
    }

}
