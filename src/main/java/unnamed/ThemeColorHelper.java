/*
 * Holds theme color keys and a color map. getColorId ignores key and returns the app resource
 * color whose id is passed as defaultColor.
 */
package unnamed;

import com.torbedor.iReader.app.APP;

import java.util.LinkedHashMap;

public class ThemeColorHelper
{
    public static final String KEY_THEME_COLOR = "theme_color";
    public static final String KEY_NAME = "name";
    public static final String KEY_COLOR = "color";
    public static final String KEY_VALUE = "value";
    public LinkedHashMap<String, Integer> colorMap;

    public int getColorId(String key, int defaultColor)
    {
        return APP.getAppContext().getResources().getColor(defaultColor);
    }

    /**
     * initThemeVersion, loadColor and putLinkedColor have empty bodies, so colorMap is never
     * written here.
     */
    public void initThemeVersion(String key) {}

    public void loadColor(String key) {}

    public void putLinkedColor(String name, Integer value) {}

}
