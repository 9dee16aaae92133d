/*
 * Holds one reading theme's colors, fonts and background, read from the preferences file named
 * after that theme. load(filename) builds the object and keeps its SharedPreferences. Each setter
 * then updates a field and writes it under the matching Day key, so the store must be set before
 * any setter runs. For theme_pager, whether the background image is used depends on a bundled
 * asset file, not on the stored keys.
 */
package com.torbedor.iReader.read.Config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.Util;

import java.io.IOException;

public class Config_Read_Theme {

    public int bgColor;

    public boolean usBgImg;

    public int fontColor;

    public String fontFamily;

    public int info_bgColor;

    public int info_fontColor;

    public String mThemeName;

    public int mThemeType;

    public String mThemeThumb;

    public String bgImgPath;

    public String info_fontFamily;

    public String bgMp3;

    public boolean nightMode;

    /**
     * Null until load() or setSharedPreference() sets it; every setter writes through it.
     */
    public SharedPreferences sp;

    public void setSharedPreference(SharedPreferences sp) {
        this.sp = sp;
    }

    public void setBgColor(int color) {
        bgColor = color;
        Util.setSetting(sp, "DayBgColor", bgColor);
    }

    public void setInfoBgColor(int color) {
        info_bgColor = color;
        Util.setSetting(sp, "DayInfoBgColor", info_bgColor);
    }

    public void setInfoFontColor(int color) {
        info_fontColor = color;
        Util.setSetting(sp, "DayInfoFontColor", info_fontColor);
    }

    public void setInfoFontFamily(String name) {
        info_fontFamily = name;
        Util.setSetting(sp, "DayInfoFontFamily", info_fontFamily);
    }

    public void setFontColor(int color) {
        fontColor = color;
        Util.setSetting(sp, "DayFontColor", fontColor);
    }

    public void setFontFAmily(String name) {
        fontFamily = name;
        Util.setSetting(sp, "DayFontFamily", fontFamily);
    }

    public void setImgPath(String path) {
        bgImgPath = path;
        Util.setSetting(sp, "DayBgImgPath", bgImgPath);
    }

    public void setThemeName(String name) {
        mThemeName = name;
        Util.setSetting(sp, "DayThemeName", mThemeName);
    }

    public void setThemeThumb(String thumb) {
        mThemeThumb = thumb;
        Util.setSetting(sp, "DayThumb", mThemeThumb);
    }

    public void setUseBgImg(boolean use) {
        usBgImg = use;
        Util.setSetting(sp, "DayUseBgImg", usBgImg);
    }

    public static final Config_Read_Theme load(String filename) {
        Config_Read_Theme conf = new Config_Read_Theme();

        SharedPreferences sp = APP.getAppContext().getSharedPreferences(filename, APP.getPreferenceMode());
        conf.setSharedPreference(sp);

        String themeName = sp.getString("DayThemeName", "@string/custom");
        // The stored name is passed to APP.getString with itself as fallback, so mThemeName may be
        // a looked-up string rather than the raw key, while setThemeName stores its argument as
        // given.
        conf.mThemeName = APP.getString(themeName, themeName);
        conf.mThemeThumb = sp.getString("DayThumb", null);
        conf.fontColor = sp.getInt("DayFontColor", 0xff000000);
        conf.bgColor = sp.getInt("DayBgColor", 0xfffffafa);
        conf.usBgImg = sp.getBoolean("DayUseBgImg", false);
        // nightMode is read here, but no setter in this class writes the NightMode key.
        conf.nightMode = sp.getBoolean("NightMode", false);
        conf.bgImgPath = sp.getString("DayBgImgPath", null);

        conf.fontFamily = sp.getString("DayFontFamily", null);

        conf.info_fontColor = sp.getInt("DayInfoFontColor", 0xff000000);
        conf.info_bgColor = sp.getInt("DayInfoBgColor", 0x00000000);
        conf.info_fontFamily = sp.getString("DayInfoFontFamily", null);
        // theme_pager ignores the stored DayBgImgPath and DayUseBgImg: the background image is
        // switched on only when the asset check finds paper.webp, and this override is never
        // written back to storage.
        if ("theme_pager".equals(filename)) {
            if (isFileExists(PluginRely.getAppContext(), "paper.webp")) {
                conf.bgImgPath = "/assets/paper.jpg";
                conf.usBgImg = true;
            } else {
                conf.bgImgPath = null;
                conf.usBgImg = false;
            }

        }

        return conf;
    }

    /**
     * Looks only at the top level of the assets folder and compares the trimmed name exactly, so "
     * paper.webp " matches paper.webp. A null context, a blank name or an IOException from listing
     * all yield false.
     */
    public static boolean isFileExists(Context context, String targetfile) {
        if (context == null || TextUtils.isEmpty(targetfile) || TextUtils.isEmpty(targetfile.trim())) {
            return false;
        }
        String fname = targetfile.trim();
        AssetManager assetManager = context.getAssets();
        try {
            String[] files = assetManager.list("");
            for (String file : files) {
                if (fname.equals(file)) {
                    return true;
                }
            }
        } catch (IOException e) {
        }
        return false;
    }

}
