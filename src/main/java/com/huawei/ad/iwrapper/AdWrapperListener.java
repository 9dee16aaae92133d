package com.huawei.ad.iwrapper;

import com.torbedor.iReader.reject.VersionCode;

/**
 * 广告加载回调监听器
 *
 */
@VersionCode(777)
public interface AdWrapperListener {

    /**
     * 广告加载成功
     */
    void onAdLoaded();

    /**
     * 广告加载错误
     *
     * @param errorCode ErrorCode
     */
    void onAdFailedToLoad(int errorCode);

    /**
     * 广告关闭
     */
    void onAdDismissed();

}
