/*
 * Holds the app's reading configuration as one shared object: general settings, read settings, the
 * user theme store, and three ordered catalogs of themes, styles and layouts built from the theme
 * preference files. Callers reach it through getInstance(). load() fills the catalogs and the read
 * and general configs. The getters for those configs and for the user store load them on first use
 * if they are still null. The catalog getters do no loading, so their maps stay empty until load()
 * has run, and saveToZipFile bundles three preference files into one archive.
 */
package com.torbedor.iReader.read.Config;

import android.content.SharedPreferences;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.ReadLayoutConfig;
import unnamed.ReadingStyle;
import unnamed.ThemeInfo;
import unnamed.ThemeStore;
import unnamed.ZipUtil2;

public class ConfigMgr {

    /**
     * Set on the first getInstance() call and returned by every later call; being public and
     * non-final, it can also be assigned directly.
     */
    public static ConfigMgr mConfigMgr;

    public static ConfigMgr getInstance() {
        if (mConfigMgr == null) {
            mConfigMgr = new ConfigMgr();
        }
        return mConfigMgr;
    }

    public Config_General mConfig_General;
    public Config_Read mConfig_Read;
    public ThemeStore mConfig_UserStore;
    /**
     * Keyed by theme id, which is the preference file name without its postfix; LinkedHashMap
     * keeps the sorted order loadThemes inserts in, and putting an id that is already present
     * replaces the value but keeps its first position.
     */
    public Map<String, ThemeInfo> mThemes = new LinkedHashMap<String, ThemeInfo>();
    public Map<String, ThemeInfo> mStyles = new LinkedHashMap<String, ThemeInfo>();
    public Map<String, ThemeInfo> mLayouts = new LinkedHashMap<String, ThemeInfo>();

    public boolean mBakDBBookOpening = false;

    /**
     * Only these ids are allowed into mThemes; Config_General.load also falls back to theme_pager
     * when the saved reading style is not one of them.
     */
    public static final String[] mValideThemes = {

            "theme_bg1", "theme_bg2", "theme_bg3", "theme_bg_huyan",

            "theme_pager", "theme_user"

    };

    public static boolean isValidedThemes(String name) {
        return Arrays.asList(mValideThemes).contains(name);
    }

    private void loadCustomConfig() {
        mConfig_UserStore = ThemeStore.load();
    }

    private void loadGeneralConfig() {
        mConfig_General = Config_General.load();
    }

    private void loadReadConfig() {
        mConfig_Read = Config_Read.load();
    }

