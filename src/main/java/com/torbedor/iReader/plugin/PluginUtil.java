/*
 * Gathers static helpers for plugin packages: it maps a plugin key to its directory, package,
 * native-library, zip, diff and dex-cache paths, reads and writes the per-plugin "pathinfo" file
 * that names the current unpacked version folder, and deletes plugin files. Most path helpers
 * first classify the key by prefix with isWebPlugin and isHotFix, and that choice decides both the
 * base directory and whether the package ends in ".apk" or ".jar". getPathInfo and writePathInfo
 * share pathInfoCache, so a value written or read once is later served from memory instead of
 * disk. Other helpers map resource-id codes to plugin keys, load resources from a plugin package,
 * look up the newest listed plugin version, and set window or activity animations.
 */
package com.torbedor.iReader.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.PluginUtil2;
import unnamed.SlideDataManager;
import unnamed.SlideItem;
import unnamed.SlideChild;
import unnamed.ZipUtil2;

public class PluginUtil {
    public static int unsetIndex = -1;
    //插件包后缀名
    public static final String PLUGIN_SUFF = ".i";
    public static final String PLUGIN_APK_SUFF = ".jar";
    public static final String PLUGINWEB_APK_SUFF = ".apk";
    public static final String PLUGIN_BOOKSTORE_CONFIG = "BookstoreConfig";
    /**
     * Resolves to "assets/BookstoreConfig.txt".
     */
    public static final String PLUGIN_BOOKSTORE_CONFIG_FILE = "assets/" + PLUGIN_BOOKSTORE_CONFIG + ".txt";
    public static final String PLUGIN_MAINIFEST_FILE = "plugin.meta";
    public static final String PLUGIN_LIB_PATH = "pathinfo";

    public static final String DOWNLOAD_DB_NAME = "ireader_download";
    public static int DB_VERSION = 1;

    public static final String MAIN = "main";
    public static final String COMMON_PLUGIN_MAIN_CLASS = "com.torbedor.common.plugin.CommonPlugin";
    //英文标识
    //字典插件
    public static final String EXP_DICT = "plugin_dict2";
    public static final String EXP_DICT_OLD = "plugin_dict";
    public static final String EXP_DICT_SP_KEY_VER = "plugin_dict2_version";
    public static final String EXP_OFFICE = "plugin_office";
    public static final String EXP_TTS = "plugin_tts";
    public static final String EXP_PDF = "plugin_pdf";
    public static final String EXP_PDF_NEW = "pluginwebdiff_pdf";
    public static final String EXP_CONFIG = "pluginwebdiff_confighuawei";
    public static final String EXP_NET = "net";
    public static final String EXP_SEARCH = "pluginweb_search";
    public static final String EXP_BOOKSTORE = "pluginwebdiff_bookstore";
    public static final String EXP_BOOKSTORE2 = "pluginwebdiff_bookstore2";
    public static final String EXP_BOOKSTORE3 = "pluginwebdiff_bookstore3";
    public static final String EXP_MINE = "pluginwebdiff_minehuawei";
    public static final String EXP_MOVIE = "pluginwebdiff_movie";
    public static final String EXP_DRAMA = "pluginwebdiff_drama";
    public static final String EXP_PPS_AD = "ad";
    public static final String EXP_AD = "pluginwebdiff_ad";
    public static final String EXP_GAME = "pluginwebdiff_game";
    public static final String EXP_CATEGORY = "pluginwebdiff_bookcategory";
    public static final String EXP_CIRCLEDETAIL = "pluginwebdiff_group";
    public static final String EXP_VIDEO = "pluginwebdiff_video";
    public static final String EXP_BOOKSHELFCARD = "pluginwebdiff_bookshelfcard";
    public static final String EXP_COMMON = "pluginwebdiff_common";
    public static final String EXP_LIGHT_GLANCE = "pluginwebdiff_lightglancehuawei";
    public static final String EXP_UI = "pluginwebdiff_ui";
    public static final String EXP_ZXING = "pluginwebdiff_zxing";
    public static final String EXP_BOOKDETAIL = "pluginwebdiff_bookdetail";
    public static final String CRASH_TIME = "hotfix_crash_time";
    public static final String EXP_CLASS = "hotfix_class";
    public static final String EXP_DEFAULT_FILENAME = "ireader_default_path";
    public static final String EXP_MORE_FILENAME = "ireader_more_path";
    //插件下的相应类全路径
    public static final String BOOKDETAIL_MAIN_CLASS = "com.torbedor.iReader.bookDetail.ui.fragment.BookDetailFragment";
    public static final String PDF_MAIN_CLASS = "com.torbedor.iReader.PDF2.ui.ActivityPDF2";

