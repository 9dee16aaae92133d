/*
 * Theme attribute for EditText views: when the resource type is "drawable", it loads the themed
 * drawable for attrId and sets it as the bottom compound drawable. Other views and other types are
 * left unchanged.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;

import com.torbedor.iReader.theme.loader.ThemeManager;

public class EditTextDrawableThemer extends ResourceAttr {
    @Override
    public void apply(View view, boolean themeApply) {
        if (view instanceof EditText) {
            ThemeManager theme = ThemeManager.getInstance();
            if ("drawable".equals(resourceType)) {
                Drawable d = theme.getDrawable(attrId, false);
                if (d != null) {
                    // setCompoundDrawables draws with the bounds already set, so they are set to
                    // the drawable's intrinsic size.
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    ((EditText) view).setCompoundDrawables(null, null, null, d);
                }
            }
        }
    }
}
