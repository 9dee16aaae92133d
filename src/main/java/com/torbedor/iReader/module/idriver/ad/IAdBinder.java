package com.torbedor.iReader.module.idriver.ad;

import com.torbedor.iReader.module.idriver.IBinder;
import com.torbedor.iReader.reject.VersionCode;

/**
 * ad服务接口
 */
@VersionCode(763)
public interface IAdBinder extends IBinder {


    /**
     * This overload takes no position ids. When the varargs loaders below are called with no ids,
     * they receive an empty array, not null.
     */
    void loadAppNativeAd(IAdListener listener);

    /**
     * 加载应用原生广告
     *
     * @param listener 广告回调
     * @param posId    广告位id
     */
    void loadAppNativeAd(IAdListener listener, String[] posId);

    /**
     * 加载书籍详情页原生广告
     *
     * @param listener 广告回调
     */
    void loadBookDetailNativeAd(IAdListener listener);

    /**
     * 加载发现页原生广告
     *
     * @param listener 广告回调
     */
    void loadBookStoreNativeAd(IAdListener listener);

    /**
     * 加载章节页底部原生广告
     *
     * @param listener 广告回调
     */
    void loadChapterBottomNativeAd(IAdListener listener);


    /**
     * 加载激励视频
     *
     * @param listener 广告回调
     */
    @VersionCode(768)
    void loadRewardAd(IRewardAdListener listener, String... posId);

    /**
     * 加载任何的原生广告(可区分位置)
     *
     * @param listener 广告回调
     */
    @VersionCode(767)
    void loadNativeAd(IAdListener listener, String... posId);

    /**
     * 加载书籍详情页原生广告(华为appDownLoad广告)
     *
     * @param listener 广告回调
     */
    @VersionCode(768)
    void loadBookDetailNativeAdAppDownLoad(IAdListener listener);

    /**
     * 加载四方广告app下载云文件
     *
     * @param listener 广告
     */
    @VersionCode(765)
    void loadAppCloudFile(IAdListener listener);
    /**
     * 加载广告api广告
     */
    @VersionCode(788)
    void loadDlNativeAd(IAdListener listener, String... posId);
}
