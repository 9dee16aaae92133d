/*
 * Applies a theme color to text views: when the attribute's resource name is "color", it sets the
 * ColorStateList that ThemeManager returns for attrId; other view types and resource names are
 * left unchanged.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.torbedor.iReader.theme.loader.ThemeManager;

public class ThemeTextColorApplier2 extends ResourceAttr {

    @Override
    public void apply(View view, boolean isLightTheme) {
        // color 动态属性
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if ("color".equals(this.resourceName)) {
                textView.setTextColor(ThemeManager.getInstance().getColorStateList(this.attrId));
            }
        }
    }
}
