package unnamed;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.torbedor.iReader.app.PATH;

import java.io.File;
import java.text.DecimalFormat;

/**
 * The external storage ("sdcard") of the reading core: its root, whether it can be used, and its
 * free space.
 */
public final class StorageUtil {

    /** Below this many free bytes on the storage, downloads and imports are refused: 10 MB. */
    public static final long MIN_FREE_SPACE = 10L * 1024 * 1024;

    private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB"};

    private StorageUtil() {
    }

    /**
     * The external storage is mounted and writable.
     */
    public static boolean hasSdcard() {
        return hasSdcard(false);
    }

    /**
     * The external storage is mounted and writable; with checkSpace, it also has at least
     * MIN_FREE_SPACE free.
     */
    public static boolean hasSdcard(boolean checkSpace) {
        boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        return mounted && (!checkSpace || hasFreeSpace());
    }

    /**
     * At least MIN_FREE_SPACE bytes are free on the storage.
     */
    public static boolean hasFreeSpace() {
        return getFastStorageFreeSpaceSize() >= MIN_FREE_SPACE;
    }

    /**
     * The root of the external storage, without a separator at its end.
     */
    public static String getSDCardDir() {
        File dir = Environment.getExternalStorageDirectory();
        return dir == null ? "" : dir.getAbsolutePath();
    }

    /**
     * The root of the external storage, ending with a separator (paths are appended to it).
     */
    public static String getStorageDir() {
        return getStorageDirMatchSeparator();
    }

    /**
     * The root of the external storage with exactly one separator at its end.
     */
    public static String getStorageDirMatchSeparator() {
        String dir = getSDCardDir();
        return dir.endsWith(File.separator) ? dir : dir + File.separator;
    }

    /**
     * The app's cache folder on the storage, ending with a separator.
     */
    public static String getCacheSDCardDir() {
        return PATH.getCacheDir();
    }

    /**
     * The readable storage volumes (see StorageAndTimeUtil.getVolumePaths).
     */
    public static String[] getVolumePaths() {
        return StorageAndTimeUtil.getVolumePaths();
    }

    /**
     * Free bytes on the filesystem of path (0 when path is null).
     */
    public static long calcFreeCapacity(String path) {
        return StorageUtils2.calcFreeCapacity(path);
    }

    /**
     * Free bytes on the external storage; 0 when it cannot be read.
     */
    public static long getFastStorageFreeSpaceSize() {
        try {
            StatFs statFs = new StatFs(getSDCardDir());
            return statFs.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0L;
        }
    }

    /**
     * Free megabytes on the external storage.
     */
    public static long getStorageFreeSpace() {
        return getFastStorageFreeSpaceSize() / (1024 * 1024);
    }

    /**
     * The size with its unit for the user: 0 gives "0B", 1536 gives "1.5KB", 10485760 gives "10MB".
     */
    public static String readableFileSize(long size) {
        if (size <= 0) {
            return "0B";
        }
        int unit = (int) (Math.log10(size) / Math.log10(1024));
        unit = Math.min(unit, SIZE_UNITS.length - 1);
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, unit)) + SIZE_UNITS[unit];
    }

    /**
     * The app still sees the whole external storage (legacy storage): always before Android 10.
     */
    public static boolean isExternalStorageLegacy() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Environment.isExternalStorageLegacy();
    }
}
