/*
 * Adds linked-splash callbacks to AdWrapperListener, so an implementer also receives the generic
 * load, failure and dismiss events from that interface.
 */
package com.huawei.ad.iwrapper;

import com.huawei.ad.bean.LinkedSplashAdWrapper;
import com.torbedor.iReader.reject.VersionCode;

@VersionCode(777)
public interface LinkedAdWrapperListener extends AdWrapperListener {
    /**
     * 联屏广告已加载
     *
     * @param adWrapper LinkedSplashAdWrapper
     */
    void onLinkedAdLoaded(LinkedSplashAdWrapper adWrapper);

    /**
     * 联屏广告详情页关闭
     *
     * @param adWrapper LinkedSplashAdWrapper
     */
    void onAdDetailClosed(LinkedSplashAdWrapper adWrapper);
}
