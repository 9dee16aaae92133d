package com.torbedor.iReader.module.idriver.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import com.torbedor.iReader.business.rewardVideo.IVideoManager;
import com.torbedor.iReader.module.idriver.IBinder;
import com.torbedor.iReader.reject.VersionCode;

import java.util.List;

/**
 * Covers ad switch checks, ad views and position managers, strategy and schedule loading, and
 * reward-video helpers. The interface itself has no VersionCode; only some methods carry one (715
 * or 768). getSplashView and the one-argument loadAdStrategy are deprecated, and
 * loadAdStrategy(pos, source) is the two-argument form.
 */
public interface IBAdBinder extends IBinder {
    /**
     * 广告事件转发
     *
     * @param event
     * @param jsonObject
     */
    void onEventMsg(int event, String jsonObject);

    /**
     * 是否开启广告拉取
     *
     * @return
     */
    boolean isSwitchOn();

    /**
     * 获取已开启的广告类型
     *
     * @return
     */
    String adTypeSwitchOn();

    /**
     * 是否展示广告
     *
     * @param bundle
     * @return
     */
    boolean isShowAd(Bundle bundle);

    /**
     * 获取开关位置
     *
     * @return
     */
    int[] circularIndexes(String adPosId);

    /**
     * 是否展示循环广告
     *
     * @return
     */
    @VersionCode(715)
    boolean isCircular(String widgetId);

    /**
     * 获取广告
     *
     * @param adPosId
     * @return
     */
    IAdView getAdView(String adPosId, Activity mActivity);

    /**
     * 获取广告
     *
     * @param adPosId
     * @param mActivity
     * @param mHandler
     * @return
     */
    IAdView getAdView(String adPosId, Activity mActivity, Handler mHandler);

    /**
     * 获取开屏广告view
     *
     * @param context
     * @param handler
     * @return
     */
    @Deprecated
    ISplashView getSplashView(Context context, Handler handler);

    /**
     * 展示广告
     *
     * @param adPosId
     * @return
     */
    boolean showAd(String adPosId);

    /**
     * 获得广告位管理对象
     *
     * @param rootActivity
     * @param adPosId
     * @param args
     * @param mHandler
     */
    public IAdPosManager getAdPosManager(Activity rootActivity, String adPosId, Bundle args, Handler mHandler);

    /**
     * 执行指令
     *
     * @param activity
     * @param webView
     * @param cmd
     */
    @VersionCode(768)
    void doCommand(Activity activity, WebView webView, String cmd);

    /**
     * 手动加载某个广告位的广告
     *
     * @param pos
     * @param source
     */
    void loadAdStrategy(String pos, String source);

    /**
     * load 广告策略
     *
     * @param pos
     */
    @Deprecated
    void loadAdStrategy(String pos);

    /**
     * 获取广告位对应开启的source id
     *
     * @param pos
     */
    String[] getAdSource(String pos);

    /**
     * 获取对应广告位下有值的针对对应source的sourceId,例如pos =A,source = B ,那么会取云控文件中对应A指定广告为B的source的id
     *
     * @param pos
     * @param source
     */
    @VersionCode(768)
    List<String> getAdSourceId(String pos, String source);

    /**
     * 获取激励视频广告按钮的html
     */
    @VersionCode(768)
    String getRewardViewButtonHtml(int userId, String separatorStr, int contColor, String tTSBaseUrl, boolean isGold,
                                   boolean isDarkTheme, int chapterCost, int bookType, int readerTime);

    /**
     * 加载广告云控文件
     */
    void loadAdSchedule();

    /**
     * 获取激励视频对象
     * @param pos
     * @return
     */
    IVideoManager getRewardVideoManager(String pos);

    /**
     * 读取激励视频显示间隔
     * @param interval
     */
    @VersionCode(768)
    void updateShowRewardVideoInterval(int interval);

    /**
     * 获取退出弹窗参数
     */
    @VersionCode(768)
    Bundle getExitWindowParams();

    /**
     * The parameter order is suffix before preFix, and both are Strings. Swapped arguments still
     * compile, so check the order at every call.
     */
    @VersionCode(768)
    int getAdResId(String suffix, String preFix, String dImei);

    /**
     * 获取广告位对应的播放广告源
     *
     * @param pos 广告位id
     * @return
     */
    @VersionCode(768)
    String getPlayAdSource(String pos);

    /**
     * 是否有章末激励视频
     *
     * @return 结果
     */
    @VersionCode(768)
    boolean hasChapterEndRewardVideo();

    /**
     * 当前时间是否符合展示激励视频的标准，如果符合返回true
     * @return
     */
    @VersionCode(768)
    boolean isRewardTimeValid();

}
