/*
 * Handles the start-download result for the download2 flow and reports to the StartDownloadTask
 * listener through the manager's main-thread handler.
 */
package com.torbedor.iReader.ad.agd;

import android.content.IntentSender;

import com.huawei.appgallery.agd.api.ResultCallback;
import com.huawei.appmarket.framework.coreservice.Status;
import com.huawei.appmarket.service.externalservice.distribution.download.response.TaskOperationResponse;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;

public class StartDownloadResultCallback implements ResultCallback<TaskOperationResponse> {
    public final StartDownloadRunnable runnable;

    public StartDownloadResultCallback(StartDownloadRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onResult(Status<TaskOperationResponse> result) {
        LOG.I(AGDManager.TAG, "onResult: " + result.getStatusCode());
        // Status 6 opens the resolution UI on the current Activity and then reports onSuccess with
        // the package name, so the caller sees success before the user has acted.
        if (6 == result.getStatusCode()) {
            try {
                result.startResolutionForResult(PluginRely.getCurrActivity(), 6);
            } catch (IntentSender.SendIntentException e) {
                throw new RuntimeException(e);
            }
            runnable.task.manager.handler.post(() -> {
                if (runnable.task.listener != null) {
                    runnable.task.listener.onSuccess(runnable.task.packageName);
                }
            });
        } else if (0 == result.getStatusCode()) {
            runnable.task.manager.handler.post(() -> {
                if (runnable.task.listener != null) {
                    runnable.task.listener.onSuccess(runnable.task.packageName);
                }
            });
        } else if (15 == result.getStatusCode()) {
            // Status 15 uses the Activity captured when the download started and is skipped if
            // that Activity is gone or finishing; no listener call is made in this branch.
            try {
                if (runnable.task.manager.wrActivityDownload != null && runnable.task.manager.wrActivityDownload.get() != null && !runnable.task.manager.wrActivityDownload.get().isFinishing()) {
                    result.startResolutionForResult(runnable.task.manager.wrActivityDownload.get(), 15);
                }
            } catch (IntentSender.SendIntentException e) {
                LOG.I(AGDManager.TAG, "startResolutionForResult failed");
            }

        } else {
            // Any other code goes to onFail unchanged; for example 3 gives onFail(3).
            runnable.task.manager.handler.post(() -> {
                if (runnable.task.listener != null) {
                    runnable.task.listener.onFail(result.getStatusCode());
                }
            });
        }
    }
}
