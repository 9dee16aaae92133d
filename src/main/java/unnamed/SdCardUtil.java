package unnamed;

/**
 * External storage checks in megabytes for the plugin and APK downloads.
 */
public final class SdCardUtil {

    private SdCardUtil() {
    }

    public static boolean hasSdcard() {
        return StorageUtil.hasSdcard();
    }

    /**
     * Free space on the external storage in megabytes.
     */
    public static double getStorageFreeSpace() {
        return StorageUtil.getFastStorageFreeSpaceSize() / (1024.0 * 1024.0);
    }

    /**
     * The storage is there and has more than needMb megabytes free.
     */
    public static boolean canDownloadApk(double needMb) {
        return hasSdcard() && getStorageFreeSpace() > needMb;
    }
}
