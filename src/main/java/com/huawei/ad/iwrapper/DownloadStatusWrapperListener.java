package com.huawei.ad.iwrapper;

import com.torbedor.iReader.reject.VersionCode;

/**
 * 下载状态监听器
 *
 */
@VersionCode(763)
public interface DownloadStatusWrapperListener {

    /**
     * 此方法用于告知下载状态，需调用setOnDownloadStatusChangedListener(DownloadStatusListener listener)方法才能接收到回调
     *
     * @param status 下载状态
     * @hide
     */
    void onStatusChanged(int status);
}
