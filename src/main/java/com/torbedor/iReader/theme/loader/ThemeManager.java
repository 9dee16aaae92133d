/*
 * Holds the app's active skin and answers resource lookups from it through ThemeResourceHelper,
 * using either the app's own Resources or Resources built from an external skin package. Every
 * theme change goes through setThemeMode. A skin package is read by load on a worker thread, and
 * onPostExecute then installs the result on the application handler. That step persists the mode
 * and path, calls the caller's listener and then tells the weakly held observers on the UI thread.
 * Dark mode counts only when three things hold: the system night bits, the current fragment or
 * activity night flag, and API level 29 or higher. switchDarkMode uses this test to choose between
 * the night skin, the last custom skin and the default resources.
 */
package com.torbedor.iReader.theme.loader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.CONSTANT;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.online.ui.PrivacyStatementWebPageActivity;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.theme.ITheme;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.threadpool.ThreadPool;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.SkinLoadListener;

public class ThemeManager {
    /**
     * Mode values: setThemeMode reloads mode 4 on every call, loads modes 1 and 2 only when they
     * differ from the current mode, and treats any other value as a switch back to the app's own
     * resources.
     */
    public static final int THEME_COLOR = 1;
    public static final int THEME_DEFAULT = 0;
    public static final int THEME_NIGHT = 2;
    /**
     * Keys in SPHelperTemp: onPostExecute writes the mode and path after a successful load, and
     * setThemeColor writes the colour that onPostExecute reads back for mode 1.
     */
    public static final String SP_THEME_COLOR = "themeColor";
    public static final String SP_THEME_MODE = "themeMode";
    public static final String SP_THEME_PATH = "themePath";
    @SuppressLint({"StaticFieldLeak"})
    public static volatile ThemeManager sInstance;
    public static Object sLock = new Object();
    public static final int THEME_SKIN = 4;
    /**
     * Set by resetThemeResource when the dark state changed while a skin was loading; the later
     * matching pass clears it and notifies observers.
     */
    public static boolean isNeedUpdateUI;
    public ConfigChanger mConfigChanger;
    public Context mContext;
    public Resources mResources;
    public ThemeResourceHelper mSkinResourceHelper;
    /**
     * Stays null until the first attach; notifySkinUpdate and detach do nothing while it is null.
     * Weak references keep observers from being held alive by this singleton.
     */
    public List<WeakReference<OnThemeChangedListener>> mSkinObservers;
    /**
     * On the load path this changes only inside onPostExecute after success, so a failed load
     * leaves the previous mode in place.
     */
    public int mThemeMode;
    public String mThemePath;
    /**
     * Night bits of uiMode (0, 16 or 32) last recorded; isThemeChange compares incoming values
     * against it.
     */
    public int mThemeUiMode;

    public ThemeManager() {
        this.mContext = IreaderApplication.getInstance();
        this.mSkinResourceHelper = new ThemeResourceHelper(IreaderApplication.getInstance());
        // The night skin loads asynchronously, so the constructor returns before the skin
        // resources are installed.
        if (isDarkTheme()) {
            setThemeMode(4, "asset://night.skin", new SkinLoadListener() {
                @Override // unnamed.SkinLoadListener
                public void onStart() {
                }

                @Override // unnamed.SkinLoadListener
                public void onSuccess() {
                    // Checked again because onSuccess runs later on the handler, and the dark
                    // state may have changed in the meantime.
                    if (ThemeManager.this.isDarkTheme()) {
                        ConfigMgr.getInstance().getGeneralConfig().changeReaderSkinTo(ITheme.NIGHT_SKIN_NAME);
                        VolleyLoader.getInstance().switchSkinName(ConfigMgr.getInstance().getGeneralConfig().mReaderSkin);
                    }
                }

                @Override // unnamed.SkinLoadListener
                public void onFailed() {
                }
            });
        } else {
            setThemeMode(0, null, new SkinLoadListener() {
                @Override // unnamed.SkinLoadListener
                public void onStart() {
                }

                @Override // unnamed.SkinLoadListener
                public void onSuccess() {
                    CONSTANT.NAVIGATION_BAR_COLOR_LIGHT = Util.getColor(R.color.color_common_navigation_bar);
                    CONSTANT.NAVIGATION_BAR_COLOR_DARK = Util.getColor(R.color.color_main_tab_bg);
                    ConfigMgr.getInstance().getGeneralConfig().changeReaderSkinTo(ITheme.DEFAULT_SKIN_NAME);
                }

                @Override // unnamed.SkinLoadListener
                public void onFailed() {
                }
            });
        }
        // Records the startup night bits so that the first switchDarkMode call compares against
        // them.
        setThemeUiMode(getCurThemeUiMode());
    }

