package com.huawei.ad.iwrapper;

import android.view.View;
import android.widget.ImageView;

import com.torbedor.iReader.reject.VersionCode;

/**
 * 视频接口
 *
 */
public interface IVideoViewWraper extends IWrapper{

    /**
     * Re-declares IWrapper.getView with the same signature, so one method in an implementation
     * satisfies both.
     */
    @Override
    View getView();

    /**
     * 获取封面(返回数据系统控制）
     *
     * @return imgview or null
     */
    @VersionCode(769)
    ImageView getPreviewImageView();

    /**
     * 设置封面
     *
     * @param imgurl 图片地址
     */
    @VersionCode(769)
    void setPreviewImage(String imgurl);

    /**
     * 播放视频
     */
    @VersionCode(779)
    void play();

    /**
     * 暂停视频
     */
    @VersionCode(779)
    void pause();

    /**
     * 停止视频
     */
    @VersionCode(779)
    void stop();

    /**
     * 监听事件
     *
     * @param listener VideoEventListener
     */
    @VersionCode(779)
    void setVideoEventListener(IVideoEventListener listener);
}
