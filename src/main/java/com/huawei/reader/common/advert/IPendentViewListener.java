package com.huawei.reader.common.advert;

/**
 * 悬浮banner和获取的控制
 */
public interface IPendentViewListener {
    /**
     * 当点击悬浮banner的时候回调
     */
    void onClickPendentImageView();

    /**
     * 当点击关闭的时候回调
     */
    void close();
}
