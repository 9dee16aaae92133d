/*
 * Runs a silent install through the market installer in stages. start checks for an active network
 * and launches MarketInfoTask. The check, info and step callbacks then record failure codes in
 * failResult. At step 3 a MarketDownloadTask starts after the callback is registered under a
 * download path. Failure paths, except step 5, finish through cleanupAndFail, which reports
 * failResult to the callback and deletes the install APK file.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.appgallery.devicekit.impl.DeliveryRegion;
import com.huawei.appgallery.marketinstallerservice.api.FailResultParam;
import com.huawei.appgallery.marketinstallerservice.api.InstallCallback;
import com.huawei.appgallery.marketinstallerservice.api.InstallParamSpec;
import com.huawei.appgallery.marketinstallerservice.api.MarketInfo;

import java.io.File;

public class SilentInstallTask implements MarketInfoTask.Callback, MarketDownloadTask.Callback {
    public Context context;

    public InstallParamSpec installParamSpec;

    public InstallCallback installCallback;

    public FailResultParam failResult = new FailResultParam();

    public MarketInfoTask installTask;

    public String downloadPath = "";

    public SilentInstallTask(@NonNull Context context, @NonNull InstallParamSpec installParamSpec, InstallCallback installCallback) {
        this.context = context;
        this.installParamSpec = installParamSpec;
        this.installCallback = installCallback;
    }

    private void cleanupAndFail() {
        // Market info is attached before reporting; a null callback is skipped, and a failed file
        // delete is only logged.
        this.failResult.setMarketInfo(this.installParamSpec.getMarketInfo());
        if (this.installCallback != null) {
            this.installCallback.onFailed(this.failResult);
        }
        File downloadFile = new File(ApkPathHelper.getInstallApkPath(this.context));
        if (downloadFile.exists() && !downloadFile.delete()) {
            MarketInstallLogger.info("SilentDownloadManager", "delete DownloadFile failed");
        }
    }

    @Override
    @NonNull
    public Context getContext() {
        return this.context;
    }

    @Override
    public void onCheckResult(boolean result) {
        // A failed check reports result -2 and reason -10001. It then removes the entries
        // registered under downloadPath, which is still empty if startDownload has not run.
        if (!result) {
            this.failResult.setResult(-2);
            this.failResult.setReason(-10001);
            cleanupAndFail();
            InstallCallbackRegistry.removeMarketInfo(this.downloadPath);
            InstallCallbackRegistry.removeInstallCallback(this.downloadPath);
        }
    }

    @Override
    public void onMarketInfoResult(MarketInfo marketInfo, int responseCode, int rtnCode) {
        // Response and return codes are recorded on every call, and the market info is stored even
        // when null, so later failure reports carry them.
        this.failResult.setResponseCode(responseCode);
        this.failResult.setRtnCode(rtnCode);
        this.installParamSpec.setMarketInfo(marketInfo);
        if (marketInfo == null) {
            this.failResult.setResult(-4);
            cleanupAndFail();
        }
    }

    @Override
    public void onStepChanged(int step, int result) {
        // Step 3 starts the download, and steps 2 and 4 report result -3 through cleanupAndFail.
        // Step 5 only records reason -10002 and result -3 without reporting, and other steps are
        // ignored.
        if (step != 2) {
            if (step != 3) {
                if (step != 4) {
                    if (step != 5) {
                        return;
                    }
                    this.failResult.setReason(-10002);
                    this.failResult.setResult(-3);
                    return;
                }
            } else {
                startDownload();
                return;
            }
        }
        this.failResult.setResult(-3);
        cleanupAndFail();
    }

    public void start() {
        // Without an active network the task reports result -1 and no MarketInfoTask is created.
        if (!DeliveryRegion.hasActiveNetwork(this.context)) {
            this.failResult.setResult(-1);
            cleanupAndFail();
            return;
        }
        this.installTask = new MarketInfoTask(this, this.installParamSpec);
        this.installTask.execute(new Void[0]);
    }

    private void startDownload() {
        // When downloading is allowed, registerCallback returns the path key that the market info
        // is stored under and that MarketDownloadTask receives. Otherwise result -2 is reported.
        if (MarketDownloadTask.canDownload(this.context)) {
            this.downloadPath = InstallCallbackRegistry.registerCallback(this.installCallback);
            InstallCallbackRegistry.putMarketInfo(this.downloadPath, this.installParamSpec.getMarketInfo());
            (new MarketDownloadTask(this, this.installParamSpec, this.downloadPath)).execute(new Void[0]);
        } else {
            this.failResult.setResult(-2);
            cleanupAndFail();
        }
    }
}