    //cpu架构
    public static final int CPU_AMR = 1;
    public static final int CPU_X86 = 2;
    public static final int CPU_MIPS = 3;

    //插件类型
    public static final int EXP_OTHER = 4;
    public static final int EXP_TYPE_FONT = 1;
    public static final int EXP_TYPE_SKIN = 2;
    public static final int EXP_TYPE_COMP = 3;

    //插件编号
    public static final int PLUGIN_PDF = 1;
    public static final int PLUGIN_TTS = 2;
    public static final int PLUGIN_DICT = 3;
    public static final int PLUGIN_OFFICE = 4;
    public static final int PLUGIN_WEB = 5;
    public static final int NO_VERSION = 0;

    //避免每次都去请求IO的缓存
    public static Map<String, String> pathInfoCache = new ConcurrentHashMap<>();
    /**
     * Because "pluginwebdiff" itself begins with "pluginweb", keys with either prefix count as web
     * plugins in isWebPlugin.
     */
    public static final String EXP_PLUG_HOT_FIX_PREFIX = "hotfix";
    public static final String EXP_PLUG_WEB_DIFF_PREFIX = "pluginwebdiff";
    public static final String EXP_PLUG_WEB_PREFIX = "pluginweb";

    public static String getFinalSoName(String so, String key) {
        return PluginUtil2.getFinalSoName(so, key);
    }

    /**
     * Web and hotfix keys, plus the TTS and dictionary keys, go under the inside plugin path;
     * every other key goes under the plugin base dir. For example "pluginwebdiff_bookstore" begins
     * with "pluginweb", so it resolves to the inside plugin path + "pluginwebdiff_bookstore/". The
     * result always ends with a slash, which the path builders below depend on when they append
     * file names.
     */
    public static String getPlugDir(String key) {
        boolean isWebPlugin = isWebPlugin(key);
        boolean isHotFix = isHotFix(key);
        String plugDir;
        if (isWebPlugin || isHotFix) {
            plugDir = PATH.getInsidePluginPath() + key + "/";
        } else if (EXP_TTS.equals(key) || EXP_DICT.equals(key)) {
            plugDir = PATH.getInsidePluginPath() + key + "/";
        } else {
            plugDir = PATH.getPluginBaseDir() + key + "/";
        }
        return plugDir;
    }

    /**
     * A null or empty key returns false instead of throwing.
     */
    public static boolean isWebPlugin(String key) {
        return !TextUtils.isEmpty(key) && key.startsWith(EXP_PLUG_WEB_PREFIX);
    }

    /**
     * Only the EXP_BOOKSTORE key returns true; a null key gives false because equals is called on
     * the constant.
     */
    public static boolean isAutoUpdatePlugin(String key) {
        if (EXP_BOOKSTORE.equals(key)){
            return true;
        }
        return false;
    }

    /**
     * Any key starting with "hotfix" matches, including the CRASH_TIME and EXP_CLASS constants.
     */
    public static boolean isHotFix(String key) {
        return !TextUtils.isEmpty(key) && key.startsWith(EXP_PLUG_HOT_FIX_PREFIX);
    }

    /**
     * 获取apk以及so的存储路径
     */
    public static String getInsidePlugDir(String key) {
        String plugDir = null;
        // Unlike getPlugDir, this always uses the inside plugin path, whatever the key's prefix.
        plugDir = PATH.getInsidePluginPath() + key + "/";
        return plugDir;
    }

    public static String getLibFileInside(String key) {
        // The version folder comes from getPathInfo, the same value writePathInfo stores for this
        // key.
        String apkPath = getInsidePlugDir(key) + getPathInfo(key) + "/" + getLibFile(getCpuArchitecture(), key);
        return apkPath;
    }

    /**
     * The pathInfo argument is used as given rather than read through getPathInfo. For example web
     * key "pluginwebdiff_pdf" with pathInfo "3" gives the inside plugin path +
     * "pluginwebdiff_pdf/3.apk"; a key with neither prefix would end in ".jar" under its
     * getPlugDir folder.
     */
    public static String getAPKPath(String key, String pathInfo) {
        String apkPath = null;
        if (isWebPlugin(key) || isHotFix(key)) {
            apkPath = getPlugDir(key) + pathInfo + PLUGINWEB_APK_SUFF;
        } else {
            apkPath = getPlugDir(key) + pathInfo + PLUGIN_APK_SUFF;
        }
        return apkPath;
    }

