/*
 * Holds shared settings for file downloads: a global sequence counter, root folders, the database
 * path, a one-decimal number format, and helpers that map URLs and names to local file paths. Most
 * of the path helpers return "" for null or empty input. getDataRoot chooses a writable data
 * folder once and caches it.
 */
package com.torbedor.iReader.fileDownload;

import android.text.TextUtils;

import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.plugin.PluginUtil;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Sha256Util;

import java.io.File;
import java.text.DecimalFormat;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AppSecurityUtils;

public class FileDownloadConfig {

    /**
     * Shared by every FileDownload task to number tasks in creation order; it starts at 0, so the
     * first task gets 1.
     */
    public static final AtomicInteger SequenceGenerator = new AtomicInteger();

    public static final String DOWNLOAD_ROOT_PATH = PATH.getMarketDir();

    public static final String DOWNLOAD_ROOT_ICON_PATH = PATH.getCacheDir();

    /**
     * The database file lives in the market directory, next to the downloaded files.
     */
    public static final String DOWNLOAD_DB_PATH = PATH.getMarketDir() + "DB_FileDownload_1119.db";

    /**
     * Formats numbers with one decimal place, for example 3.14 becomes "3.1".
     */
    public static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.0");

    public static String cachedDataRoot;

    public static String getDataRoot() {
        // Once set, the cached path is reused without checking the folder again.
        if (!TextUtils.isEmpty(cachedDataRoot)) {
            return cachedDataRoot;
        }
        String path = PATH.getDataDataRoot();
        File file = new File(path);
        FILE.createDir(path);
        // The data root is used only if, after createDir, it exists and is both readable and
        // writable. Otherwise the app's private "root" directory (mode 0 is MODE_PRIVATE) is used,
        // with a trailing slash.
        if (file.exists() && file.canRead() && file.canWrite()) {
            cachedDataRoot = path;
        } else {
            cachedDataRoot = IreaderApplication.getInstance().getDir("root", 0).toString() + "/";
        }
        return cachedDataRoot;
    }

    /**
     * 下载图片全路径
     */
    public static final String getDownloadFullIconPath(String iconUrl) {
        if (iconUrl == null || iconUrl.equals("")) {
            return "";
        }
        // The icon file is named by the SHA-256 of the URL, so the same URL always maps to the
        // same file.
        return DOWNLOAD_ROOT_ICON_PATH + Sha256Util.getSha256(iconUrl);
    }

    public static final String getDownloadFullIconPathHashCode(String iconUrl) {
        if (iconUrl == null || iconUrl.equals("")) {
            return "";
        }
        // Uses String.hashCode, which can be negative and so can give a name like "-12345";
        // getDownloadFullIconByUrlPath computes the same path.
        return DOWNLOAD_ROOT_ICON_PATH + iconUrl.hashCode();
    }

    public static final String getDownloadFullIconByUrlPath(String urlPath) {
        if (urlPath == null || urlPath.equals("")) {
            return "";
        }
        return DOWNLOAD_ROOT_ICON_PATH + urlPath.hashCode();
    }

    /**
     * 不加前缀
     */
    public static final String getDownloadFullPathFix(String fileName) {
        // There is no null or empty check: a null name gives the root path followed by "null".
        return DOWNLOAD_ROOT_PATH + fileName;
    }

    /**
     * 解压路径
     */
    public static final String getFontUnzipDstPath(String fontName) {
        if (fontName == null || fontName.equals("")) {
            return "";
        }
        // The result always ends in .ttf inside the font directory.
        return PATH.getFontDir() + fontName + ".ttf";
    }

    /**
     * 下载全路径
     */
    public static final String getDownloadFullPath(String downloadURL) {
        return getDownloadFullPath(true, downloadURL);
    }

    /**
     * 下载全路径
     */
    public static final String getDownloadFullPath(boolean addTime, String downloadURL) {
        if (downloadURL == null || downloadURL.equals("")) {
            return "";
        }
        String tempPath = null;
        // The flag only enables the plugin special cases; with false, every URL takes the default
        // branch below.
        if (addTime) {
            try {
                // For this plugin the plugin folder is created and its zip path is returned as is,
                // without the apk suffix rule.
                if (downloadURL.equalsIgnoreCase("pluginwebdiff_pdf")) {
                    FILE.createDir(PluginUtil.getPlugDir(downloadURL));
                    tempPath = PluginUtil.getZipPath(downloadURL);
                    return tempPath;
                } else if (downloadURL.equalsIgnoreCase("plugin_tts")
                        || downloadURL.equalsIgnoreCase("plugin_dict2")) {
                    // The other two plugin names download into an iDown folder under the data
                    // root.
                    boolean isApk = FILE.isApk(downloadURL);
                    FILE.createDir(getDataRoot() + "iDown/");
                    tempPath = getDataRoot() + "iDown/" + AppSecurityUtils.getFileName(downloadURL);

                    if (isApk) {
                        if (tempPath.endsWith("apki")) {
                            return tempPath;
                        } else {
                            return tempPath + "i";
                        }
                    }

                    return tempPath;
                }
            } catch (Exception e) {
                // An exception in a plugin branch falls through to the default path below.
                LOG.e(e);
            }
        }

        boolean isApk = FILE.isApk(downloadURL);

        tempPath = DOWNLOAD_ROOT_PATH + AppSecurityUtils.getFileName(downloadURL);
        // APK paths get an "i" appended unless they already end in "apki": x.apk becomes x.apki,
        // while x.apki is left unchanged.
        if (isApk) {
            if (tempPath.endsWith("apki")) {
                return tempPath;
            } else {
                return tempPath + "i";
            }
        }
        return tempPath;
    }

    public static final String getSkinUnzipDstPath(String name) {
        if (name == null || name.equals("")) {
            return "";
        }
        return PATH.getSkinDir() + name;
    }

}
