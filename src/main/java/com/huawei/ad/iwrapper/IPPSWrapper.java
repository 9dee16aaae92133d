/*
 * Contract for a native ad view wrapper. It exposes a RelativeLayout host and binds a native ad
 * through several register overloads: alone, with click views, with a video view, or with both. It
 * also offers ways to undo those bindings, close the ad with or without feedback reasons, and
 * deliver click and dynamic-content status callbacks. Single-view register reports its outcome as
 * a boolean, while the other overloads return nothing.
 */
package com.huawei.ad.iwrapper;

import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.ad.bean.NativeAdWrapper;
import com.huawei.ad.wrapper.NativeVideoViewWraper;
import com.torbedor.iReader.reject.VersionCode;

import java.util.List;

/**
 * 常规原生广告view
 *
 */
@VersionCode(763)
public interface IPPSWrapper extends IWrapper {

    /**
     * 获取原生广告
     */
    RelativeLayout getPPSNativeView();

    /**
     * 注册点击view
     */
    boolean register(View view);

    /**
     * 反注册点击listener
     *
     * @param view v
     */
    void unregister(View view);

    /**
     * 注册原生广告
     */
    void register(NativeAdWrapper nativeAd);

    /**
     * 注册点击view列表
     */
    void register(NativeAdWrapper nativeAd, List<View> clickList);

    /**
     * 注册点击view列表和视频布局 W
     * 无法进行展示只能进行注册防止影响后续流程
     */
    void register(NativeAdWrapper nativeAd, List<View> clickList, NativeVideoViewWraper videoViewWraper);

    /**
     * 注册点击viewlist和 视频布局 V2
     * 需要调用该方法进行render
     */
    void register(NativeAdWrapper nativeAd, NativeVideoViewWraper videoViewWraper);

    /**
     * 注册点击listener
     *
     * @param clickListener
     */
    void setOnNativeAdClickListener(View.OnClickListener clickListener);

    /**
     * 获取反馈dia
     *
     * @param adDislikeFeedbacks adDislikeFeedbacks
     */
    void onClose(List<String> adDislikeFeedbacks);

    /**
     * 反注册原生广告
     */
    void unregister();

    /**
     * Counterpart of onClose(List) that passes no feedback reasons.
     */
    void onClose();

    /**
     * 注册 动态广告(视频，gif资源)状态监听器
     * 监听 资源播放状态、点击展开收起详情页状态
     */
    void setOnNativeAdStatusChangedListener(OnNativeAdStatusChangedListener nativeAdStatusListener);
}
