package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.huawei.appgallery.marketinstallerservice.api.FailResultParam;
import com.huawei.appgallery.marketinstallerservice.api.InstallParamSpec;
import com.huawei.appgallery.marketinstallerservice.api.MarketInfo;
import com.huawei.hvi.ability.component.hsf.ApkInstallUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * Downloads the store app's package named by the market info to the install path and hands it to the
 * system installer. The callback is told the step that ended the task: 2 the download failed, 4 the file is not
 * the package the market info describes, 5 the package went to the installer (whose outcome reaches the install
 * callback registered under the task's id).
 */
public class MarketDownloadTask extends AsyncTask<Void, Void, Integer> {
    public static final int STEP_DOWNLOAD_FAILED = 2;

    public static final int STEP_CHECK_FAILED = 4;

    public static final int STEP_INSTALLING = 5;

    public interface Callback {
        @NonNull
        Context getContext();

        void onStepChanged(int step, int result);
    }

    public final Callback callback;

    public final InstallParamSpec installParamSpec;

    public final String callbackId;

    public MarketDownloadTask(Callback callback, InstallParamSpec installParamSpec, String callbackId) {
        this.callback = callback;
        this.installParamSpec = installParamSpec;
        this.callbackId = callbackId;
    }

    /**
     * Whether the install folder can take the package.
     */
    public static boolean canDownload(Context context) {
        File folder = new File(ApkPathHelper.getInstallApkPath(context)).getParentFile();
        return (folder.isDirectory() || folder.mkdirs()) && folder.canWrite();
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        MarketInfo info = installParamSpec.getMarketInfo();
        File target = new File(ApkPathHelper.getInstallApkPath(callback.getContext()));
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
            HttpURLConnection connection = (HttpURLConnection) new URL(info.getDownUrl()).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, read);
                    out.write(buffer, 0, read);
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            MarketInstallLogger.info("MarketDownloadTask", "download failed: " + e.getMessage());
            return STEP_DOWNLOAD_FAILED;
        }
        if (info.getSize() > 0 && target.length() != info.getSize()) {
            return STEP_CHECK_FAILED;
        }
        if (info.getSha256() != null && !info.getSha256().equalsIgnoreCase(com.torbedor.iReader.tools.Sha256Util.byteArrayToHex(digest.digest()))) {
            return STEP_CHECK_FAILED;
        }
        return STEP_INSTALLING;
    }

    @Override
    protected void onPostExecute(Integer step) {
        callback.onStepChanged(step, 0);
        if (step != STEP_INSTALLING) {
            return;
        }
        ApkInstallUtils.installApkManually(ApkPathHelper.getInstallApkPath(callback.getContext()),
            installParamSpec.getMarketInfo().getPkgName(), new InstallCallback() {
                @Override
                public void onInstallSuccess() {
                    com.huawei.appgallery.marketinstallerservice.api.InstallCallback result =
                        InstallCallbackRegistry.getInstallCallback(callbackId);
                    finish();
                    if (result != null) {
                        result.onSuccess(0);
                    }
                }

                @Override
                public void onInstallFailed(int errorCode) {
                    com.huawei.appgallery.marketinstallerservice.api.InstallCallback result =
                        InstallCallbackRegistry.getInstallCallback(callbackId);
                    FailResultParam param = new FailResultParam();
                    param.setResult(-3);
                    param.setReason(errorCode);
                    param.setMarketInfo(InstallCallbackRegistry.getMarketInfo(callbackId));
                    finish();
                    if (result != null) {
                        result.onFailed(param);
                    }
                }
            });
    }

    private void finish() {
        InstallCallbackRegistry.removeInstallCallback(callbackId);
        InstallCallbackRegistry.removeMarketInfo(callbackId);
    }
}
