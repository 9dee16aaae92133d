package com.huawei.reader.common.load.api;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.ExecutorService;

import unnamed.LoadParameter;
import unnamed.DownloadTask5;
import unnamed.CacheRequestInfo;
import unnamed.Cancelable3;

/**
 * 下载任务
 */
public interface IDownloadTask extends Runnable, Cancelable3 {
    /**
     * 等待下载
     */
    int STATUS_WAITING = 0;

    /**
     * 下载中
     */
    int STATUS_DOWNLOADING = 1;

    /**
     * 暂停
     */
    int STATUS_PAUSED = 2;

    /**
     * 下载完成
     */
    int STATUS_COMPLETED = 3;

    /**
     * 下载状态
     */
    @IntDef({ STATUS_WAITING, STATUS_DOWNLOADING, STATUS_PAUSED, STATUS_COMPLETED })
    @Retention(RetentionPolicy.SOURCE)
    @interface DownloadStatus {
    }

    /**
     * 是否接受下载任务
     *
     * @return 返回true时，表示接受下载任务；否则不接受
     */
    boolean accept();

    /**
     * 通过线程执行
     *
     * @param executor 执行器
     */
    void executeOn(ExecutorService executor);

    /**
     * 获取当前任务的状态
     *
     * @return 返回当前任务的状态
     */
    @DownloadStatus
    int getStatus();

    /**
     * 设置当前任务的状态
     *
     * @param status 当前任务的状态
     */
    void setStatus(@DownloadStatus int status);

    /**
     * 获取当前任务的参数
     *
     * @return 返回当前任务的参数
     */
    LoadParameter getParameter();

    /**
     * 获取当前任务的任务ID
     *
     * @return 返回当前任务的任务ID
     */
    String getTaskId();

    /**
     * 获取当前的请求
     *
     * @return 返回当前的请求
     */
    CacheRequestInfo getRequest();

    /**
     * 获取当前下载任务的进度
     *
     * @return 返回当前下载任务的进度
     */
    DownloadTask5 getDownloadProgress();

    /**
     * 设置当前下载任务的进度
     *
     * @param downLoadProgress 当前下载任务的进度
     */
    void setDownloadProgress(DownloadTask5 downLoadProgress);

    /**
     * 获取当前任务父ID
     *
     * @return 返回当前的父ID
     */
    String getParentTaskId();

    /**
     * 设置当前任务父ID
     *
     * @param parentTaskId 当前任务父ID
     */
    void setParentTaskId(String parentTaskId);
}
