package com.huawei.ad.iwrapper;

import com.huawei.ad.bean.AppInfoWrapper;
import com.torbedor.iReader.reject.VersionCode;

/**
 * Called once per non-WiFi download, and the return value decides it.
 */
@VersionCode(766)
public interface NonWifiDownloadListener {

    /**
     * 非WiFi网络
     *
     * @param appInfo AppInfo
     * @param apkSize apkSize
     * @return true-继续下载，false-暂停下载
     */
    boolean onNonWifiDownload(AppInfoWrapper appInfo, long apkSize);
}
