package com.huawei.ad.iwrapper;

import com.torbedor.iReader.reject.VersionCode;

/**
 * 广告行为监听器
 *
 */
@VersionCode(777)
public interface AdActionWrapperListener {

    /**
     * 广告曝光监听回调
     * <p>开始曝光
     */
    public void onAdShowed();

    /**
     * 点击监听器监听回调
     * <p>点击发生
     */
    public void onAdClick();

}
