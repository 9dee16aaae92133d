package unnamed;

import java.io.File;

/**
 * File sizes and free space of the audio downloads (HrFileUtils does the work).
 */
public final class FileSizeUtils {
    private FileSizeUtils() {
    }

    public static String formatFileSize(long size) {
        return HrFileUtils.formatFileSize(size);
    }

    public static long getSDFreeSize() {
        return HrFileUtils.getSDFreeSize();
    }

    public static boolean delete(String path) {
        return HrFileUtils.delete(path);
    }

    public static boolean isFileExists(File file) {
        return HrFileUtils.isFileExists(file);
    }
}
