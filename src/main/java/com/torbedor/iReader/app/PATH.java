package com.torbedor.iReader.app;

import android.content.Context;
import android.text.TextUtils;

import com.torbedor.iReader.tools.PathUtil;
import com.torbedor.iReader.tools.Sha256Util;

import java.io.File;

/**
 * The folders and file names of the reading core. Everything lies under the app's own storage:
 * the work folder PathUtil.getRootDir() + PRI_HW_ROOT_DIR (books, covers, fonts, caches shared
 * with the user) and the internal files folder (plugins, databases, private caches).
 * Folder getters end with a separator.
 */
public class PATH {
    public static final String PRI_HW_ROOT_DIR = "HWiReader";
    private static final String CHAP_POSTFIX = ".cap";
    private static final String PACK_POSTFIX = ".pack";
    private static final String SERIALIZED_EPUB_POSTFIX = ".zyepub";

    /** Root folder of MMKV files (MMKV's default "<files>/mmkv/"). */
    public static String mmkv_path = initMmkvPath();

    private static String sWorkDir;

    private static String initMmkvPath() {
        return PathUtil.getDataDir() + "mmkv" + File.separator;
    }

    /**
     * Recomputes the work folder. Since scoped storage (sandbox) the work folder always lies in the
     * app-specific folder, so the root is read again once the application context is set.
     */
    public static void resetFolderNameForSaxBox() {
        sWorkDir = null;
        mmkv_path = initMmkvPath();
    }

    public static boolean isSandBox(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return path.startsWith(PathUtil.getRootDir()) || path.startsWith(getDataDataRoot());
    }

    public static String getWorkDir() {
        if (sWorkDir == null) {
            sWorkDir = PathUtil.getRootDir() + PRI_HW_ROOT_DIR + File.separator;
        }
        return sWorkDir;
    }

    private static String work(String name) {
        return getWorkDir() + name + File.separator;
    }

    private static String data(String name) {
        return PathUtil.getDataDir() + name + File.separator;
    }

    private static String hash(String s) {
        return Sha256Util.getSha256(s == null ? "" : s);
    }

