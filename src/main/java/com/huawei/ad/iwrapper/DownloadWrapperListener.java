package com.huawei.ad.iwrapper;

import com.huawei.ad.bean.AppInfoWrapper;

/**
 * 下载接口监听器
 *
 */
public interface DownloadWrapperListener {

    /**
     * 下载开始回调方法
     * <p>当下载开始时，此方法被调用
     *
     * @param appInfo 应用信息
     */
    void onDownloadStart(AppInfoWrapper appInfo);

    /**
     * 下载成功回调
     * <p> 当下载成功时，此方法被调用
     *
     * @param appInfo 应用信息
     */
    void onDownloadSuccess(AppInfoWrapper appInfo);

    /**
     * 下载失败回调
     * <p>如果下载中失败
     *
     * @param appInfo 应用信息
     */
    void onDownloadFail(AppInfoWrapper appInfo);

    /**
     * 下载暂停回调
     * <p>如果下载暂停，此方法被调用
     *
     * @param appInfo 应用信息
     */
    void onDownloadPaused(AppInfoWrapper appInfo);

    /**
     * 下载取消暂停时回调此方法
     * <p>如果继续下载，此回调被调用
     *
     * @param appInfo 应用信息
     */
    void onDownloadResumed(AppInfoWrapper appInfo);

    /**
     * 安装完成回调
     * <p>如果安装完成，此回调被调用
     *
     * @param appInfo 应用信息
     */
    void onAppInstalled(AppInfoWrapper appInfo);
}
