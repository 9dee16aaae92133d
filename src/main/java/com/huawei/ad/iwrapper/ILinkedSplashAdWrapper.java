/*
 * Marker subtype of INativeAdWrapper, extended raw without a type argument.
 */
package com.huawei.ad.iwrapper;

import com.torbedor.iReader.reject.VersionCode;

@VersionCode(777)
public interface ILinkedSplashAdWrapper extends INativeAdWrapper{
}