    /**
     * Same layout as the two-argument form, but the version folder name is taken from getPathInfo.
     */
    public static String getAPKPath(String key) {
        String apkPath = null;
        if (isWebPlugin(key) || isHotFix(key)) {
            apkPath = getPlugDir(key) + getPathInfo(key) + PLUGINWEB_APK_SUFF;
        } else {
            apkPath = getPlugDir(key) + getPathInfo(key) + PLUGIN_APK_SUFF;
        }
        return apkPath;
    }

    public static String getLibFileInside(String key, String pathinfo) {
        // Same layout as getLibFileInside(String), with the version folder passed in so no
        // pathinfo lookup takes place.
        return PATH.getInsidePluginPath() + key + "/" + pathinfo + "/" + getLibFile(getCpuArchitecture(), key);
    }

    public static String getLibFile(int cpuIndex, String key) {
        String libPath = "lib/arm64-v8a";
        return libPath;
    }

    public static int getCpuArchitecture() {
        return CPU_AMR;
    }

    /**
     * For web and hotfix keys the zip sits inside the plugin's own directory and is named after
     * the key, so "pluginweb_search" gives its plugin dir + "pluginweb_search"; other keys use the
     * download location from FileDownloadConfig.
     */
    public static String getZipPath(String id) {
        String filePath = null;
        boolean isWebPlugin = isWebPlugin(id);
        boolean isHotFix = isHotFix(id);
        if (isWebPlugin || isHotFix) {
            filePath = getPlugDir(id) + id;
        } else {
            filePath = FileDownloadConfig.getDownloadFullPath(id);
        }
        return filePath;
    }

    @SuppressLint("SdCardPath")
    public static String getCrashTimeFilePath(Context context) {
        // getExternalCacheDir returns null when external storage is unavailable and
        // getCanonicalPath can throw IOException; catching Throwable covers both and falls back to
        // a fixed cache path built from the package name.
        try {
            return context.getExternalCacheDir().getCanonicalPath() + File.separator + CRASH_TIME;
        } catch (Throwable e) {
            //正常情况不会到这的
            return "/sdcard/Android/data/" + context.getPackageName() + "/cache/" + CRASH_TIME;
        }
    }

    public static String getOldVersionZipPath(String key) {
        // Older packaging layout: key + ".i" directly in the plugin base dir rather than inside a
        // per-key folder.
        String filePath = PATH.getPluginBaseDir() + key + PLUGIN_SUFF;
        return filePath;
    }

    public static String getDexCacheFilePath(String key, String desc) {
        // Calling this also creates the cache directory as a side effect, through
        // getDexCacheParentDirectPath.
        return getDexCacheParentDirectPath(key) + desc + ".dex";
    }

    /**
     * 已统一为斜杠结尾
     *
     * @return getDexCacheParentDirectPath
     */
    public static String getDexCacheParentDirectPath(String key) {
        String dexCacheParentFile;
        if (TextUtils.isEmpty(key)) {
            dexCacheParentFile = PATH.getDexCacheParentDirectPath();
        } else {
            dexCacheParentFile = PATH.getDexCacheParentDirectPath() + key + "/";
        }
        // The directory is created here so callers can write straight to the returned path; a null
        // or empty key uses the shared root instead of a per-key subfolder.
        if (!FILE.isDirExist(dexCacheParentFile)) {
            FILE.createDirWithFile(dexCacheParentFile);
        }
        return dexCacheParentFile;
    }

    public static String getDiffZipPath(String id) {
        // The diff file sits beside the full zip, its name being the zip path with ".diff"
        // appended.
        return getZipPath(id) + ".diff";
    }

    // remove dir
    public static void deleteDirectory(File dir) {
        // Plain files and missing paths are ignored here; use deleteFile for a single file.
        if (!dir.isDirectory()) {
            return;
        }
        File[] fs = dir.listFiles();
        // Children are removed depth-first so each directory is already emptied when deleteFile
        // reaches it.
        for (File file : fs) {
            if (file.isDirectory()) {
                deleteDirectory(file);
            } else {
                deleteFile(file);
            }
        }
        deleteFile(dir);
    }

