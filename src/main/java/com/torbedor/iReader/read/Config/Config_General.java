/*
 * Keeps app-wide settings in public fields backed by the GeneralSetting preferences file. load()
 * builds a fresh object and fills its fields from stored keys, using defaults where a key is
 * missing. Each change or enable method sets its field and then writes the same value back through
 * Util.setSetting, so memory and storage match after the call. ConfigMgr hands out the shared
 * instance through getGeneralConfig(), and isEnableNight reads the night flag from that shared
 * instance rather than from the object it is called on. saveAllSetting writes a subset of the
 * fields to a stream as key/value pairs.
 */
package com.torbedor.iReader.read.Config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.Utils;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.theme.ITheme;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;

import java.io.IOException;
import java.io.OutputStream;

import unnamed.DFFMHelper;
import unnamed.StorageUtil;

public class Config_General {

    public final static String DEFAULT_FILE = "GeneralSetting";

    /**
     * Every instance opens the same named file, so writes from any instance land in one store;
     * load() opens the file again locally to read it.
     */
    public SharedPreferences prefs = APP.getAppContext().getSharedPreferences(DEFAULT_FILE, APP.getPreferenceMode());

    public boolean mDisableCover;

    public boolean mDisableAnimation;

    public boolean mDisableBookShelfCoverFlow;

    public String mBookShlefCurrClass;

    /**
     * Kept as one string; the default is a one-element list literal, and changeBookShelfClassList
     * stores whatever string it is given.
     */
    public String mBookShlefClassList;

    public boolean mAutoNightSwitch;

    public boolean mEnableNight;

    /**
     * After load() this is always one of ConfigMgr.mValideThemes, but changeReadStyleRec stores
     * its argument without that check.
     */
    public String mReadCurrStyle;

    public boolean mEnableDebugDrawRenderArea;

    public boolean mEnableDebugDrawMarginArea;

    public boolean mEnableDebugDrawSectArea;

    public boolean mEnableDebugDrawLineArea;

    public String mReaderSkin;

    public int mRestInterval;

    public int mRecentListSortType;

    public int mRecentListFilterType;

    /**
     * load() and disableOnlineCover both use the preference key OnlineShowImage for this field.
     */
    public boolean mDisableOnlineCover;

    public String mLastBrowseDir;

    public String mBackupPath;

    public int mScreenOrientation;

    public int mFileBrowserSortType;

    public int mFileBrowserFilterType;

    public boolean mMaxReadMode;

    public boolean mEnableShowOptionMenu;

    public boolean mIsShowUpdateInfo;

    public int mScreenBrightnessStep;

    public boolean mEnablePush;

    public boolean mEnableMsgBanner;

    public String mAppLockPassword;

    public boolean mEnableAppLock;

    public boolean mAutoDownloadFont; // 是否自动下载字体

