/*
 * Reward ad lifecycle callbacks: reward granted, click, shown, closed, completion, and an error
 * carrying two integer codes.
 */
package com.huawei.ad.iwrapper;

import com.torbedor.iReader.reject.VersionCode;

@VersionCode(768)
public interface IRewardAdStatusWrapperListener {

    void onRewarded();

    void onAdClicked();

    void onAdShown();

    void onAdClosed();

    void onAdError(int errorCode, int error);

    void onAdCompleted();
}
