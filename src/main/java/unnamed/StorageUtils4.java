/*
 * Reports the external storage path and its free space in megabytes or bytes. The mount state is
 * cached in a static field. When storage is absent the path is "/" and both free-space methods
 * return 0. A StatFs failure returns 11 in either unit.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.StatFs;

public class StorageUtils4 {
    public static final int MIN_FREE_SPACE_MB = 10;

    /**
     * -1 means not yet checked, 0 unmounted, 1 mounted; only hasSdcard writes it.
     */
    public static int sdcardMounted = -1;

    @SuppressLint("SdCardPath")
    public static String getStoragePath() {
        // The result always ends in "/", so without storage it is exactly "/", which the
        // free-space methods test for.
        String mSdcard = "";
        if (hasSdcard()) {
            try {
                mSdcard = Environment.getExternalStorageDirectory().toString();
            } catch (Throwable e) {
                e.printStackTrace();
                mSdcard = "/sdcard";
            }
        }

        return mSdcard + "/";
    }

    /**
     * 校验是否有足够空间下载apk
     * @param size apk大小
     */
    public static final boolean canDownloadApk(double size) {
        // Compares against the megabyte figure with a 100 margin: for example, size 50 needs at
        // least 150 free.
        return getStorageFreeSpace() >= size + 100;
    }

    public static String getStorageDir() {
        return getStoragePath();
    }

    public static int getStorageFreeSpace() {
        if (getStoragePath().equals("/")) {
            return 0;
        }
        long availSpace = 0l;
        try {
            StatFs f = new StatFs(getStorageDir());
            long blocSize = f.getBlockSize();
            long availaBlock = f.getAvailableBlocks();
            // Integer division truncates, so 1,500,000 bytes gives 1 MB.
            availSpace = availaBlock * blocSize / 1024 / 1024;
        } catch (Exception e) {
            // 11 exceeds MIN_FREE_SPACE_MB, so after a failure hasFreeSpace returns true.
            return 11;
        }
        return (int) availSpace;
    }

    public static long getStorageFreeSpaceSize() {
        if (getStoragePath().equals("/")) {
            return 0;
        }
        long availSpace = 0l;
        try {
            StatFs f = new StatFs(getStorageDir());
            long blocSize = f.getBlockSize();
            long availaBlock = f.getAvailableBlocks();
            availSpace = availaBlock * blocSize;
        } catch (Exception e) {
            return 11l;
        }
        return availSpace;
    }

    public static boolean hasFreeSpace() {
        // Strictly greater: exactly 10 MB free gives false.
        return getStorageFreeSpace() > MIN_FREE_SPACE_MB;
    }

    /**
     * hasSdcard
     * 
     * @return boolean
     */
    public static boolean hasSdcard() {
        return hasSdcard(true);
    }

    /**
     * With force true, a cached 1 returns true and a cached 0 returns false, with no new query;
     * only -1 queries. With force false, the method always queries and rewrites the cache.
     */
    public static boolean hasSdcard(boolean force) {
        try {
            if (force) {
                if ((sdcardMounted > 0)) {
                    return true;
                } else if (sdcardMounted == -1) {
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        sdcardMounted = 1;
                        return true;
                    } else {
                        sdcardMounted = 0;
                    }
                }
            } else {
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    sdcardMounted = 1;
                    return true;
                } else {
                    sdcardMounted = 0;
                }
            }
        } catch (Throwable e) {
            // On an exception the result is false and the cache keeps its earlier value.
            e.printStackTrace();
        }
        return false;
    }

}
