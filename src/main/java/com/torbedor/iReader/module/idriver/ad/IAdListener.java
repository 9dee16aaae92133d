/*
 * Callback for native ad loads: onAdsLoaded receives ad wrapper lists in a string-keyed map plus
 * ad ids, and onAdFailed receives an int code.
 */
package com.torbedor.iReader.module.idriver.ad;

import com.huawei.ad.bean.NativeAdWrapper;
import com.torbedor.iReader.reject.VersionCode;

import java.util.List;
import java.util.Map;

/**
 * ad监听
 */
@VersionCode(763)
public interface IAdListener {

    void onAdsLoaded( Map<String, List<NativeAdWrapper>> nativeAdWrappers,String ... adId);

    void onAdFailed(int msg);
}
