/*
 * Callbacks a banner ad reports: a successful load, a failed load with its error code, and
 * closing.
 */
package com.huawei.ad.iwrapper;

import com.torbedor.iReader.reject.VersionCode;

@VersionCode(775)
public interface IBannerAdWrapperListener {
    /**
     * 广告加载成功
     */
    void onAdLoaded();

    /**
     * 广告加载失败
     *
     * @param errorCode 错误码
     */
    void onAdFailedToLoad(int errorCode);

    /**
     * 广告关闭
     */
    void onAdClosed();
}