    /**
     * Fields not read here, such as mRestInterval, mScreenBrightnessStep and mIsShowUpdateInfo,
     * keep their Java defaults of 0, false or null.
     */
    public static final Config_General load() {
        Config_General geneConfig = new Config_General();
        SharedPreferences prefs = APP.getAppContext().getSharedPreferences(DEFAULT_FILE, APP.getPreferenceMode());
        geneConfig.mRecentListSortType = Util.getIntValue(prefs, "RecentListSortType", 0); // 书架排序方式
        geneConfig.mRecentListFilterType = Util.getIntValue(prefs, "RecentListFilterType", 0);// 书架筛选方式

        geneConfig.mFileBrowserSortType = Util.getIntValue(prefs, "FileBrowserSortType", 0);// 本地文件排序方式
        geneConfig.mFileBrowserFilterType = Util.getIntValue(prefs, "FileBrowserFilterType", 8);// 本地文件筛选方式

        geneConfig.mScreenOrientation = Util.getIntValue(prefs, "ScreenOrientation", 2);
        // StorageUtil supplies the default at load time, and it is used only when no BackupPath is
        // stored.
        geneConfig.mBackupPath = Util.getStrValue(prefs, "BackupPath", StorageUtil.getStorageDir()); // 备份路径
        geneConfig.mLastBrowseDir = Util.getStrValue(prefs, "LastBrowseDir", "/"); // 本地浏览，默认根目录
        geneConfig.mEnableDebugDrawRenderArea = prefs.getBoolean("EnableDrawRenderArea", false);  // 默认全关闭
        geneConfig.mEnableDebugDrawMarginArea = prefs.getBoolean("EnableDrawMarginArea", false);
        geneConfig.mEnableDebugDrawSectArea = prefs.getBoolean("EnableDrawSectArea", false);
        geneConfig.mEnableDebugDrawLineArea = prefs.getBoolean("EnableDrawLineArea", false);
        geneConfig.mDisableAnimation = prefs.getBoolean("DisableAntimation", true); // 默认关闭翻页动画
        geneConfig.mDisableCover = prefs.getBoolean("DisableShelfCover", false);
        geneConfig.mDisableBookShelfCoverFlow = prefs.getBoolean("DisableCoverFlow", false);
        geneConfig.mDisableOnlineCover = prefs.getBoolean("OnlineShowImage", false);
        geneConfig.mReaderSkin = Util.getStrValue(prefs, "ReaderTheme", ITheme.DEFAULT_SKIN_NAME); // 阅读器皮肤，默认跟随ITheme
        geneConfig.mBookShlefClassList = Util.getStrValue(prefs, "BookShlefClassList", "[{className:全部图书,classType:0}]"); // 书架分类
        geneConfig.mBookShlefCurrClass = Util.getStrValue(prefs, "BookShlefClassName", "全部图书"); // 默认全部图书分类

        geneConfig.mAutoNightSwitch = prefs.getBoolean("AutoNightMode", false); // 自动夜间选项
        geneConfig.mEnableNight = prefs.getBoolean("EnableNight", false);       // 夜间模式，默认关闭

        geneConfig.mReadCurrStyle = Util.getStrValue(prefs, "ReadStyleRec", "theme_pager"); // 阅读样式，无效时回退到默认样式
        // For example, a stored ReadStyleRec of theme_custom fails the check and becomes
        // theme_pager; the corrected value is kept in memory only and is not written back.
        if (!ConfigMgr.isValidedThemes(geneConfig.mReadCurrStyle)) {
            geneConfig.mReadCurrStyle = "theme_pager";
        }

        geneConfig.mEnablePush = prefs.getBoolean("EnablePush", true); // 默认接受推送
        geneConfig.mEnableMsgBanner = prefs.getBoolean("EnableMsgBanner", true); // 默认展示消息Banner

        geneConfig.mEnableAppLock = prefs.getBoolean("EnableAppLock", false); // 默认关闭应用锁

        geneConfig.mAutoDownloadFont = prefs.getBoolean("atuo_download_font", false); // 默认不自动下载字体
        return geneConfig;
    }

    /**
     * Wipes every key in GeneralSetting synchronously through commit(), which the lint suppression
     * allows; the fields of this object keep their old values until load() runs again.
     */
    @SuppressLint("ApplySharedPref")
    public void reset() {
        prefs.edit().clear().commit();
    }

