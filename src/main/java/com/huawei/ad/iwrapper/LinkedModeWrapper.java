/*
 * Two integer flags for linked mode support: 0 means not supported, 1 means supported.
 */
package com.huawei.ad.iwrapper;

import com.torbedor.iReader.reject.VersionCode;

@VersionCode(777)
public interface LinkedModeWrapper {

    int NOT_SUPPORT = 0;

    int SUPPORT = 1;
}