    /**
     * Builds one list each for themes, styles and layouts, sorts them by ThemeInfo's own ordering,
     * then copies them into the maps. The maps are not cleared first, so a repeat call overwrites
     * entries with matching ids and keeps entries whose files are gone. Because the method is
     * synchronized, two calls on this instance cannot fill the maps at once.
     */
    private synchronized void loadThemes() {
        final ArrayList<ThemeInfo> tempThemes = new ArrayList<ThemeInfo>();
        final ArrayList<ThemeInfo> tempStyles = new ArrayList<ThemeInfo>();
        final ArrayList<ThemeInfo> tempLayouts = new ArrayList<ThemeInfo>();
        // All the work happens as a side effect of list(): the filter returns false for every
        // name, so the returned array is empty and is ignored.
        new File(PATH.getSharePrefsDir()).list(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String filename) {
                if (filename.startsWith("theme")) {
                    // theme_user gets a fixed entry instead of reading its preferences: name
                    // @string/custom, empty thumb and weight -1000. It goes into all three lists,
                    // and since it is in mValideThemes it also passes the theme check.
                    if ("theme_user".equals(FILE.getNameNoPostfix(filename))) {
                        ThemeInfo ti = new ThemeInfo();
                        String name = FILE.getNameNoPostfix(filename);
                        ti.id = name;
                        ti.id = name;
                        ti.name = "@string/custom";
                        ti.thumb = "";
                        ti.weight = -1000;
                        if (isValidedThemes(name)) {
                            tempThemes.add(ti);
                        }
                        tempStyles.add(ti);
                        tempLayouts.add(ti);
                    } else {
                        // Any other theme file adds to each list whose name key it holds. For
                        // example, a file with DayThemeName and StyleName but no LayoutName yields
                        // a theme entry (if its id is whitelisted) and a style entry, each taking
                        // its own weight key, but no layout entry.
                        SharedPreferences sp = APP.getAppContext().getSharedPreferences(
                                FILE.getNameNoPostfix(filename), APP.getPreferenceMode());
                        if (sp.contains("DayThemeName")) {
                            ThemeInfo ti = new ThemeInfo();
                            ti.id = FILE.getNameNoPostfix(filename);
                            ti.name = sp.getString("DayThemeName", "@string/custom");
                            ti.thumb = sp.getString("DayThumb", "");
                            ti.weight = sp.getInt("ThemeWeight", 0);
                            if (isValidedThemes(ti.id)) {
                                tempThemes.add(ti);
                            }
                        }
                        if (sp.contains("StyleName")) {
                            ThemeInfo ti = new ThemeInfo();
                            ti.id = FILE.getNameNoPostfix(filename);
                            ti.name = sp.getString("StyleName", "@string/custom");
                            ti.thumb = sp.getString("StyleThumb", "");
                            ti.weight = sp.getInt("StyleWeight", 0);
                            tempStyles.add(ti);
                        }
                        if (sp.contains("LayoutName")) {
                            ThemeInfo ti = new ThemeInfo();
                            ti.id = FILE.getNameNoPostfix(filename);
                            ti.name = sp.getString("LayoutName", "@string/custom");
                            ti.weight = sp.getInt("LayoutWeight", 0);
                            tempLayouts.add(ti);
                        }
                    }

                }
                return false;
            }
        });
        Collections.sort(tempThemes);
        ThemeInfo theme;
        int size = tempThemes.size();
        for (int i = 0; i < size; i++) {
            theme = tempThemes.get(i);
            if (theme != null)
                mThemes.put(theme.id, theme);
        }
        Collections.sort(tempStyles);
        size = tempStyles.size();
        for (int i = 0; i < size; i++) {
            theme = tempStyles.get(i);
            if (theme != null)
                mStyles.put(theme.id, theme);
        }
        Collections.sort(tempLayouts);
        size = tempLayouts.size();
        for (int i = 0; i < size; i++) {
            theme = tempLayouts.get(i);
            if (theme != null)
                mLayouts.put(theme.id, theme);
        }

    }

    /**
     * The three per-theme getters and getReadConfig load mConfig_Read lazily, so they work before
     * load(); Config_Read does the lookup by name.
     */
    public ReadLayoutConfig getConfigReadLayout(String themeName) {
        if (mConfig_Read == null) {
            loadReadConfig();
        }
        return mConfig_Read.getConfigReadLayout(themeName);
    }

    public ReadingStyle getConfigReadStyle(String themeName) {
        if (mConfig_Read == null) {
            loadReadConfig();
        }
        return mConfig_Read.getConfigReadStyle(themeName);
    }

    public Config_Read_Theme getConfigReadTheme(String themeName) {
        if (mConfig_Read == null) {
            loadReadConfig();
        }
        return mConfig_Read.getConfigReadTheme(themeName);
    }

    /**
     * load() does not load the user store; this getter is the only place in this class that calls
     * loadCustomConfig.
     */
    public ThemeStore getConfig_UserStore() {
        if (mConfig_UserStore == null) {
            loadCustomConfig();
        }
        return mConfig_UserStore;
    }

    public Config_General getGeneralConfig() {
        if (mConfig_General == null) {
            loadGeneralConfig();
        }
        return mConfig_General;
    }

    public Map<String, ThemeInfo> getLayouts() {
        return mLayouts;
    }

    public Config_Read getReadConfig() {
        if (mConfig_Read == null) {
            loadReadConfig();
        }
        return mConfig_Read;
    }

    public Map<String, ThemeInfo> getStyles() {
        return mStyles;
    }

    public Map<String, ThemeInfo> getThemes() {
        return mThemes;
    }

    /**
     * Catalogs are loaded first, then the read and general configs; each call replaces the config
     * objects, so references callers took earlier no longer match the stored ones.
     */
    public void load() {
        loadThemes();
        loadReadConfig();
        loadGeneralConfig();
    }

    /**
     * The paths are built by plain concatenation, so getSharePrefsDir() must end with a separator.
     * Any exception from zipping yields false instead of propagating.
     */
    public boolean saveToZipFile(String fileName) {
        List<String> zipFiles = new ArrayList<String>();
        zipFiles.add(PATH.getSharePrefsDir() + "ReadSetting.xml");
        zipFiles.add(PATH.getSharePrefsDir() + "theme_user.xml");
        zipFiles.add(PATH.getSharePrefsDir() + "GeneralSetting.xml");
        try {
            ZipUtil2.ZipFiles(zipFiles, fileName);
            return true;
        } catch (Exception e) {
            return false;
        }

    }
}
