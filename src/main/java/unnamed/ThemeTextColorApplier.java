/*
 * Applies a themed text color to a TextView. When the attribute's resource name is "color", the
 * color state list for attrId is fetched from ThemeManager and set; other views and resource names
 * are left untouched.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.torbedor.iReader.theme.loader.ThemeManager;

/**
 * TextView字体颜色
 * the ResourceAttr implementation of TextView's color attr
 */
public class ThemeTextColorApplier extends ResourceAttr {
    @Override
    public void apply(View view, boolean isApply) {
        if (!(view instanceof TextView)) {
            return;
        }
        TextView tv = (TextView) view;

        if ("color".equals(resourceName)) {
            ColorStateList colorList = ThemeManager.getInstance().getColorStateList(attrId);
            tv.setTextColor(colorList);
        }
    }
}
