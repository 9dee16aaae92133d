package com.huawei.ad.iwrapper;

/**
 * 动态广告(视频，gif资源)状态监听器
 */
public interface OnNativeAdStatusChangedListener {

    /**
     * 原生广告详情页展开或收起状态变化回调
     * <p>
     * 请在 OnClickListener 中注册该监听器，以监听原生广告详情页展开或收起状态变化回调
     */
    void onStatusChanged();

}