    /**
     * Matches referents by identity. The caller must ensure the list exists: attach creates it
     * first, and detach returns early when it is null.
     */
    private boolean containsObserver(OnThemeChangedListener themeChangedListener) {
        for (WeakReference<OnThemeChangedListener> weakReferenceOnSkinChangedListener : this.mSkinObservers) {
            if (weakReferenceOnSkinChangedListener != null && weakReferenceOnSkinChangedListener.get() == themeChangedListener) {
                return true;
            }
        }
        return false;
    }

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both passed the outer check from each constructing one.
     */
    public static ThemeManager getInstance() {
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new ThemeManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * A current fragment's flag takes precedence over the activity's. When neither a fragment nor
     * one of the two known activity types is current, the result is true, so dark mode then
     * depends on the system setting alone.
     */
    private boolean isFragmentNightMode() {
        BaseFragment currFragment = APP.getCurrFragment();
        if (currFragment != null) {
            return currFragment.isNightMode();
        }
        Activity currActivity = APP.getCurrActivity();
        if (currActivity instanceof ActivityBase) {
            return ((ActivityBase) currActivity).isNightMode();
        }
        if (currActivity instanceof PrivacyStatementWebPageActivity) {
            return ((PrivacyStatementWebPageActivity) currActivity).isNightMode();
        }
        return true;
    }

    /**
     * Loads the skin package at the given path (an "asset://" path is copied to the skin dir first)
     * into a separate Resources instance on a worker thread.
     */
    private void load(final String skinPath, final int themeMode, final SkinLoadListener listener) {
        // onStart runs on the caller's thread, before the work is queued.
        if (listener != null) {
            listener.onStart();
        }
        ThreadPool.submit(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    String path = skinPath;
                    String skinDir = PATH.getSkinDir();
                    if (path.startsWith("asset://")) {
                        String substring = skinPath.substring(8);
                        Util.copy(ThemeManager.this.mContext, substring, skinDir, substring);
                        path = skinDir + substring;
                    }
                    // The path is stored as passed in, prefix included; this is the value that
                    // onPostExecute persists and that setLastSkin saves.
                    ThemeManager.this.mThemePath = skinPath;
                    if (!new File(path).exists()) {
                        ThemeManager.this.onPostExecute(null, listener, themeMode);
                        return;
                    }
                    // addAssetPath is invoked reflectively to point a fresh AssetManager at the
                    // package file. The new Resources take the app's display metrics and
                    // configuration so that qualifiers resolve the same way.
                    AssetManager assetManager = (AssetManager) AssetManager.class.newInstance();
                    assetManager.getClass().getMethod("addAssetPath", String.class).invoke(assetManager, path);
                    Resources resources = ThemeManager.this.mContext.getResources();
                    Resources resources2 = new Resources(assetManager, resources.getDisplayMetrics(), resources.getConfiguration());
                    // A package counts as a skin only if the helper finds theme_color in it; a
                    // result of zero or less is reported as a failure.
                    if (ThemeResourceHelper.getResourceId(resources2, R.color.theme_color) <= 0) {
                        ThemeManager.this.onPostExecute(null, listener, themeMode);
                        return;
                    }
                    ThemeManager.this.onPostExecute(resources2, listener, themeMode);
                } catch (Exception e) {
                    // Reflection or copy errors are logged and reported as a failure through
                    // onPostExecute with null resources.
                    LOG.e(e);
                    ThemeManager.this.onPostExecute(null, listener, themeMode);
                }
            }
        });
    }

    /**
     * Besides the target, this also drops null entries and cleared references. Iterator.remove
     * lets entries be removed during the loop.
     */
    private void removeObserver(OnThemeChangedListener themeChangedListener) {
        Iterator<WeakReference<OnThemeChangedListener>> it = this.mSkinObservers.iterator();
        while (it.hasNext()) {
            WeakReference<OnThemeChangedListener> next = it.next();
            if (next == null || next.get() == null || next.get() == themeChangedListener) {
                it.remove();
            }
        }
    }

    /**
     * Runs on the caller's thread and creates the list on first use; a listener that is already
     * present by identity is not added twice.
     */
    public void attach(OnThemeChangedListener themeChangedListener) {
        if (this.mSkinObservers == null) {
            this.mSkinObservers = new ArrayList();
        }
        if (!containsObserver(themeChangedListener)) {
            this.mSkinObservers.add(new WeakReference<>(themeChangedListener));
        }
    }

    public void detach(final OnThemeChangedListener themeChangedListener) {
        if (this.mSkinObservers == null) {
            return;
        }
        // Removal goes through PluginRely.runOnUiThread, the same route notifySkinUpdate uses to
        // walk this list.
        PluginRely.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                if (ThemeManager.this.containsObserver(themeChangedListener)) {
                    ThemeManager.this.removeObserver(themeChangedListener);
                }
            }
        });
    }

    /**
     * This getter and the ones like it delegate to mSkinResourceHelper, so they read from
     * whichever Resources the last theme change installed.
     */
    public boolean getBoolean(int id) {
        return this.mSkinResourceHelper.getBoolean(id);
    }

    public int getColor(int id) {
        return this.mSkinResourceHelper.getColor(id);
    }

    public ColorStateList getColorStateList(int id) {
        return this.mSkinResourceHelper.getColorStateList(id);
    }

    public int getCurThemeUiMode() {
        Configuration configuration;
        Resources resources = this.mContext.getResources();
        if (resources == null || (configuration = resources.getConfiguration()) == null) {
            return 0;
        }
        // Masking with 48 (0x30) keeps the night bits: 16 means night off, 32 means night on, and
        // 0 means undefined. The method also returns 0 when no configuration is available.
        return configuration.uiMode & 48;
    }

    public int getDimensionPixelSize(int id) {
        return this.mSkinResourceHelper.getDimensionPixelSize(id);
    }

    public Drawable getDrawable(int id) {
        return getDrawable(id, false);
    }

    public int getIdentifier(String name, String defType) {
        return this.mSkinResourceHelper.getIdentifier(name, defType);
    }

    public int getInteger(int id) {
        return this.mSkinResourceHelper.getInteger(id);
    }

    public String getLastSkin() {
        // Falls back to the default skin name when no skin has been saved; getLastSkinPath falls
        // back to an empty path.
        return SPHelperTemp.getInstance().getString("sp_name_last_skin", ITheme.DEFAULT_SKIN_NAME);
    }

    public String getLastSkinPath() {
        return SPHelperTemp.getInstance().getString("sp_path_last_skin", "");
    }

    public Resources getResources() {
        return this.mResources;
    }

    public String getString(int id) {
        return this.mSkinResourceHelper.getString(id);
    }

    public int getThemeMode() {
        return this.mThemeMode;
    }

    public int getThemeUiMode() {
        return this.mThemeUiMode;
    }

    public boolean isDarkTheme() {
        Configuration configuration;
        Resources resources = this.mContext.getResources();
        boolean isDark = false;
        // All three conditions must hold. For example, night bits of 16 give false regardless of
        // the activity flag or the API level.
        boolean isNightUiMode = resources != null && (configuration = resources.getConfiguration()) != null && 32 == (configuration.uiMode & 48);
        if (isNightUiMode && isNewNightMode() && Build.VERSION.SDK_INT >= 29) {
            isDark = true;
        }
        return isDark;
    }

    public boolean isDefaultTheme() {
        return this.mThemeMode == 0;
    }

    public boolean isNewNightMode() {
        return isFragmentNightMode();
    }

    public boolean isThemeChange(int uiMode) {
        // Returns true only when night-following is active, the value differs from the recorded
        // one, and the value is 16 or 32. For example, recorded 16 and incoming 32 give true;
        // incoming 0 gives false.
        if (!isNewNightMode() || uiMode == getThemeUiMode()) {
            return false;
        }
        if (uiMode == 16 || uiMode == 32) {
            return true;
        }
        return false;
    }

    /**
     * updateEnableNight runs on the calling thread before dispatch. skinChanged is true after a
     * whole resource swap and false from setThemeColor.
     */
    public void notifySkinUpdate(final boolean skinChanged) {
        if (this.mSkinObservers == null) {
            return;
        }
        updateEnableNight();
        PluginRely.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    if (ThemeManager.this.mSkinObservers == null || ThemeManager.this.mSkinObservers.isEmpty()) {
                        return;
                    }
                    Iterator it = ThemeManager.this.mSkinObservers.iterator();
                    if (it == null) {
                        return;
                    }
                    while (it.hasNext()) {
                        WeakReference weakReference = (WeakReference) it.next();
                        if (weakReference != null) {
                            OnThemeChangedListener themeChangedListener = (OnThemeChangedListener) weakReference.get();
                            if (themeChangedListener != null) {
                                // An exception from one listener is logged and ends the loop, so
                                // later observers miss that update. Cleared references are skipped
                                // here but not pruned.
                                themeChangedListener.onThemeChanged(skinChanged);
                            }
                        }
                    }
                } catch (Exception e) {
                    LOG.e(e);
                }
            }
        });
    }

    /**
     * Posted to the application handler, so fields change and listeners run in that handler's
     * order rather than on the worker thread. On a null result only onFailed runs, and the mode
     * and resources stay as they were.
     */
    public void onPostExecute(final Resources resources, final SkinLoadListener listener, final int themeMode) {
        IreaderApplication.getInstance().getHandler().post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                if (resources != null) {
                    ThemeManager.this.mResources = resources;
                    ThemeManager.this.mSkinResourceHelper.setIsDefaultSkin(false);
                    ThemeManager.this.mSkinResourceHelper.setResources(ThemeManager.this.mResources);
                    ThemeManager.this.mSkinResourceHelper.resetThemeColor();
                    ThemeManager.this.mThemeMode = themeMode;
                    if (listener != null) {
                        // The listener runs before observers are notified, so any config changes
                        // it makes are visible when observers redraw.
                        listener.onSuccess();
                    }
                    if (ThemeManager.this.mThemeMode == 1) {
                        // Mode 1 reapplies the saved colour, and setThemeColor notifies observers
                        // with false; every other mode notifies with true.
                        ThemeManager.this.setThemeColor(SPHelperTemp.getInstance().getInt(ThemeManager.SP_THEME_COLOR, 0));
                    } else {
                        ThemeManager.this.notifySkinUpdate(true);
                    }
                    SPHelperTemp.getInstance().setInt(ThemeManager.SP_THEME_MODE, ThemeManager.this.mThemeMode);
                    SPHelperTemp.getInstance().setString(ThemeManager.SP_THEME_PATH, ThemeManager.this.mThemePath);
                    return;
                }
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }

    public Drawable getDrawable(int id, boolean flag) {
        return this.mSkinResourceHelper.getDrawable(id, flag);
    }

    /**
     * Takes night bits already masked, as getCurThemeUiMode returns them, instead of reading the
     * configuration.
     */
    public boolean isDarkTheme(int uiMode) {
        return 32 == uiMode && isNewNightMode() && Build.VERSION.SDK_INT >= 29;
    }

    public void resetThemeResource() {
        final boolean isDark = isDarkTheme();
        // Snapshot of the dark state, coded 1 for dark and 2 for light. onSuccess compares it with
        // the state after the asynchronous load finishes.
        final int themeState = isDark ? 1 : 2;
        setThemeMode(isDark ? 4 : 0, isDark ? "asset://night.skin" : null, new SkinLoadListener() {
            @Override // unnamed.SkinLoadListener
            public void onStart() {
            }

            @Override // unnamed.SkinLoadListener
            public void onSuccess() {
                boolean isDarkNow = ThemeManager.this.isDarkTheme();
                int loadedThemeState = isDarkNow ? 1 : 2;
                // The state flipped during the load, so the load restarts for the new state and
                // isNeedUpdateUI makes the final matching pass notify observers.
                if (themeState != loadedThemeState) {
                    ThemeManager.this.resetThemeResource();
                    ThemeManager.isNeedUpdateUI = true;
                    return;
                }
                if (isDarkNow) {
                    ConfigMgr.getInstance().getGeneralConfig().changeReaderSkinTo(ITheme.NIGHT_SKIN_NAME);
                    VolleyLoader.getInstance().switchSkinName(ConfigMgr.getInstance().getGeneralConfig().mReaderSkin);
                } else {
                    ConfigMgr.getInstance().getGeneralConfig().changeReaderSkinTo(ITheme.DEFAULT_SKIN_NAME);
                    CONSTANT.NAVIGATION_BAR_COLOR_LIGHT = Util.getColor(R.color.color_common_navigation_bar);
                    CONSTANT.NAVIGATION_BAR_COLOR_DARK = Util.getColor(R.color.color_main_tab_bg);
                }
                ThemeManager.getInstance().updateEnableNight();
                if (ThemeManager.isNeedUpdateUI) {
                    ThemeManager.isNeedUpdateUI = false;
                    ThemeManager.this.notifySkinUpdate(true);
                }
            }

            @Override // unnamed.SkinLoadListener
            public void onFailed() {
            }
        });
    }

    public void setLastSkin(String skinName) {
        // Saves the current mThemePath next to the name, so callers must call this before loading
        // a different skin; switchDarkMode does so before loading the night skin.
        SPHelperTemp.getInstance().setString("sp_name_last_skin", skinName);
        SPHelperTemp.getInstance().setString("sp_path_last_skin", this.mThemePath);
    }

    /**
     * Applies the colour, notifies observers with false because only the colour changed, then
     * persists the colour for the mode-1 path in onPostExecute.
     */
    public void setThemeColor(int color) {
        this.mSkinResourceHelper.setThemeColor(color);
        notifySkinUpdate(false);
        SPHelperTemp.getInstance().setInt(SP_THEME_COLOR, color);
    }

    public void setThemeColorId(int... ids) {
        this.mSkinResourceHelper.setThemeColorId(ids);
    }

    public void setThemeMode(int i, String str, SkinLoadListener listener) {
        // Mode 4 loads even when it equals the current mode, so a different skin file can replace
        // the current one.
        if (i != 1 && i != 2) {
            if (i == 4) {
                load(str, 4, listener);
                return;
            } else if (i != this.mThemeMode) {
                // Switches synchronously to the app's own resources. The listener gets onSuccess
                // but no onStart, and only the mode is persisted, not the path.
                this.mSkinResourceHelper.setIsDefaultSkin(true);
                this.mResources = this.mContext.getResources();
                this.mSkinResourceHelper.setResources(this.mResources);
                this.mSkinResourceHelper.resetThemeColor();
                this.mThemeMode = i;
                if (listener != null) {
                    listener.onSuccess();
                }
                notifySkinUpdate(true);
                SPHelperTemp.getInstance().setInt(SP_THEME_MODE, this.mThemeMode);
                return;
            } else {
                // The requested mode is already active, so the listener gets no callback.
                return;
            }
        }
        if (i != this.mThemeMode) {
            load(str, i, listener);
        }
    }

    public void setThemeUiMode(int i) {
        this.mThemeUiMode = i;
    }

    public void switchDarkMode(int i) {
        if (!isThemeChange(i)) {
            return;
        }
        // Recorded before the branches, so a repeat of the same value is rejected by isThemeChange
        // on the next call.
        setThemeUiMode(i);
        if (isDarkTheme()) {
            getInstance().setLastSkin(VolleyLoader.getInstance().getCurrSkinName());
            // The night skin is kept as zy.skin in the night skin unzip directory and copied from
            // assets only when it is missing.
            String skinPath = FileDownloadConfig.getSkinUnzipDstPath(ITheme.NIGHT_SKIN_NAME) + File.separator + "zy.skin";
            if (!FILE.isExist(skinPath)) {
                Util.copy(IreaderApplication.getInstance(), "night.skin", FileDownloadConfig.getSkinUnzipDstPath(ITheme.NIGHT_SKIN_NAME) + File.separator, "zy.skin");
            }
            getInstance().setThemeMode(4, skinPath, new SkinLoadListener() {
                @Override // unnamed.SkinLoadListener
                public void onStart() {
                }

                @Override // unnamed.SkinLoadListener
                public void onSuccess() {
                    ConfigMgr.getInstance().getGeneralConfig().changeReaderSkinTo(ITheme.NIGHT_SKIN_NAME);
                    VolleyLoader.getInstance().switchSkinName(ConfigMgr.getInstance().getGeneralConfig().mReaderSkin);
                    CONSTANT.NAVIGATION_BAR_COLOR_LIGHT = Util.getColor(R.color.color_common_navigation_bar);
                    CONSTANT.NAVIGATION_BAR_COLOR_DARK = Util.getColor(R.color.color_main_tab_bg);
                }

                @Override // unnamed.SkinLoadListener
                public void onFailed() {
                }
            });
            return;
        } else if (!getInstance().getLastSkin().equals(ITheme.DEFAULT_SKIN_NAME) && !getInstance().getLastSkin().equals(ITheme.NIGHT_SKIN_NAME)) {
            getInstance().setThemeMode(4, getInstance().getLastSkinPath(), new SkinLoadListener() {
                @Override // unnamed.SkinLoadListener
                public void onStart() {
                }

                @Override // unnamed.SkinLoadListener
                public void onSuccess() {
                    ConfigMgr.getInstance().getGeneralConfig().changeReaderSkinTo(getInstance().getLastSkin());
                    CONSTANT.NAVIGATION_BAR_COLOR_LIGHT = Util.getColor(R.color.color_common_navigation_bar);
                    CONSTANT.NAVIGATION_BAR_COLOR_DARK = Util.getColor(R.color.color_main_tab_bg);
                }

                @Override // unnamed.SkinLoadListener
                public void onFailed() {
                    // The skin did not load: the app's own resources come back, and this listener's
                    // onSuccess sets the reader skin and bar colours as it did before.
                    getInstance().setThemeMode(0, null, this);
                }
            });
        } else {
            // Resets to the app's resources synchronously when a skin is active, then queues the
            // bundled zy.skin load. That load finishes after changeReaderSkinTo below has already
            // run.
            getInstance().setThemeMode(0, null, new SkinLoadListener() {
                @Override // unnamed.SkinLoadListener
                public void onStart() {
                }

                @Override // unnamed.SkinLoadListener
                public void onSuccess() {
                    CONSTANT.NAVIGATION_BAR_COLOR_LIGHT = Util.getColor(R.color.color_common_navigation_bar);
                    CONSTANT.NAVIGATION_BAR_COLOR_DARK = Util.getColor(R.color.color_main_tab_bg);
                }

                @Override // unnamed.SkinLoadListener
                public void onFailed() {
                }
            });
            getInstance().setThemeMode(4, "asset://zy.skin", new SkinLoadListener() {
                @Override // unnamed.SkinLoadListener
                public void onStart() {
                }

                @Override // unnamed.SkinLoadListener
                public void onSuccess() {
                    CONSTANT.NAVIGATION_BAR_COLOR_LIGHT = Util.getColor(R.color.color_common_navigation_bar);
                    CONSTANT.NAVIGATION_BAR_COLOR_DARK = Util.getColor(R.color.color_main_tab_bg);
                }

                @Override // unnamed.SkinLoadListener
                public void onFailed() {
                }
            });
            ConfigMgr.getInstance().getGeneralConfig().changeReaderSkinTo(getInstance().getLastSkin());
            return;
        }
    }

    public void updateEnableNight() {
        // Acts only when the preference file theme_bg_yejian7.xml exists under the prefs
        // directory.
        if (!FILE.isExist(PATH.getSharePrefsDir() + "theme_bg_yejian7.xml")) {
            return;
        }
        // Proceeds only when the user has not set night mode by hand, the reading theme starts
        // with one of the two prefixes, and either night is disabled in the general config or it
        // was already marked as set by dark mode.
        if (!SPHelperTemp.getInstance().getBoolean("sp_user_set_night_mode", false) && ((ConfigMgr.getInstance().getReadConfig().mUseTheme.startsWith("theme_pager") || ConfigMgr.getInstance().getReadConfig().mUseTheme.startsWith("theme_bg_yejian7")) && (!ConfigMgr.getInstance().getGeneralConfig().mEnableNight || SPHelperTemp.getInstance().getBoolean("sp_user_set_night_mode_by_dark", false)))) {
            SPHelperTemp.getInstance().setBoolean("sp_user_set_night_mode_by_dark", true);
            // The change must run on the main thread. Off it, the change goes through the current
            // activity, and it is skipped when no activity is current or the activity is
            // finishing.
            if (APP.isMainThread()) {
                updateEnableNightInMainThread();
                return;
            }
            Activity currActivity = APP.getCurrActivity();
            if (currActivity == null || currActivity.isFinishing()) {
                return;
            }
            currActivity.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    ThemeManager.this.updateEnableNightInMainThread();
                }
            });
        }
    }

    public void updateEnableNightInMainThread() {
        // The ConfigChanger is created on first use and reused afterwards; night mode is set to
        // the current isDarkTheme result.
        if (this.mConfigChanger == null) {
            this.mConfigChanger = new ConfigChanger();
        }
        ConfigChanger configChanger = this.mConfigChanger;
        if (configChanger != null) {
            configChanger.enableNightMode(isDarkTheme(), false);
        }
    }
}
