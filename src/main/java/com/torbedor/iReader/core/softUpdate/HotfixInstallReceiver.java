/*
 * Handles the broadcast that reports the result of installing an update package. On success it
 * clears the stored update info, but only when the reported path is the helper's current download
 * path. On failure it asks the helper to check for an update again. For any non-empty path, it
 * then finds the download records for that file and for its diff file. Any of those records in
 * status 5 is moved to status 4.
 */
package com.torbedor.iReader.core.softUpdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torbedor.iReader.fileDownload.FileDownloadManager;
import com.torbedor.iReader.tools.LOG;

import unnamed.SoftUpdateHelper;
import unnamed.DownloadProperty;
import unnamed.DownloadInfo5;

/**
 * 热更新 安装结果
 */
public class HotfixInstallReceiver extends BroadcastReceiver {
    /**
     * 安装结果
     */
    public static String ACTION_INSTALL_RESULT = "install_result";
    /**
     * 是否成功
     */
    public static String EXTRA_RESULT = "result";
    /**
     * 安装apk路径
     */
    public static String EXTRA_FILE_PATH = "file_path";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent carries no result, so it is ignored.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // 安装结果
        if (ACTION_INSTALL_RESULT.equals(action)) {
            // These defaults stand if reading the extras throws. The path stays "" and the result
            // counts as a failure, which triggers another update check.
            String filePath = "";
            boolean ret = false;
            try {
                filePath = intent.getStringExtra(EXTRA_FILE_PATH);
                ret = intent.getBooleanExtra(EXTRA_RESULT, false);
            } catch (Throwable e) {
                LOG.e(e);
            }
            // 安装成功，就重置 热更新 热修复信息。失败再次查询升级
            if (ret) {
                // A missing extra gives a null path, which the null check covers. The path must
                // also match, so a result for a different file cannot wipe the current update
                // info.
                if (filePath != null && filePath.equals(SoftUpdateHelper.getDownloadFilePath())) {
                    SoftUpdateHelper.clearUpdateInfoKey();
                }
            } else {
                SoftUpdateHelper.checkHaveUpdate();
            }
            // 重置apk下载状态（5 改为 4）
            if (!TextUtils.isEmpty(filePath)) {
                DownloadProperty d = FileDownloadManager.getInstance().getProperty(filePath);
                // There may be no record for this path, so null is checked before reaching the
                // download info.
                if (d != null) {
                    DownloadInfo5 di = d.mDownload_INFO;
                    // Only records in status 5 are changed; any other status is left as it is.
                    if (di != null && di.downloadStatus == 5) {
                        di.downloadStatus = 4;
                    }
                }
                // 差分升级文件
                DownloadProperty d1 = FileDownloadManager.getInstance().getProperty(SoftUpdateHelper.toDiffFilePath(filePath));
                if (d1 != null) {
                    DownloadInfo5 di = d1.mDownload_INFO;
                    if (di != null && di.downloadStatus == 5) {
                        di.downloadStatus = 4;
                    }
                }
            }
        }
    }
}
