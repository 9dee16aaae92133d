/*
 * Sets a theme drawable as the text cursor of an EditText when the attribute's resource name is
 * "drawable". Other views and resource names are ignored.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.EditText;

import com.torbedor.iReader.theme.loader.ThemeManager;

public class ThemeCursorApplier extends ResourceAttr {
    @Override
    public void apply(View pView, boolean pIsTheme) {
        if(pView instanceof EditText) {
            ThemeManager tm = ThemeManager.getInstance();
            if("drawable".equals(this.resourceName)) {
                Drawable d = tm.getDrawable(this.attrId, false);
                // setTextCursorDrawable exists only from Android 10 (API 29), so older devices
                // keep their default cursor.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ((EditText)pView).setTextCursorDrawable(d);
                }
            }
        }
    }
}
