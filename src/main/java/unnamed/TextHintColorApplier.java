/*
 * Applies a themed hint color to an EditText. When resourceName is "color", attrId is resolved
 * through ThemeManager into a ColorStateList and set as the hint color; other views and resource
 * names are left unchanged.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.torbedor.iReader.theme.loader.ThemeManager;

public class TextHintColorApplier extends ResourceAttr {

    @Override
    public void apply(View view, boolean shouldRecycle) {
        if (view instanceof EditText) {
            EditText editText = ((EditText) view);
            if ("color".equals(resourceName)) {
                editText.setHintTextColor(ThemeManager.getInstance().getColorStateList(attrId));
            }
        }
    }
}