    // remove file
    public static void deleteFile(File file) {
        try {
            // The file is first renamed to its canonical path with the current millisecond time
            // appended, and that renamed file is deleted; the results of renameTo and delete are
            // not checked, and an IOException from getCanonicalPath is swallowed.
            File to = new File(file.getCanonicalPath() + System.currentTimeMillis());
            file.renameTo(to);
            to.delete();
        } catch (IOException e) {
        }

    }

    /**
     * 解压监控-插件解压
     */
    public static boolean unZipPlugin(String key, String pathInfo) {
        // Unpacks the zip from getZipPath into the getPlugDir folder for the key; pathInfo is
        // passed through to ZipUtil2, whose boolean result is returned.
        return new ZipUtil2().unzipForPlugin(key, pathInfo, getZipPath(key), PluginUtil.getPlugDir(key), true);
    }

    public static void deleteFilesInDirectory(String path) {
        File file = new File(path);
        File[] contentFiles = file.listFiles();
        // listFiles returns null when the path is missing or not a directory, so that case returns
        // quietly.
        if (contentFiles == null) {
            return;
        }
        for (File c : contentFiles) {
            // Only plain files are deleted; subdirectories and their contents are left in place.
            if (c.isFile()) {
                deleteFile(c);
            }
        }
    }

    /**
     * 动画:底部弹窗
     */
    public static void activityBottomIn(Activity activity) {
        // Wraps overridePendingTransition, which takes effect when called right after
        // startActivity or finish.
        Util.overridePendingTransition(activity, R.anim.options_panel_enter, R.anim.options_panel_out);
    }

    public static void activityRightInRightOut(Activity activity) {
        Util.overridePendingTransition(activity, R.anim.push_right_in, R.anim.push_right_out);
    }

    public static void activityLeftInLeftOut(Activity activity) {
        Util.overridePendingTransition(activity, R.anim.push_left_in, R.anim.push_left_out);
    }

    public static void closeNavigationBar(Activity activity) {
        // Fully hiding the navigation bar needs both device immersive support and the reader's
        // mEnableShowImmersive setting; otherwise, on a device with a navigation bar,
        // SYSTEM_UI_FLAG_LOW_PROFILE only dims it.
        if (DeviceInfor.isCanImmersive(IreaderApplication.getInstance()) && ConfigMgr.getInstance().getReadConfig().mEnableShowImmersive) {
            SystemBarUtil.setNavVisibility(false, activity);
        } else if (DeviceInfor.hasNavigationBar(activity.getApplicationContext())) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }

    public static void createDir(String path) {
        FILE.createDir(path);
    }

