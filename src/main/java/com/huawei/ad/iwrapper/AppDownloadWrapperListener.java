package com.huawei.ad.iwrapper;

import com.huawei.openalliance.ad.download.app.AppStatus;
import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.torbedor.iReader.reject.VersionCode;

/**
 * 应用下载广告监听器
 *
 * 
 */
@VersionCode(777)
public interface AppDownloadWrapperListener {

    /**
     * 当下载状态发送变化时调用
     * app下载信息发生变化时调用此方法，包括APP下载状态（初始，等待下载，下载中，等待安装，安装中，下载失败，下载暂停）APP安装状态（初始，安装完成，开启，卸载中）
     *
     * @param status  安装状态
     * @param appInfo 下载信息
     */
    void onStatusChanged(AppStatus status, AppInfo appInfo);

    /**
     * 此方法用于告知下载进度
     *
     * @param appInfo  下载信息
     * @param progress 进度
     */
    void onDownloadProgress(AppInfo appInfo, int progress);

    /**
     * 此方法在应用安装完毕后，询问是否打开应用时调用
     * 当app安装完毕，广告系统需要开启时调用此方法
     *
     * @param packageName appInfo 包名
     * @hide
     */
    void onAppOpen(String packageName);

    /**
     * 此方法在应用安装完毕后，询问是否打开应用时调用
     * 当app安装完毕，广告系统需要开启时调用此方法
     *
     * @param appInfo 下载信息
     */
    void onAppOpen(AppInfo appInfo);

}
