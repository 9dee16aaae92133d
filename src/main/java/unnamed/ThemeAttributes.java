/*
 * Holds only string constants: a theme XML namespace and four attribute names for other code to
 * refer to by constant.
 */
package unnamed;

public class ThemeAttributes {
    public static final String THEME_NAMESPACE = "http://schemas.android.com/android/theme";
    public static final String ENABLE_DYNC_DIMEN = "enableDyncDimen";
    public static final String DYNC_VISIBLE = "dyncVisible";
    public static final String DYNC_BACKGROUND = "dyncBackground";
    public static final String THEME_MODE = "themeMode";
}
