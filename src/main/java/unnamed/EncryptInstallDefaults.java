package unnamed;

import com.huawei.hms.framework.network.download.DownloadTaskBean;

/**
 * Default implementations of the optional callbacks of {@link DownloadListener3}.
 */
public final class EncryptInstallDefaults {

    /**
     * Both defaults do nothing, so listeners may leave these events unhandled.
     */
    public static void onEncrypt(DownloadListener3 listener, DownloadTaskBean task, Object tag) {}

    public static void onInstall(DownloadListener3 listener, DownloadTaskBean task, Object tag) {}
}