    // 是否是夜间模式；系统为深色主题时，还需当前页面允许深色下的夜间模式
    public boolean isEnableNight(Context context) {
        // The dark-theme branch needs both the version check in Utils and a dark system theme; in
        // every other case the stored flag alone decides.
        if (Utils.isAboveEmui10() && ThemeManager.getInstance().isDarkTheme()) {
            boolean isDarkTheme = false;

            if (ThemeManager.getInstance().isDarkTheme()) {
                // The page's permission starts from the activity, is replaced by the top cover
                // fragment's when one exists, and is then ANDed with mEnableNight. Example: night
                // enabled, activity allows, top fragment refuses, result false. A null or
                // non-ActivityBase context leaves the result false whatever the flag says.
                if (null != context && context instanceof ActivityBase) {
                    isDarkTheme = ((ActivityBase) context).isEnableNightModeWhenDark();
                    if (((ActivityBase) context).getCoverFragmentManager() != null && ((ActivityBase) context).getCoverFragmentManager().getTopFragment() != null) {
                        isDarkTheme = ((ActivityBase) context).getCoverFragmentManager().getTopFragment().isEnableNightModeWhenDark();
                    }
                    isDarkTheme = ConfigMgr.getInstance().getGeneralConfig().mEnableNight && isDarkTheme;
                }

                return isDarkTheme;
            } else {
                return ConfigMgr.getInstance().getGeneralConfig().mEnableNight;
            }
        } else {
            return ConfigMgr.getInstance().getGeneralConfig().mEnableNight;
        }
    }

    /**
     * DFFMHelper is told first on every call. isMove must be computed before the field is
     * overwritten, so observers get notifyNightChange only on a real change, such as false to
     * true, while the value is written to storage every time.
     */
    public void changeNight(boolean enbaleNight) {
        DFFMHelper.getInstance().changeNight(enbaleNight);
        boolean isMove = mEnableNight != enbaleNight;
        mEnableNight = enbaleNight;
        Util.setSetting(prefs, "EnableNight", mEnableNight);
        if (isMove) {
            GlobalObserver.getInstance().notifyNightChange();
        }
    }

    public void enableAutoNightMode(boolean mode) {
        mAutoNightSwitch = mode;
        Util.setSetting(prefs, "AutoNightMode", mAutoNightSwitch);
    }

    public void changeRecentListSortTypeTo(int sortType) {
        mRecentListSortType = sortType;
        Util.setSetting(prefs, "RecentListSortType", mRecentListSortType);
    }

    public void changeRecentListFilterTypeTo(int filterType) {
        mRecentListFilterType = filterType;
        Util.setSetting(prefs, "RecentListFilterType", mRecentListFilterType);
    }

    public void changeBookShelfCurrClass(String bookShelfClassName) {
        mBookShlefCurrClass = bookShelfClassName;
        Util.setSetting(prefs, "BookShlefClassName", mBookShlefCurrClass);
    }

    public void changeBookShelfClassList(String bookShelfClassList) {
        mBookShlefClassList = bookShelfClassList;
        Util.setSetting(prefs, "BookShlefClassList", mBookShlefClassList);
    }

    public void changeReadStyleRec(String style) {
        mReadCurrStyle = style;
        Util.setSetting(prefs, "ReadStyleRec", mReadCurrStyle);
    }

    public void enableDebugDrawRenderArea(boolean enable) {
        mEnableDebugDrawRenderArea = enable;
        Util.setSetting(prefs, "EnableDrawRenderArea", mEnableDebugDrawRenderArea);
    }

    public void enableDebugDrawMarginArea(boolean enable) {
        mEnableDebugDrawMarginArea = enable;
        Util.setSetting(prefs, "EnableDrawMarginArea", mEnableDebugDrawMarginArea);
    }

    public void enableDebugDrawSectArea(boolean enable) {
        mEnableDebugDrawSectArea = enable;
        Util.setSetting(prefs, "EnableDrawSectArea", mEnableDebugDrawSectArea);
    }

    public void enableDebugDrawLineArea(boolean enable) {
        mEnableDebugDrawLineArea = enable;
        Util.setSetting(prefs, "EnableDrawLineArea", mEnableDebugDrawLineArea);
    }

    public void disableAnimation(boolean disable) {
        mDisableAnimation = disable;
        Util.setSetting(prefs, "DisableAntimation", mDisableAnimation);
    }

