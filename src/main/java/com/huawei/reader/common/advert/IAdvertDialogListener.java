package com.huawei.reader.common.advert;

/**
 * 广告弹窗的监听
 */
public interface IAdvertDialogListener {
    /**
     * 当点击弹窗图片的时候回调
     */
    void onClickDialogImageView();

    /**
     * 当点击弹窗关闭的时候回调
     */
    void close();
}
