package com.huawei.openalliance.ad.download;

import unnamed.DownloadTask;

/**
 * a listener of downloadTask
 */
public interface DownloadTaskListener<T extends DownloadTask> {

    /**
     * when downloadTask pause
     *
     * @param downloadTask downloadTask
     */
    void onDownloadPause(T downloadTask);

    /**
     * when downloadTask stop
     *
     * @param downloadTask downloadTask
     * @param cancel       cancel
     */
    void onDownloadStop(T downloadTask, boolean cancel);

    /**
     * when downloadTask cancel
     *
     * @param downloadTask downloadTask
     */
    void onDownloadCancel(T downloadTask);

    /**
     * when downloadTask delete
     *
     * @param downloadTask downloadTask
     * @param isCompleted  isCompleted
     */
    void onDownloadDelete(T downloadTask, boolean isCompleted);

    /**
     * when downloadTask install
     *
     * @param downloadTask downloadTask
     * @param silentInstall   isSilentInstall
     */
    void onDownloadInstalled(T downloadTask,boolean silentInstall);

    /**
     * when downloadTask fail
     *
     * @param downloadTask downloadTask
     */
    void onDownloadFail(T downloadTask);

    /**
     * when downloadTask progress
     *
     * @param downloadTask downloadTask
     */
    void onDownloadProgress(T downloadTask);

    /**
     * when downloadTask start
     *
     * @param downloadTask downloadTask
     */
    void onDownloadStart(T downloadTask);

    /**
     * when downloadTask success
     *
     * @param downloadTask downloadTask
     */
    void onDownloadSuccess(T downloadTask);

    /**
     * when downloadTask waiting
     *
     * @param downloadTask downloadTask
     */
    void onDownloadWaiting(T downloadTask);

}