    /**
     * Also hands the skin name to VolleyLoader, so the loader and the stored setting change
     * together in one call.
     */
    public void changeReaderSkinTo(String skinName) {
        mReaderSkin = skinName;
        VolleyLoader.getInstance().switchSkinName(skinName);
        Util.setSetting(prefs, "ReaderTheme", mReaderSkin);
    }

    /**
     * Writes the OnlineShowImage key, which is the key load() reads into mDisableOnlineCover.
     */
    public void disableOnlineCover(boolean disable) {
        mDisableOnlineCover = disable;
        Util.setSetting(prefs, "OnlineShowImage", disable);
    }

    public void disableBookShelfCoverFlow(boolean disable) {
        mDisableBookShelfCoverFlow = disable;
        Util.setSetting(prefs, "DisableCoverFlow", disable);
    }

    public void changeAutoDownloadFontSwitch(boolean isCheck) {
        mAutoDownloadFont = isCheck;
        Util.setSetting(prefs, "atuo_download_font", mAutoDownloadFont);
    }

    public void changeAppLockSwitch(boolean isCheck) {
        mEnableAppLock = isCheck;
        Util.setSetting(prefs, "EnableAppLock", mEnableAppLock);
    }

    public void changePush(boolean isCheck) {
        mEnablePush = isCheck;
        Util.setSetting(prefs, "EnablePush", isCheck);
    }

    public void changeMsgBanner(boolean isCheck) {
        mEnableMsgBanner = isCheck;
        Util.setSetting(prefs, "EnableMsgBanner", isCheck);
    }

    public void changeAppLockPassword(String md5) {
    }

    /**
     * Writes pairs in this fixed order through Util.saveSetting overloads; ScreenOrientation and
     * ScreenBrightnessStep go as strings, the other ints as ints. Fields not listed, such as
     * mAutoNightSwitch, mEnableAppLock, mAutoDownloadFont and the debug draw flags, are not
     * written. Stream failures reach the caller through the declared IOException.
     */
    public void saveAllSetting(OutputStream output) throws IOException {
        Util.saveSetting(output, "BackupPath", mBackupPath);
        Util.saveSetting(output, "LastBrowseDir", mLastBrowseDir);
        Util.saveSetting(output, "RecentListSortType", mRecentListSortType);
        Util.saveSetting(output, "RecentListFilterType", mRecentListFilterType);
        Util.saveSetting(output, "ScreenOrientation", String.valueOf(mScreenOrientation));
        Util.saveSetting(output, "FileBrowserSortType", mFileBrowserSortType);
        Util.saveSetting(output, "FileBrowserFilterType", mFileBrowserFilterType);
        Util.saveSetting(output, "ShowOptionMenu", mEnableShowOptionMenu);
        Util.saveSetting(output, "IsShowUpdateInfo", mIsShowUpdateInfo);
        Util.saveSetting(output, "ScreenBrightnessStep", String.valueOf(mScreenBrightnessStep));
        Util.saveSetting(output, "DisableShelfCover", mDisableCover);
        Util.saveSetting(output, "DisableAntimation", mDisableAnimation);
        Util.saveSetting(output, "DisableOnlineCover", mDisableOnlineCover);
        Util.saveSetting(output, "ReaderTheme", mReaderSkin);
        Util.saveSetting(output, "RestInterval", mRestInterval);
        Util.saveSetting(output, "DisableCoverFlow", mDisableBookShelfCoverFlow);
        Util.saveSetting(output, "BookShlefClassName", mBookShlefCurrClass);
        Util.saveSetting(output, "BookShlefClassList", mBookShlefClassList);
        Util.saveSetting(output, "EnableNight", mEnableNight);
        Util.saveSetting(output, "ReadStyleRec", mReadCurrStyle);
        Util.saveSetting(output, "EnablePush", mEnablePush);
        Util.saveSetting(output, "EnableMsgBanner", mEnableMsgBanner);
    }

}
