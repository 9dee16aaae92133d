package unnamed;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.Locale;

/**
 * Byte counts as the audio module shows them ("512B", "1.5K", "3.2M", "1.1G") and the free space
 * left for downloads.
 */
public final class DataSizeFormatter {
    private static final long KB = 1024L;

    private static final long MB = KB * 1024L;

    private static final long GB = MB * 1024L;

    private DataSizeFormatter() {
    }

    /**
     * The size with one decimal in the largest unit that fits.
     */
    public static String format(long size) {
        if (size < 0) {
            size = 0;
        }
        if (size < KB) {
            return size + "B";
        }
        if (size < MB) {
            return String.format(Locale.ROOT, "%.1fK", (double) size / KB);
        }
        if (size < GB) {
            return String.format(Locale.ROOT, "%.1fM", (double) size / MB);
        }
        return String.format(Locale.ROOT, "%.1fG", (double) size / GB);
    }

    /**
     * Same as format, for the downloaded part of a programme.
     */
    public static String formatSize(long size) {
        return format(size);
    }

    /**
     * Free space of the storage that downloads go to, formatted.
     */
    public static String getAvailableSpace() {
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
            ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
        try {
            StatFs statFs = new StatFs(dir.getPath());
            return format(statFs.getAvailableBytes());
        } catch (IllegalArgumentException e) {
            return format(0);
        }
    }
}
