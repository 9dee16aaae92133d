package unnamed;

/**
 * Readable names of the app-download states for the log ({@link DownloadStatus2#toString()}): the
 * button state that DownloadStatus2 maps to, and the raw download and install codes of the app
 * market, grouped as DownloadStatus2 maps them. Each name carries its code, e.g. "DOWNLOADING(7)".
 */
public final class DownloadStatusUtils {

    private DownloadStatusUtils() {
    }

    /** The button state (DownloadStatus2.status), as the download button shows it. */
    public static String getStatusName(int status) {
        String name;
        switch (status) {
            case 0:
                name = "IDLE";
                break;
            case 1:
                name = "DOWNLOADING";
                break;
            case 2:
                name = "PAUSED";
                break;
            case 3:
                name = "INSTALLING";
                break;
            case 4:
                name = "INSTALLED";
                break;
            case 5:
                name = "INSTALL_FAILED";
                break;
            case 6:
                name = "DOWNLOAD_FAILED";
                break;
            case 7:
                name = "DOWNLOADED";
                break;
            case 8:
                name = "STOPPED_NOT_INSTALLED";
                break;
            case 9:
                name = "STOPPED_INSTALLED";
                break;
            default:
                name = "UNKNOWN";
                break;
        }
        return name + "(" + status + ")";
    }

    /** A raw download code of the app market, named by the button state it maps to. */
    public static String getAgAppDownloadStatusName(int code) {
        String name;
        switch (code) {
            case 10:
            case 100:
            case 0:
            case 1:
            case 2:
            case 7:
                name = "DOWNLOADING";
                break;
            case -1:
            case 6:
                name = "PAUSED";
                break;
            case 3:
                name = "STOPPED";
                break;
            case 4:
                name = "DOWNLOADED";
                break;
            case 5:
                name = "INSTALL_DONE";
                break;
            case 8:
                name = "FAILED";
                break;
            default:
                name = "UNKNOWN";
                break;
        }
        return name + "(" + code + ")";
    }

    /** A raw install code of the app market, named by the button state it maps to. */
    public static String getAgAppInstallStatusName(int code) {
        String name;
        switch (code) {
            case -2:
            case -1:
                name = "INSTALL_FAILED";
                break;
            case 0:
            case 1:
                name = "INSTALLING";
                break;
            case 2:
                name = "INSTALLED";
                break;
            default:
                name = "UNKNOWN";
                break;
        }
        return name + "(" + code + ")";
    }
}
