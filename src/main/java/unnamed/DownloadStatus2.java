/*
 * Turns a package's download or install state into one internal status plus a progress percentage.
 * The one-argument constructor checks only whether the package is installed. The four-argument one
 * keeps the raw code in statusCode and maps it through one of two tables chosen by flag.
 * isComplete treats status 4 as finished, and toString prints both the internal and raw codes by
 * name.
 */
package unnamed;

public class DownloadStatus2 {
    public final int statusCode;

    public String packageName;

    public int status = 0;

    public int progress;

    /**
     * statusCode 2 with status 4 matches install code 2 in applyAgInstallStatus, so a package
     * found installed reads as complete.
     */
    public DownloadStatus2(String pkg) {
        packageName = pkg;
        if (PackageUtils2.isPackageInstalled(com.huawei.appgallery.agd.a_2.b().a(), pkg)) {
            statusCode = 2;
            status = 4;
            progress = 100;
        } else {
            statusCode = -3;
            status = 0;
            progress = 0;
        }
    }

    public DownloadStatus2(String pkg, int flag, int downStatus, int downloadProgress) {
        statusCode = downStatus;
        packageName = pkg;
        progress = downloadProgress;
        // flag 2 reads downStatus as an app download code and flag 1 as an install code. Any other
        // flag leaves status at 0 and keeps the given progress.
        if (flag == 2) {
            applyAgAppStatus(downStatus);
        } else if (flag == 1) {
            applyAgInstallStatus(downStatus);
        }
    }

    private void applyAgAppStatus(int downStatus) {
        switch (downStatus) {
            case 10:
            case 100:
            case 0:
            case 1:
            case 2:
            case 7:
                status = 1;
                break;
            case -1:
            case 6:
                status = 2;
                break;
            case 3:
                // Example: code 3 gives 9 if the package is already installed and 8 if not, with
                // progress reset to 0 either way.
                status = PackageUtils2.isPackageInstalled(com.huawei.appgallery.agd.a_2.b().a(), packageName) ? 9 : 8;
                progress = 0;
                break;
            case 4:
                status = 7;
                progress = 100;
                break;
            case 5:
                // An installed package counts as done, with status 4 and full progress.
                if (PackageUtils2.isPackageInstalled(com.huawei.appgallery.agd.a_2.b().a(), packageName)) {
                    status = 4;
                    progress = 100;
                    break;
                }
                // 未安装时按 8 处理
            case 8:
                status = 6;
                progress = 0;
                break;
            default:
                break;
        }
    }

    private void applyAgInstallStatus(int downStatus) {
        switch (downStatus) {
            // Install codes -2 and -1 both become status 5 with progress cleared; codes 0 and 1
            // become 3 and keep the given progress.
            case -2:
            case -1:
                progress = 0;
                status = 5;
                break;
            case 0:
            case 1:
                status = 3;
                break;
            case 2:
                status = 4;
                progress = 100;
                break;
            // Unknown install codes reset both status and progress, while the download table's
            // default leaves them untouched.
            default:
                status = 0;
                progress = 0;
                break;
        }
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isComplete() {
        return status == 4;
    }

    @Override
    public String toString() {
        return "DownloadStatus{" +
                "packageName='" + packageName + '\'' +
                ", status=" + DownloadStatusUtils.getStatusName(status) +
                ", progress=" + progress +
                ", agAppDownloadStatus=" + DownloadStatusUtils.getAgAppDownloadStatusName(statusCode) +
                ", agAppInstallStatus=" + DownloadStatusUtils.getAgAppInstallStatusName(statusCode) +
                '}';
    }
}