    private static String nameNoPostfix(String path) {
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static String name(String path) {
        return path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
    }

    public static String getDataDataRoot() {
        Context context = APP.getAppContext();
        if (context == null) {
            return PathUtil.getDataDir();
        }
        return context.getApplicationInfo().dataDir + File.separator;
    }

    public static String getSharePrefsDir() {
        return getDataDataRoot() + "shared_prefs" + File.separator;
    }

    public static String getSharePrefsPathName(String name) {
        return getSharePrefsDir() + name + ".xml";
    }

    public static String getDataBaseDir() {
        return getDataDataRoot() + "databases" + File.separator;
    }

    public static String getBookDir() {
        return work("books");
    }

    public static String getBookDirInternal() {
        return data("books");
    }

    public static boolean isInternalBook(String path) {
        return path != null && path.startsWith(getBookDirInternal());
    }

    public static String getBookPath(String fileName) {
        return getBookDir() + fileName;
    }

    public static String getCoverDir() {
        return work("covers");
    }

    public static String getCoverDirInternal() {
        return data("covers");
    }

    /** Cover file of a book, named after the book file (or book id / name) without its extension. */
    public static String getCoverPathName(String bookPath) {
        return getCoverDir() + nameNoPostfix(bookPath) + ".jpg";
    }

    public static String getCoverPathName(int bookId) {
        return getCoverPathName(String.valueOf(bookId));
    }

    /** Cover file under the old naming, which kept the book file's extension. */
    public static String getCoverPathByOld(String bookPath) {
        return getCoverDir() + name(bookPath) + ".jpg";
    }

    public static String getBookCoverPath(String bookPath) {
        return getCoverPathName(bookPath);
    }

    public static String getCover(String coverUrl) {
        return getCoverDir() + hash(coverUrl) + ".jpg";
    }

    public static String getCacheDir() {
        return work("cache");
    }

    public static String getCacheDirInternal() {
        return data("cache");
    }

    public static String getExternalCacheDir() {
        Context context = APP.getAppContext();
        File dir = context == null ? null : context.getExternalCacheDir();
        if (dir == null) {
            return getCacheDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getCachePath(String url) {
        return getCacheDir() + hash(url);
    }

    public static String getCloudCachePath() {
        return getCacheDirInternal() + "cloud" + File.separator + "cloud_shelf.json";
    }

    public static String getUsrHeadPicPath(String url) {
        return getCacheDir() + "head" + File.separator + hash(url);
    }

    /** Cache file of a book's layout, without postfix: "<cache>/book/<sha of path>". */
    public static String getBookCachePathName(String bookPath) {
        return getCacheDir() + "book" + File.separator + hash(bookPath);
    }

    public static String getBookCachePathNamePostfix(String bookPath) {
        return getBookCachePathName(bookPath) + ".cache";
    }

    /** Where the table of contents (.hhc) of a CHM book is extracted: "<cache>/book/<sha of path>.hhc". */
    public static String getHHCFilePathName(String bookPath) {
        return getBookCachePathName(bookPath) + ".hhc";
    }

    /** Marker file that exists while a downloaded book failed to open. */
    public static String getBookNameCheckOpenFail(String bookPath) {
        return getBookCachePathName(bookPath) + ".openfail";
    }

    /** A book name without the title marks 《 and 》 around it. */
    public static String getBookNameNoQuotation(String name) {
        if (name == null) {
            return null;
        }
        return name.replace("《", "").replace("》", "");
    }

    public static String getBackupDir() {
        return work("backup");
    }

    public static String getConfigZipFile_Baidu() {
        return getBackupDir() + "config_backup.zip";
    }

    public static String getAccountBackDir() {
        return data("account");
    }

    public static String getAnnotationDrawingDataBaseDir() {
        return data("annotation");
    }

    public static String getBookCartoonDir() {
        return work("cartoon");
    }

    public static String getCartoonDir(String bookId) {
        return getBookCartoonDir() + bookId + File.separator;
    }

    public static String getCartoonCacheDir() {
        return getCacheDir() + "cartoon" + File.separator;
    }

    /** Start of the names of a comic's files in the comic cache folder. */
    public static String getCartoonDirNameStart(String bookId) {
        return bookId + "_";
    }

    /** The shelf file of a comic chapter. */
    public static String getPaintPath(String bookId, String chapterId) {
        return getCartoonDir(bookId) + getCartoonDirNameStart(bookId) + chapterId + ".zyc";
    }

    public static String getPaintListPath(String id) {
        return getCartoonDir(id) + "paint_list";
    }

    public static String getPaintListPath(int id) {
        return getPaintListPath(String.valueOf(id));
    }

    public static String getPaintPagePath(String bookId, String chapterId, String pageId) {
        return getCartoonDir(bookId) + chapterId + File.separator + pageId;
    }

    public static String getCartoonPaintHeadPath(String bookId, String paintId) {
        return getCartoonDir(bookId) + "head_" + paintId;
    }

    public static String getCartoonPaintHeadPath(int bookId, String paintId) {
        return getCartoonPaintHeadPath(String.valueOf(bookId), paintId);
    }

    public static String getPaintHeadURLDir() {
        return getCartoonCacheDir() + "head_url" + File.separator;
    }

    public static String getChapDir() {
        return work("chap");
    }

    /** Downloaded chapter file: "<chap>/<bookId>_<chapId>.cap". */
    public static String getChapPathName(int bookId, int chapId) {
        return getChapDir() + bookId + "_" + chapId + CHAP_POSTFIX;
    }

    /** The chapter id of a name made by getChapPathName, or -1. */
    public static int getChapIDByChapPathName(String pathName) {
        if (pathName == null) {
            return -1;
        }
        String name = name(pathName);
        int start = name.lastIndexOf('_');
        int end = name.lastIndexOf('.');
        if (start < 0 || end <= start) {
            return -1;
        }
        try {
            return Integer.parseInt(name.substring(start + 1, end));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static String getPACKPathName(int bookId, int chapId) {
        return getChapDir() + bookId + "_" + chapId + PACK_POSTFIX;
    }

    public static String getChapListPathName_New(int bookId) {
        return work("chaplist") + bookId + ".list";
    }

    public static String getChapAdvDir() {
        return work("chapadv");
    }

    /** Folder of the chapter gift images, without a trailing separator. */
    public static String getChapGiftDir() {
        return PathUtil.getDataDir() + "gift";
    }

    public static String getChapVoteDir() {
        return data("vote");
    }

    public static String getCollectApk() {
        return PathUtil.getDataDir() + "collect_apk.json";
    }

    public static String getInstallApk() {
        return PathUtil.getDataDir() + "install_apk.json";
    }

    public static String getDRMDir() {
        return work("drm");
    }

    public static String getDexCacheParentDirectPath() {
        return data("dex");
    }

    public static File getDuplicatesDir() {
        return new File(getWorkDir(), "duplicates");
    }

    public static String getEditorDraftDir() {
        return data("draft");
    }

    public static String getEmotDir() {
        return data("emot");
    }

    public static String getFontDir() {
        return work("fonts");
    }

    public static String getGuideFilePath() {
        return PathUtil.getDataDir() + "guide.json";
    }

    public static String getIdeaDir() {
        return work("idea");
    }

    public static String getImageSaveDir() {
        return work("images");
    }

    public static String getPluginBaseDir() {
        return work("plugins");
    }

    public static String getInsidePluginPath() {
        return data("plugins");
    }

    public static String getPdfBaseDir() {
        return work("pdf");
    }

    public static String getPdfLibOutsidePath() {
        return getPdfBaseDir() + "libpdf.so";
    }

    public static String getPdfPluginConfigPath() {
        return getPdfBaseDir() + "config.json";
    }

    public static String getInsidePdfModulePath() {
        return data("pdf");
    }

    public static String getInsidePdfLibPath() {
        return getInsidePdfModulePath() + "libpdf.so";
    }

    public static String getInsidePdfPluginConfigPath() {
        return getInsidePdfModulePath() + "config.json";
    }

    public static String getPdfDataFilesDir() {
        return data("pdfdata");
    }

    public static String getLogDir() {
        return work("log");
    }

    public static String getMonitorLogPath() {
        return getLogDir() + "monitor" + File.separator;
    }

    public static String getMonitorHttpChannelErrLogPath() {
        return getLogDir() + "channel_err" + File.separator;
    }

    public static String getMarketDir() {
        return work("download");
    }

    public static String getNoteBook() {
        return work("notebook");
    }

    public static String getReadingPendantDir() {
        return PathUtil.getDataDir();
    }

    public static String getRecommend() {
        return work("recommend");
    }

    public static String getBookRecomendPath(String bookFile) {
        return getRecommend() + nameNoPostfix(bookFile) + File.separator;
    }

    public static String getBookRecomendDelSignalFile(String bookFile) {
        return getBookRecomendPath(bookFile) + "deleted";
    }

    public static String getBookRecomendTmpFile(String bookFile) {
        return getBookRecomendPath(bookFile) + "recommend.tmp";
    }

    public static String getBookRecomendInfoFileName() {
        return "info.json";
    }

    public static String getBookRecomendInfoFile(String dir) {
        return dir + getBookRecomendInfoFileName();
    }

    public static String getBookRecomendUpdateFile(String dir) {
        return dir + "update.json";
    }

    public static String getSerializedEpubRootDir() {
        return work("serialized");
    }

    public static String getSerializedEpubBookDir(int bookId) {
        return getSerializedEpubRootDir() + bookId + File.separator;
    }

    public static String getSerializedEpubBookResDir(int bookId) {
        return getSerializedEpubBookDir(bookId) + "res" + File.separator;
    }

    /**
     * File name of a serialized book's head file: the name without characters a file name can't hold, ending in
     * ".zyepub" (the names the server and the cloud shelf give carry it already: CloudBookDownloadTask2).
     */
    public static String getRealSerializedepubBookName(String bookName) {
        String name = bookName == null ? "" : bookName.replaceAll("[\\\\/:*?\"<>|\\s]", "");
        return name.endsWith(SERIALIZED_EPUB_POSTFIX) ? name : name + SERIALIZED_EPUB_POSTFIX;
    }

    public static String getSerializedEpubChapPathName(int bookId, int chapId) {
        return getSerializedEpubBookDir(bookId) + chapId + ".zycp";
    }

    public static String getSerializedEpubResPathName(int bookId, int version) {
        return getSerializedEpubBookResDir(bookId) + "res_" + version + ".zip";
    }

    public static String getSerializedEpubPreResPathName(int bookId) {
        return getSerializedEpubBookResDir(bookId) + "pre_res.zip";
    }

    public static String getSkinDir() {
        return work("skin");
    }

    public static String getWebViewCacheDir() {
        return data("webcache");
    }
}
