package com.huawei.ad.iwrapper;

import com.torbedor.iReader.reject.VersionCode;

/**
 * 广告反馈回调监听
 *
 */

@VersionCode(802)
public interface AdFeedbackWrapperListener {
    /**
     * 广告点赞
     */
    void onAdLiked();

    /**
     * 广告踩
     */
    void onAdDisliked();

    /**
     * 广告反馈框展示失败
     */
    void onAdFeedbackShowFailed();
}
