/*
 * Finds and creates per-app folders on external storage for ad caching, ad downloads and ad video
 * info files. It falls back to a path built from the storage root when the platform returns no
 * external dir. init stores the cache and download folders in static fields. getAdVideoDir and
 * getAdVideoInfoFile read adCacheDir, so init must run first or the video folder lookup returns
 * null.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 广告用缓存存储
 *
 */
public class AdStorage {


    public static File adCacheDir;
    public static File adDownloadDir;

    // -1: 未检测, 0: 无sdcard, 1: 有sdcard
    public static int sdcardState = -1;

    public static File getAdCacheDir(Context context) {

        if (context == null) {
            return null;
        }

        File cacheDirectory = context.getExternalCacheDir();
        // 优先获取外存cache路径
        if (cacheDirectory == null) {
            // 为null时按存储根目录拼接路径
            cacheDirectory = new File(getStorageRoot() + "Android/data/" + context.getPackageName() + "/cache/");
        }

        // mkdirs' result is not checked, so the returned folder is not guaranteed to exist.
        File adCacheDir = new File(cacheDirectory, ".ad");
        if (!adCacheDir.exists()) {
            adCacheDir.mkdirs();
        }
        return adCacheDir;
    }

    public static File getAdDownloadDir(Context context) {
        if (context == null) {
            return null;
        }

        File fileDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // 优先获取外存files路径
        if (fileDir == null) {
            // 为null时按存储根目录拼接路径
            fileDir = new File(getStorageRoot() + "Android/data/" + context.getPackageName() +
                    "/files/Download/");
        }

        if (fileDir != null) {
            File adDownloadDir = new File(fileDir, ".zyad");
            if (!adDownloadDir.exists()) {
                adDownloadDir.mkdirs();
            }
            return adDownloadDir;
        } else {
            return null;
        }
    }

    /**
     * With a mounted card this is the external storage path plus "/"; without one it is just "/".
     */
    public static String getStorageRoot() {
        return (hasSdcard() ? Environment.getExternalStorageDirectory().toString() : "") + "/";
    }

    public static File getAdVideoDir(){
        // Returns null until init has set adCacheDir to an existing folder.
        if (adCacheDir == null || !adCacheDir.exists()) {
            return null;
        }

        File adVideoDir = new File(adCacheDir, ".v");
        if (!adVideoDir.exists()) {
            adVideoDir.mkdirs();
        }
        return adVideoDir;
    }

    public static File getAdVideoInfoFile(String videoTitle){

        // The name is derived only from the title's SHA-256 digest, so the same title always maps
        // to the same info file.
        String sha256 = DigestUtils.getSha256(videoTitle);
        String videoInfoName = sha256 + "_info";
        return new File(getAdVideoDir(), videoInfoName);
    }


    public static boolean hasSdcard() {
        return hasSdcard(true);
    }

    public static void init(Context context) {

        adCacheDir = getAdCacheDir(context);
        adDownloadDir = getAdDownloadDir(context);
    }

    /**
     * With mode true the cached sdcardState is used and storage is checked only while it is -1.
     * For example, a cached 0 returns false with no recheck. With mode false the state is read
     * again every call and the cache is refreshed.
     */
    public static boolean hasSdcard(boolean mode) {
        if (mode && sdcardState > 0) {
            return true;
        }
        if (mode && sdcardState == -1) {
            if (Environment.getExternalStorageState().equals("mounted")) {
                sdcardState = 1;
                return true;
            }
            sdcardState = 0;
            return false;
        }
        // 使用缓存结果时不再重新检测
        if (mode) {
            return false;
        }
        if (Environment.getExternalStorageState().equals("mounted")) {
            sdcardState = 1;
            return true;
        }
        sdcardState = 0;
        return false;
    }

}