    /**
     * 写出到插件指定路径下meta下 path info
     */
    public static boolean writePathInfo(String key, String result) {
        boolean isSuc = false;
        // The file lives in getPlugDir(key), so that directory must already exist; if it does not,
        // createNewFile throws, the error is logged and false is returned.
        String path = getPlugDir(key) + PLUGIN_LIB_PATH;
        File file = new File(path);
        FileOutputStream out = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            out = new FileOutputStream(file);
            // getBytes uses the platform default charset while getPathInfo decodes as UTF-8; on
            // Android the default charset is UTF-8.
            out.write(result.getBytes());
            isSuc = true;
        } catch (Exception e) {
            LOG.e(e);
            isSuc = false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LOG.e(e);
                }
            }
        }
        // The cache is updated only after a successful write, so later getPathInfo calls return
        // the new folder name from memory, and a failed write leaves any earlier cached value in
        // place.
        if (isSuc) {
            pathInfoCache.put(key, result);
        }
        return isSuc;
    }

    /**
     * 解析path info内容
     */
    public static String getPathInfo(String key) {
        // A cached entry wins over the file, so changes made to the pathinfo file by other means
        // are not seen while the key stays cached.
        if (pathInfoCache != null && pathInfoCache.containsKey(key)) {
            return pathInfoCache.get(key);
        }
        String path = getPlugDir(key) + PLUGIN_LIB_PATH;
        String result = null;
        BufferedInputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            // A missing file leaves result null; any read error is swallowed and also ends in null
            // unless bytes were already decoded.
            if (FILE.isExist(path)) {
                in = new BufferedInputStream(new FileInputStream(path));
                out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4 * 1024];
                int read = 0;
                // Reads 4 KB chunks until read returns -1, so a file of any length is captured
                // whole before decoding.
                while ((read = in.read(buffer, 0, buffer.length)) > -1) {
                    out.write(buffer, 0, read);
                }
                result = new String(out.toByteArray(), "UTF-8");
                out.close();
            }
        } catch (Exception e) {
        } finally {
            FILE.close(in);
            FILE.close(out);
        }
        // Only non-null results are cached, so a missing pathinfo file is checked again on every
        // call.
        if (!TextUtils.isEmpty(key) && pathInfoCache != null && result != null) {
            pathInfoCache.put(key, result);
        }
        return result;
    }

    public static void setBottomInWindowAnim(Window window) {
        window.setWindowAnimations(R.style.Animation_bottomIn);
    }

    public static Map<String, Boolean> booklistAddedMap = new HashMap<>();

    public static boolean isBooklistAdded(String key) {
        // An absent key gives false through the containsKey check before the Boolean is unboxed.
        if (booklistAddedMap.containsKey(key) && booklistAddedMap.get(key)) {
            return true;
        } else {
            return false;
        }
    }

    public static void setBooklistAdded(String key) {
        booklistAddedMap.put(key, true);
    }

    public static boolean isPDF(String key) {
        // True only for EXP_PDF_NEW; the older EXP_PDF key returns false.
        if (PluginUtil.EXP_PDF_NEW.equals(key)) {
            return true;
        } else {
            return false;
        }
    }

    public static void setBookDetailWindowAnim(Window window) {
        window.setWindowAnimations(R.style.Animation_menuMore);
    }

    public static void setBookDetailWindowLeftAnim(Window window) {
        window.setWindowAnimations(R.style.Animation_menuMore_left);
    }
    public static void setBookDetailWindowBottomAnim(Window window) {
        window.setWindowAnimations(R.style.Animation_menuMore_bottom);
    }

    // 插件编号存放在资源 id 的高 8 位
    public static String getPluginNameByCode(int result){
        // The arithmetic shift keeps the top byte: 0x72000001 >> 24 = 0x72 = 114, which maps to
        // EXP_BOOKSTORE2. An id with the high bit set shifts to a negative value and, like any
        // unlisted code, falls to null.
        int key=result>>24;
        switch (key){
            case 114:
                return EXP_BOOKSTORE2;
            case 112:
                return EXP_BOOKSTORE3;
            case 115:
                return EXP_MINE;
            case 121:
                return EXP_SEARCH;
            case 123:
                return EXP_PDF_NEW;
            case 120:
                return EXP_CONFIG;
            case 124:
                return EXP_BOOKDETAIL;
            case 119:
                return EXP_CIRCLEDETAIL;
            case 125:
                return EXP_DRAMA;
            case 118:
                return EXP_BOOKSTORE;
            case 117:
                return EXP_BOOKSHELFCARD;
            case 116:
                return EXP_COMMON;
            default:
                return null;
        }
    }

    /**
     * Creates a fresh AssetManager, adds the plugin package found by getAPKPath through the hidden
     * addAssetPath method via reflection, and wraps it in a Resources object using the
     * application's display metrics and configuration. It returns null for an unknown code or when
     * any step throws.
     */
    public static Resources getPluginResource(int pluginKey) {
        Resources resources =null;
        try{
            String name=PluginUtil.getPluginNameByCode(pluginKey);
            if(!TextUtils.isEmpty(name)){
                AssetManager assetManager = AssetManager.class.newInstance();
                Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
                String apkPath=getAPKPath(name);
                addAssetPath.invoke(assetManager, apkPath);
                Resources superRes=IreaderApplication.getInstance().getResources();
                resources = new Resources(assetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());
            }
        }catch (Exception e){
            LOG.e(e);
        }
        return  resources;
    }

    public static double getPluginNewestVersion(String key) {
        double pluginNewestVersion = 0.0f;
        // An empty key, or a missing or empty plugin list, gives 0.0.
        if (TextUtils.isEmpty(key)) {
            return pluginNewestVersion;
        }
        SlideItem plugins = SlideDataManager.getInstance().getPluginList();
        if (plugins == null || plugins.isEmpty()) {
            return pluginNewestVersion;
        }
        // The first entry whose mName matches the key case-insensitively decides the result; a
        // version string that is not a number leaves 0.0 rather than trying later entries.
        for (SlideChild plugin : plugins.mArrayList) {
            if (plugin != null && key.equalsIgnoreCase(plugin.mName)) {
                try {
                    pluginNewestVersion = Double.parseDouble(plugin.mVersion);
                } catch (NumberFormatException e) {
                }
                break;
            }
        }
        return pluginNewestVersion;
    }
}
