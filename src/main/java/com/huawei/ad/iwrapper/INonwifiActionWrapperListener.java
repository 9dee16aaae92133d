package com.huawei.ad.iwrapper;

import com.huawei.ad.bean.AppInfoWrapper;
import com.torbedor.iReader.reject.VersionCode;

/**
 * 非Wifi回调监听
 *
 */
@VersionCode(768)
public interface INonwifiActionWrapperListener {

    /**
     * app下载是否开始，视频是否播放，在当前网络下是否
     * @param appInfo app信息
     * @param apkSize apk大小
     * @return true开始
     */
    boolean onAppDownload(AppInfoWrapper appInfo, long apkSize);

    /**
     * 视频在wifi下是否播放
     * @param contentSize 视频大小
     * @return true播放
     */
    boolean onVideoPlay(long contentSize);
}
