package unnamed;

/**
 * Default implementations of the optional callbacks of {@link DownloadListener3}.
 */
public final class EncryptInstallDefaults {

    /**
     * Both defaults do nothing, so listeners may leave these events unhandled.
     */
    public static void $default$onEncrypt(DownloadListener3 listener, DownloadTask4 task, Object tag) {}

    public static void $default$onInstall(DownloadListener3 listener, DownloadTask4 task, Object tag) {}
}
