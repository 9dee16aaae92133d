/*
 * Applies a themed divider to a ListView: a color resource becomes a ColorDrawable, a drawable
 * resource is set directly, and other views or resource types are left alone.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;

import com.torbedor.iReader.theme.loader.ThemeManager;

/**
 * 处理ListView分割线的换肤属性
 */
public class ListDividerThemeHandler extends ResourceAttr {

    public int dividerHeight = 1;

    @Override
    public void apply(View view, boolean isNight) {
        if (view instanceof ListView) {
            ListView listView = (ListView) view;

            if ("color".equals(resourceName)) {
                int color = ThemeManager.getInstance().getColor(attrId);
                listView.setDivider(new ColorDrawable(color));
                // setDivider takes the height from the drawable's intrinsic height, which a
                // ColorDrawable lacks, so the height is set from dividerHeight (1 by default) here
                // and not in the drawable branch.
                listView.setDividerHeight(dividerHeight);
            } else if ("drawable".equals(resourceName)) {
                Drawable drawable = ThemeManager.getInstance().getDrawable(attrId);
                listView.setDivider(drawable);
            }
        }
    }

}
