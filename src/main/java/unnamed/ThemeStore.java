/*
 * Holds the reader's last-used page style and colour theme and persists each change to the
 * theme_user_last preferences. load() builds a store whose fields start at the UNSET sentinels and
 * then overwrites them with any saved values, so keys never written keep -1 or false. Each setter
 * updates its field and writes the same value through Util.setSetting under its own key, which
 * load() reads back.
 */
package unnamed;

import android.content.SharedPreferences;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;

public class ThemeStore {
    public SharedPreferences preferences;
    public float paddingTop;
    public float paddingLeft;
    public float lineSpace;

    public float sectSpace;

    public int fontColor;

    public boolean useBgImg;
    public int bgColor;
    public static final float UNSET_FLOAT = -1.0F;
    public static final int UNSET_INT = -1;
    public String bgImgPath;

    public ThemeStore() {
        paddingTop = UNSET_FLOAT;
        paddingLeft = UNSET_FLOAT;
        lineSpace = UNSET_FLOAT;
        sectSpace = UNSET_FLOAT;
        fontColor = UNSET_INT;
        useBgImg = false;
        bgColor = UNSET_INT;
        // Every instance opens the same preferences file, so setters on any store write where
        // load() reads.
        preferences = APP.getAppContext()
                .getSharedPreferences("theme_user_last", APP.getPreferenceMode());
    }

    public static ThemeStore load() {
        ThemeStore store = new ThemeStore();
        SharedPreferences preferences = APP.getAppContext()
                .getSharedPreferences("theme_user_last", APP.getPreferenceMode());
        // The current fields serve as defaults, so a missing key leaves the sentinel in place;
        // bgImgPath has no sentinel and stays null when DayBgImgPath is absent.
        store.paddingTop = preferences.getFloat("PaddingTop", store.paddingTop);
        store.paddingLeft = preferences.getFloat("PaddingLeft", store.paddingLeft);
        store.lineSpace = preferences.getFloat("LineSpace", store.lineSpace);
        store.sectSpace = preferences.getFloat("SectSpace", store.sectSpace);
        store.fontColor = preferences.getInt("FontColor", store.fontColor);
        store.bgColor = preferences.getInt("DayBgColor", store.bgColor);
        store.useBgImg = preferences.getBoolean("DayUseBgImg", store.useBgImg);
        store.bgImgPath = preferences.getString("DayBgImgPath", store.bgImgPath);
        return store;
    }

    public boolean hasStoreStyle() {
        // Only paddingTop is checked: after setPaddingTop(12f) this returns true even if the other
        // spacing fields are still -1.
        return this.paddingTop != -1.0F;
    }

    public boolean hasStoreTheme() {
        // True if either colour differs from -1 or the background image is enabled; a saved
        // bgImgPath alone does not count, and a colour whose int value is -1 reads as unset.
        return this.fontColor != -1 || this.bgColor != -1 || this.useBgImg;
    }

    public void setBgColor(int color) {
        bgColor = color;
        Util.setSetting(this.preferences, "DayBgColor", color);
    }

    public void setBgImgPath(String path) {
        bgImgPath = path;
        Util.setSetting(this.preferences, "DayBgImgPath", path);
    }

    public void setFontColor(int color) {
        fontColor = color;
        Util.setSetting(this.preferences, "FontColor", color);
    }

    public void setLineSpace(float lineSpace) {
        this.lineSpace = lineSpace;
        Util.setSetting(this.preferences, "LineSpace", lineSpace);
    }

    public void setPaddingLeft(float paddingLeft) {
        this.paddingLeft = paddingLeft;
        Util.setSetting(this.preferences, "PaddingLeft", paddingLeft);
    }

    public void setPaddingTop(float paddingTop) {
        this.paddingTop = paddingTop;
        Util.setSetting(this.preferences, "PaddingTop", paddingTop);
    }

    public void setSectSapce(float sapce) {
        sectSpace = sapce;
        Util.setSetting(this.preferences, "SectSpace", sapce);
    }

    public void setUseBgImg(boolean useBgImg) {
        this.useBgImg = useBgImg;
        Util.setSetting(this.preferences, "DayUseBgImg", useBgImg);
    }
}
