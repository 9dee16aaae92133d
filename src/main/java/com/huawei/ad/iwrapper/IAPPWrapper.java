package com.huawei.ad.iwrapper;

import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.ad.bean.AppInfoWrapper;
import com.huawei.ad.bean.NativeAdWrapper;
import com.torbedor.iReader.reject.VersionCode;

/**
 * 应用下载广告View
 *
 */
@VersionCode(763)
public interface IAPPWrapper extends IWrapper {

     /**
     * 下载按钮常量
     */
    int KEY_DOWNLOAD = 2;

    /**
     * 未知状态，点击会暂停/取消/重试下载
     */
    int KEY_UNKONW = 0;

    /**
     * 打开按钮常量
     */
     int KEY_OPEN = 1;

     /**
     * 暂停下载按钮常量
     */
    int KEY_PAUSE = 4;

    /**
     * 下载中按钮常量
     */
    int KEY_DOWNLOADING = 3;

    /**
     * 下载失败按钮常量
     */
    @VersionCode(766)
    int KEY_DOWNLOADFAILED = 5;

    /**
     * 下载完成按钮常量
     */
    @VersionCode(766)
    int KEY_DOWNLOADED = 6;

    /**
     * 安装按钮常量
     */
    int KEY_INSTALL = 8;

    /**
     * 安装中按钮常量
     */
    int KEY_INSTALLING = 7;

    /**
     * 获取app下载按钮的view
     *
     * @return app下载按钮的view
     */
    View getAppDownloadButton();

    /**
     * app下载按钮设置字体大小
     *
     * @param textSize 设置按钮字体大小
     */
    void setTextSize(int textSize);

    /**
     * app下载按钮设置内距
     *
     * @param paddingLeft   左侧
     * @param paddingTop    上
     * @param paddingRight  右侧
     * @param paddingBottom 下
     */
    void setPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom);

    /**
     * 是否禁止跟随下载按钮返回的宽改变
     *
     * @param fixedWidth 按钮为固定宽 true
     */
    void setFixedWidth(boolean fixedWidth);

    /**
     * 设置下载按钮显示/隐藏
     *
     * @param visibility 默认不显示
     */
    void setDownloadBtnVisibility(int visibility);

    /**
     * 继续下载,如果状态是暂停下载创建的，即下载的广告类型
     */
    void continueDownload();

    /**
     * 取消下载,只有下载中和等待中才有效
     */
    void cancel();

    /**
     * 刷新状态被KEY_UNKONW使用
     */
    int refreshStatus();

    /**
     * 绑定视图
     */
    void setAppInfo(AppInfoWrapper appInfo);

    /**
     * 当下载状态发生变化被调用
     *
     * @param listener ${@link DownloadStatusWrapperListener}
     */
    void setOnDownloadStatusChangedListener(DownloadStatusWrapperListener listener);

    /**
     * 限制下载按钮的宽/高度
     *
     * @param maxWidth  最大宽度
     * @param maxHeight 最大高度
     */
    void setLimitWidth(int maxWidth, int maxHeight);


    /**
     * 绑定原生广告
     *
     * @param pg 原生广告
     */
    boolean setNativeAd(NativeAdWrapper pg);

    /**
     * 绑定RelativeLayout 用于原生2
     *
     * @param pg RelativeLayout
     */
    boolean setPpsNativeView(RelativeLayout pg);

    /**
     * 非wifi下载事件回调
     */
   @VersionCode(766)
    void setOnNonWifiDownloadListener(NonWifiDownloadListener listener);


    /**
     * 监听事件回调
     * @param listener
     */
    @VersionCode(786)
    void setClickActionListener(OnClickActionListener listener);
}
